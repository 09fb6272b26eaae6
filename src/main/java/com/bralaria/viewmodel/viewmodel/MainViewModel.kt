/*
 * Drives the home screen: it fetches a random quote, pages through the quote list and the chengyu
 * list, checks for an update and reports the selected top tab. Every result goes out through the
 * inherited mutableLiveData with a type code from the companion, so one observer can tell the
 * results apart. Failures of a first load go to errData. The two list methods keep separate page
 * counters: a call with isLoad false restarts from page 1, and a call with isLoad true asks for
 * the page the last success advanced to.
 */
package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.ApiResult
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.baselibrary.http.JsonCallback
import com.bralaria.baselibrary.http.SignUtil
import com.bralaria.viewmodel.model.BaseListModel
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.model.MingJuModel
import com.bralaria.viewmodel.model.UpdateModel
import com.bralaria.viewmodel.utils.URL_CHENGYU_LIST
import com.bralaria.viewmodel.utils.URL_JUZI_LIST
import com.bralaria.viewmodel.utils.URL_RANDOM_JUZI
import com.bralaria.viewmodel.utils.URL_UPDATE
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * @className MainViewModel
 * @description 首页model
 */
class MainViewModel : BaseViewModel() {

    /**
     * Type codes paired with each posted bean. The _LOAD codes mark an appended page, _LOAD_FAIL a
     * failed appended page, and _LOAD_NO_DATA that the last page has arrived. The search view
     * models reuse these same codes.
     */
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_JUZI = 2
        const val TYPE_JUZI_LIST = 3
        const val TYPE_JUZI_LIST_LOAD = 4
        const val TYPE_JUZI_LIST_LOAD_FAIL = 5
        const val TYPE_JUZI_LIST_LOAD_NO_DATA = 7
        const val TYPE_CHENGYU_LIST = 8
        const val TYPE_CHENGYU_LIST_LOAD = 9
        const val TYPE_CHENGYU_LIST_LOAD_FAIL = 10
        const val TYPE_CHENGYU_LIST_LOAD_NO_DATA = 11
    }

    /**
     * 顶部tab的下标
     */
    var tabIndex: Int = 0
        set(value) {
            // The new index is posted even when it equals the old one, and postValue delivers it
            // later on the main thread.
            field = value
            mutableLiveData.postValue(LiveDataBean(tabIndex, TYPE_TITLE))
        }
    /**
     * Next quote-list page to request; it moves forward only on a success whose page reports
     * hasNext.
     */
    private var curPage = 1
    private var curChengYuPage = 1

    /**
     * Posts a single random quote under TYPE_JUZI. Null data falls to errData with the server's
     * msg, or with an empty string when the body itself is null.
     */
    fun getData() {
        OkGo.post<ApiResult<MingJuModel>>(URL_RANDOM_JUZI)
            .tag(this)
            .upJson(SignUtil.getJson())
            .execute(object : JsonCallback<ApiResult<MingJuModel>>() {
                override fun onSuccess(response: Response<ApiResult<MingJuModel>>?) {
                    val result = response?.body()
                    val data = result?.data
                    // an answer without a line is a failed load: the error view offers 重试
                    data?.let { mutableLiveData.postValue(LiveDataBean(it,TYPE_JUZI)) } ?: errData.postValue(result?.msg.orEmpty())
                }

                override fun onFailed(msg: String?) {
                    errData.postValue(msg)
                }

            })
    }

    /**
     * Worked run: a call with isLoad false sends page 1. If that page has hasNext, curPage becomes
     * 2 and the beans go out as TYPE_JUZI_LIST. The next call with isLoad true sends page 2. If
     * that page has no next, curPage stays 2, and TYPE_JUZI_LIST_LOAD is followed by
     * TYPE_JUZI_LIST_LOAD_NO_DATA.
     */
    fun getMingJuList(isLoad:Boolean){
        if (!isLoad){
            curPage = 1
        }
        OkGo.post<ApiResult<BaseListModel<MingJuModel>>>(URL_JUZI_LIST)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("page" to "$curPage")))
            .execute(object :JsonCallback<ApiResult<BaseListModel<MingJuModel>>>(){
                override fun onSuccess(response: Response<ApiResult<BaseListModel<MingJuModel>>>?) {
                    val result = response?.body()
                    result?.let {
                        it.data?.let { it1 ->
                            if (it1.hasNext){
                                curPage++
                            }
                            // set at once (callbacks run on the main thread): a postValue could be replaced by the next one
                            if (isLoad){
                                mutableLiveData.value = LiveDataBean(it1,TYPE_JUZI_LIST_LOAD)
                            }else{
                                mutableLiveData.value = LiveDataBean(it1,TYPE_JUZI_LIST)
                            }
                            // the last page, the first one included, ends loading more
                            if (!it1.hasNext){
                                mutableLiveData.value = LiveDataBean(1,TYPE_JUZI_LIST_LOAD_NO_DATA)
                            }
                        }
                    }
                }

                override fun onFailed(msg: String?) {
                    // A failed first page shows the error through errData, while a failed appended
                    // page only posts the fail code. curPage is left unchanged, so a retry asks
                    // for the same page again.
                    if (!isLoad){
                        errData.postValue(msg)
                    }else{
                        mutableLiveData.postValue(LiveDataBean(1,TYPE_JUZI_LIST_LOAD_FAIL))
                    }
                }

            })
    }

    /**
     * Mirrors getMingJuList for chengyu, with its own counter curChengYuPage and the TYPE_CHENGYU_
     * codes, so paging one list never moves the other.
     */
    fun getChengYuList(isLoad:Boolean){
        if (!isLoad){
            curChengYuPage = 1
        }
        OkGo.post<ApiResult<BaseListModel<ChengYuModel>>>(URL_CHENGYU_LIST)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("page" to "$curChengYuPage")))
            .execute(object :JsonCallback<ApiResult<BaseListModel<ChengYuModel>>>(){
                override fun onSuccess(response: Response<ApiResult<BaseListModel<ChengYuModel>>>?) {
                    val result = response?.body()
                    result?.let {
                        it.data?.let { it1 ->
                            if (it1.hasNext){
                                curChengYuPage++
                            }
                            // set at once (callbacks run on the main thread): a postValue could be replaced by the next one
                            if (isLoad){
                                mutableLiveData.value = LiveDataBean(it1,TYPE_CHENGYU_LIST_LOAD)
                            }else{
                                mutableLiveData.value = LiveDataBean(it1,TYPE_CHENGYU_LIST)
                            }
                            // the last page, the first one included, ends loading more
                            if (!it1.hasNext){
                                mutableLiveData.value = LiveDataBean(1,TYPE_CHENGYU_LIST_LOAD_NO_DATA)
                            }
                        }
                    }
                }

                override fun onFailed(msg: String?) {
                    if (!isLoad){
                        errData.postValue(msg)
                    }else{
                        mutableLiveData.postValue(LiveDataBean(1,TYPE_CHENGYU_LIST_LOAD_FAIL))
                    }
                }

            })
    }

    /**
     * Update check: data found on success is posted with type -1. A success with a null body or
     * null data posts nothing.
     */
    fun update() {
        OkGo.post<ApiResult<UpdateModel>>(URL_UPDATE)
            .tag(this)
            .upJson(SignUtil.getJson())
            .execute(object : JsonCallback<ApiResult<UpdateModel>>() {
                override fun onSuccess(response: Response<ApiResult<UpdateModel>>?) {
                    val result = response?.body()
                    result?.let {
                        it.data?.let { it1 ->
                            mutableLiveData.postValue(LiveDataBean(it1, -1))
                        }
                    }
                }

                // Any failure is reported as already being on the latest version, under type -2,
                // and not through errData.
                override fun onFailed(msg: String?) {
                    mutableLiveData.postValue(LiveDataBean("当前已经是最新版本",-2))
                }

            })
    }

}
