package com.bralaria.baselibrary.base

import com.bralaria.baselibrary.LiveDataBean

interface IBaseView<T> {

    fun getLayoutId(): Int

    fun getViewModelClass(): Class<T>

    fun initUI()

    fun updateUI(k: LiveDataBean)

    fun getTitleName(): Int

}
