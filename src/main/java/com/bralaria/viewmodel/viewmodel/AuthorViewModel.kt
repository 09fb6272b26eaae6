/*
 * Loads an author's profile and that author's events from the server. Both results go out through
 * the one inherited mutableLiveData, told apart by type code 1 for the profile and 2 for the
 * events. Each method posts a signed JSON body whose content field carries the author string. Any
 * failure goes to errData as the callback's message. The two requests are independent, so their
 * answers may arrive in either order.
 */
package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.ApiResult
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.baselibrary.http.JsonCallback
import com.bralaria.baselibrary.http.SignUtil
import com.bralaria.viewmodel.model.AuthorEventModel
import com.bralaria.viewmodel.model.AuthorModel
import com.bralaria.viewmodel.utils.URL_AUTHOR_EVENT
import com.bralaria.viewmodel.utils.URL_AUTHOR_PROFILE
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * @className AuthorViewModel
 * @description 作者详情model
 */
class AuthorViewModel:BaseViewModel() {

    /**
     * The request is tagged with this view model, so it can be cancelled together with the other
     * requests carrying the same tag.
     */
    fun getAuthorProfile(author:String){
        OkGo.post<ApiResult<AuthorModel>>(URL_AUTHOR_PROFILE)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("content" to author)))
            .execute(object :JsonCallback<ApiResult<AuthorModel>>(){
                override fun onSuccess(response: Response<ApiResult<AuthorModel>>?) {
                    val result = response?.body()
                    // set at once (callbacks run on the main thread): a postValue could be replaced by the events'
                    result?.let {
                        mutableLiveData.value = LiveDataBean(it.data,1)
                    }
                }

                override fun onFailed(msg: String?) {
                    errData.postValue(msg)
                }

            })
    }

    /**
     * Sends the same body as the profile request. The list is passed on as it came, with no null
     * check on it.data, under type code 2.
     */
    fun getEvents(author:String){
        OkGo.post<ApiResult<MutableList<AuthorEventModel>>>(URL_AUTHOR_EVENT)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("content" to author)))
            .execute(object :JsonCallback<ApiResult<MutableList<AuthorEventModel>>>(){
                override fun onSuccess(response: Response<ApiResult<MutableList<AuthorEventModel>>>?) {
                    val result = response?.body()
                    result?.let {
                        mutableLiveData.value = LiveDataBean(it.data,2)
                    }
                }

                override fun onFailed(msg: String?) {
                    errData.postValue(msg)
                }

            })
    }

}
