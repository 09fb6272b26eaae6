/*
 * Searches chengyu by tag, page by page, and reads the locally saved favourites. The server search
 * sends the current tag with every page and reports through MainViewModel's chengyu type codes, so
 * its beans match those of the home list. The favourites come from the LitePal database under type
 * -1. Set tag before calling getChengYuList with isLoad false, since changing tag does not reset
 * the page by itself.
 */
package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.ApiResult
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.baselibrary.http.JsonCallback
import com.bralaria.baselibrary.http.SignUtil
import com.bralaria.viewmodel.model.BaseListModel
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.utils.URL_CHENGYU_LIST
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.litepal.LitePal

/**
 * @className SearchChengYuViewModel
 * @description 成语搜索model
 */
class SearchChengYuViewModel:BaseViewModel() {

    /**
     * Next page to request for the current tag; only a call with isLoad false resets it to 1.
     */
    private var curPage = 1
    var tag:String = ""
    fun getChengYuList(isLoad:Boolean){
        if (!isLoad){
            curPage = 1
        }
        OkGo.post<ApiResult<BaseListModel<ChengYuModel>>>(URL_CHENGYU_LIST)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("page" to "$curPage","tag" to tag)))
            .execute(object :JsonCallback<ApiResult<BaseListModel<ChengYuModel>>>(){
                override fun onSuccess(response: Response<ApiResult<BaseListModel<ChengYuModel>>>?) {
                    val result = response?.body()
                    result?.let {
                        it.data?.let { it1 ->
                            if (it1.hasNext){
                                curPage++
                            }
                            // set at once (callbacks run on the main thread): a postValue could be replaced by the next one
                            if (isLoad){
                                mutableLiveData.value = LiveDataBean(it1,MainViewModel.TYPE_CHENGYU_LIST_LOAD)
                            }else{
                                mutableLiveData.value = LiveDataBean(it1,MainViewModel.TYPE_CHENGYU_LIST)
                            }
                            // the last page, the first one included, ends loading more
                            if (!it1.hasNext){
                                mutableLiveData.value = LiveDataBean(1,MainViewModel.TYPE_CHENGYU_LIST_LOAD_NO_DATA)
                            }
                        }
                    }
                }

                // Failures split as in the home list: errData for a first page, the load-fail code
                // for an appended one. curPage is kept, so a retry asks for the same page.
                override fun onFailed(msg: String?) {
                    if (!isLoad){
                        errData.postValue(msg)
                    }else{
                        mutableLiveData.postValue(LiveDataBean(1,MainViewModel.TYPE_CHENGYU_LIST_LOAD_FAIL))
                    }
                }

            })
    }

    fun getFlavor() {
        // The query runs synchronously on the calling thread and matches rows whose isFlavor
        // column equals 1. The list is posted whatever its size.
        val flavors = LitePal.where("isFlavor=?", "1").find(ChengYuModel::class.java)
        mutableLiveData.postValue(LiveDataBean(flavors, -1))
    }

}
