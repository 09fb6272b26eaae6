/*
 * Searches poems on the server in one of several modes and reads the locally saved favourite
 * poems. searchType picks the endpoint and searchContent is sent as the tag field, so both must be
 * set before getPoetryList is called. The list results reuse MainViewModel's quote-list type
 * codes. Paging follows the home screen's rule: isLoad false starts over at page 1, and each
 * success with hasNext moves curPage forward.
 */
package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.ApiResult
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.baselibrary.http.JsonCallback
import com.bralaria.baselibrary.http.SignUtil
import com.bralaria.viewmodel.model.BaseListModel
import com.bralaria.viewmodel.model.PoetryModel
import com.bralaria.viewmodel.utils.SEARCH_TYPE_AUTHOR
import com.bralaria.viewmodel.utils.SEARCH_TYPE_CONTENT
import com.bralaria.viewmodel.utils.SEARCH_TYPE_MODE
import com.bralaria.viewmodel.utils.SEARCH_TYPE_YEAR
import com.bralaria.viewmodel.utils.URL_SEARCH_AUTHOR_POETRY
import com.bralaria.viewmodel.utils.URL_SEARCH_CLASS_POETRY
import com.bralaria.viewmodel.utils.URL_SEARCH_CONTENT_POETRY
import com.bralaria.viewmodel.utils.URL_SEARCH_MODE_POETRY
import com.bralaria.viewmodel.utils.URL_SEARCH_YEAR_POETRY
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.litepal.LitePal

/**
 * @className SearchPoetryViewModel
 * @description 诗词搜索model
 */
class SearchPoetryViewModel:BaseViewModel() {

    private var curPage = 1

    /**
     * -1 means no search type is chosen; while it stays -1, getPoetryList does nothing.
     */
    var searchType = -1
    var searchContent = ""
    fun getPoetryList(isLoad:Boolean){

        // When the text is empty or no type is chosen, nothing is sent and nothing is posted, so
        // the caller gets no callback. curPage also keeps its value in that case.
        if (searchContent.isNotEmpty() && searchType != -1){
            if (!isLoad){
                curPage = 1
            }
            // Any searchType that equals none of the four constants falls to the classify
            // endpoint.
            val url = when(searchType){
                SEARCH_TYPE_MODE -> URL_SEARCH_MODE_POETRY
                SEARCH_TYPE_YEAR -> URL_SEARCH_YEAR_POETRY
                SEARCH_TYPE_AUTHOR -> URL_SEARCH_AUTHOR_POETRY
                SEARCH_TYPE_CONTENT -> URL_SEARCH_CONTENT_POETRY
                else -> URL_SEARCH_CLASS_POETRY
            }
            OkGo.post<ApiResult<BaseListModel<PoetryModel>>>(url)
                .tag(this)
                .upJson(SignUtil.getJson(mapOf("page" to "$curPage","tag" to searchContent)))
                .execute(object :JsonCallback<ApiResult<BaseListModel<PoetryModel>>>(){
                    override fun onSuccess(response: Response<ApiResult<BaseListModel<PoetryModel>>>?) {
                        val result = response?.body()
                        result?.let {
                            it.data?.let { it1 ->
                                if (it1.hasNext){
                                    curPage++
                                }
                                // set at once (callbacks run on the main thread): a postValue could be replaced by the next one
                                if (isLoad){
                                    mutableLiveData.value = LiveDataBean(it1,MainViewModel.TYPE_JUZI_LIST_LOAD)
                                }else{
                                    mutableLiveData.value = LiveDataBean(it1,MainViewModel.TYPE_JUZI_LIST)
                                }
                                // the last page, the first one included, ends loading more
                                if (!it1.hasNext){
                                    mutableLiveData.value = LiveDataBean(1,MainViewModel.TYPE_JUZI_LIST_LOAD_NO_DATA)
                                }
                            }
                        }
                    }

                    // A failed first page goes to errData. A failed appended page posts the
                    // quote-list fail code and leaves curPage unchanged for a retry.
                    override fun onFailed(msg: String?) {
                        if (!isLoad){
                            errData.postValue(msg)
                        }else{
                            mutableLiveData.postValue(LiveDataBean(1,MainViewModel.TYPE_JUZI_LIST_LOAD_FAIL))
                        }
                    }

                })
        }
    }

    fun getFlavor() {
        // A synchronous LitePal query on the calling thread for poems whose isFlavor column equals
        // 1. The result is posted under type -1 whatever its size.
        val flavors = LitePal.where("isFlavor=?", "1").find(PoetryModel::class.java)
        mutableLiveData.postValue(LiveDataBean(flavors, -1))
    }

}
