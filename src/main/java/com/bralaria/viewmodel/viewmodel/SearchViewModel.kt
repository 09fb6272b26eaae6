/*
 * Supplies the options of the selected search tab as a string list read from the app's resource
 * arrays, posted each time tabIndex is set.
 */
package com.bralaria.viewmodel.viewmodel

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.viewmodel.App
import com.bralaria.viewmodel.R

/**
 * @className SearchViewModel
 * @description 查找model
 */
class SearchViewModel : BaseViewModel() {

    /**
     * tab 下标
     */
    var tabIndex: Int = 0
        set(value) {
            field = value
            mutableLiveData.postValue(LiveDataBean(getData(tabIndex)))
        }

    /**
     * tab数据
     */
    private fun getData(index: Int): MutableList<String> {

        // Index 0 gives p_mode, 1 gives p_year, 2 gives p_classify, and any other index, negative
        // ones included, gives p_author.
        val arrId = when (index) {
            0 -> R.array.p_mode
            1 -> R.array.p_year
            2 -> R.array.p_classify
            else -> R.array.p_author
        }
        App.instance?.let {
            return it.resources.getStringArray(arrId).toMutableList()
        }
        // Reached only when App.instance is null; the exception then escapes through the tabIndex
        // setter.
        throw  NullPointerException()
    }


}
