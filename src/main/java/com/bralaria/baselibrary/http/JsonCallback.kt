package com.bralaria.baselibrary.http

import com.bralaria.baselibrary.base.ApiResult
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType

/**
 * Parses the body with Gson into the type argument the subclass gives, e.g. ApiResult<MingJuModel>.
 * A network error, an unparsable body or an ApiResult whose code is not SUCCESS_CODE ends in onFailed.
 */
abstract class JsonCallback<T> : AbsCallback<T>() {

    companion object {
        const val SUCCESS_CODE = 200
    }

    private val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    override fun convertResponse(response: okhttp3.Response): T {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
        val result: T = Gson().fromJson(response.body()!!.charStream(), type)
            ?: throw JsonParseException("empty body")
        if (result is ApiResult<*> && result.code != SUCCESS_CODE) throw IOException(result.msg)
        return result
    }

    override fun onError(response: Response<T>?) {
        onFailed(response?.exception?.message)
    }

    abstract fun onFailed(msg: String?)
}
