/*
 * Sends one feedback text as the content field of a signed JSON body and reports the outcome: true
 * on mutableLiveData, or the failure message on errData.
 */
package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.ApiResult
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.baselibrary.http.JsonCallback
import com.bralaria.baselibrary.http.SignUtil
import com.bralaria.viewmodel.utils.URL_FEEDBACK
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * @className FeedbackViewModel
 * @description 意见反馈model
 */
class FeedbackViewModel:BaseViewModel() {

    fun commit(s:String){
        OkGo.post<ApiResult<String>>(URL_FEEDBACK)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("content" to s)))
            .execute(object :JsonCallback<ApiResult<String>>(){
                // Any response that reaches here counts as success; the body is not read, so the
                // posted bean carries only true.
                override fun onSuccess(response: Response<ApiResult<String>>?) {
                    mutableLiveData.postValue(LiveDataBean(true))
                }

                override fun onFailed(msg: String?) {
                    errData.postValue(msg)
                }

            })
    }

}
