/*
 * Holds the two streams BaseFragment observes: results in mutableLiveData and error messages in
 * errData.
 */
package com.bralaria.baselibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralaria.baselibrary.LiveDataBean

open class BaseViewModel : ViewModel() {

    val mutableLiveData: MutableLiveData<LiveDataBean> = MutableLiveData()

    val errData = MutableLiveData<String>()

}
