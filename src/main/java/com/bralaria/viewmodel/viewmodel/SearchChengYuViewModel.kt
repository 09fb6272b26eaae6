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

    private var curPage1 = 1
    var tag:String = ""
    fun getChengYuList(isLoad:Boolean){
        if (!isLoad){
            curPage1 = 1
        }
        OkGo.post<ApiResult<BaseListModel<ChengYuModel>>>(URL_CHENGYU_LIST)
            .tag(this)
            .upJson(SignUtil.getJson(mapOf("page" to "$curPage1","tag" to tag)))
            .execute(object :JsonCallback<ApiResult<BaseListModel<ChengYuModel>>>(){
                override fun onSuccess(response: Response<ApiResult<BaseListModel<ChengYuModel>>>?) {
                    val result = response?.body()
                    result?.let {
                        it.data?.let { it1 ->
                            if (it1.hasNext){
                                curPage1++
                            }
                            if (isLoad){
                                // set at once (callbacks run on the main thread): a postValue would be replaced by the NO_DATA one below
                                mutableLiveData.value = LiveDataBean(it1,MainViewModel.TYPE_CHENGYU_LIST_LOAD)
                                if (!it1.hasNext){
                                    mutableLiveData.postValue(LiveDataBean(1,MainViewModel.TYPE_CHENGYU_LIST_LOAD_NO_DATA))
                                }
                            }else{
                                mutableLiveData.postValue(LiveDataBean(it1,MainViewModel.TYPE_CHENGYU_LIST))
                            }
                        }
                    }
                }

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
        val queue = LitePal.where("isFlavor=?", "1").find(ChengYuModel::class.java)
        mutableLiveData.postValue(LiveDataBean(queue, -1))
    }

}
