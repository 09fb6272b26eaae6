/*
 * Fetches one poem by its id, sent as the id field of a signed JSON body. It posts the poem on
 * mutableLiveData, or the failure message on errData.
 */
package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.ApiResult
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.baselibrary.http.JsonCallback
import com.bralaria.baselibrary.http.SignUtil
import com.bralaria.viewmodel.model.PoetryModel
import com.bralaria.viewmodel.utils.URL_POETRY_ID
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * @className PoetryViewModel
 * @description 诗词详情model
 */
class PoetryViewModel:BaseViewModel() {

    fun getPoetry(id:String){
        OkGo.post<ApiResult<PoetryModel>>(URL_POETRY_ID)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("id" to id)))
            .execute(object :JsonCallback<ApiResult<PoetryModel>>(){
                // A null body or null data leaves both LiveData untouched, so the screen receives
                // neither a poem nor an error.
                override fun onSuccess(response: Response<ApiResult<PoetryModel>>?) {
                    val result = response?.body()
                    result?.let {
                        it.data?.let { it1 ->
                            mutableLiveData.postValue(LiveDataBean(it1))
                        }
                    }
                }

                override fun onFailed(msg: String?) {
                    errData.postValue(msg)
                }

            })
    }

}
