/*
 * Declares a screen with a fixed layout and title and no view-model-driven behaviour; the 我的 tab
 * and the first-run protocol link both open it.
 */
package com.bralaria.baselibrary.view

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.R
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.base.BaseViewModel

/**
 * Shows the privacy policy from the string resource protocol_content.
 */
class ProtocolActivity : BaseActivity<BaseViewModel>() {

    override fun getLayoutId() = R.layout.act_protocol

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun getTitleName() = R.string.protocol

    override fun initUI() {}

    /**
     * Every LiveDataBean is ignored because nothing on this screen changes after it is built.
     */
    override fun updateUI(ld: LiveDataBean) {}
}
