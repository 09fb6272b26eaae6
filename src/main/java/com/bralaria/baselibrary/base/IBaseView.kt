/*
 * Declares the same hooks BaseFragment makes abstract, plus getTitleName returning an Int.
 */
package com.bralaria.baselibrary.base

import com.bralaria.baselibrary.LiveDataBean

interface IBaseView<T> {

    fun getLayoutId(): Int

    fun getViewModelClass(): Class<T>

    fun initUI()

    fun updateUI(ld: LiveDataBean)

    fun getTitleName(): Int

}
