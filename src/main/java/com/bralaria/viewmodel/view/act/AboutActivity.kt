/*
 * Shows a fixed about screen: initUI writes a hard-coded version label, and updateUI ignores every
 * LiveData update because no request is made.
 */
package com.bralaria.viewmodel.view.act

import android.widget.TextView
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.viewmodel.MainViewModel

class AboutActivity:BaseActivity<MainViewModel>() {
    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun initUI() {
        // The version shown changes only when this literal is edited.
        findViewById<TextView>(R.id.tvVer).text = "V1.2.0"
    }

    override fun getLayoutId(): Int {
        return R.layout.act_about
    }

    override fun getTitleName(): Int {
        return R.string.about
    }

    override fun updateUI(ld: LiveDataBean) {

    }
}
