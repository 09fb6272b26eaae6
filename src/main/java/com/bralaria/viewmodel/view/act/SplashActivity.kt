/*
 * Splash screen that always ends by opening MainActivity or closing. While "first_in" is unset or
 * true, it shows a protocol dialog after 500 ms and then a Umeng consent dialog; otherwise it goes
 * to main after 2000 ms. gotoMain clears "first_in", so the dialogs keep appearing on later
 * launches until one path reaches main.
 */
package com.bralaria.viewmodel.view.act

import android.os.Handler

import androidx.fragment.app.DialogFragment

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.base.BaseViewModel
import com.bralaria.baselibrary.dialog.DialogClickListener
import com.bralaria.baselibrary.dialog.ProtocolDialog
import com.bralaria.baselibrary.dialog.UmengDialog
import com.bralaria.baselibrary.utils.SpUtils
import com.bralaria.viewmodel.App
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.launchActivity

class SplashActivity : BaseActivity<BaseViewModel>() {

    override fun getViewModelClass() = BaseViewModel::class.java

    private val handler by lazy { Handler(mainLooper) }

    override fun getLayoutId() = R.layout.act_splash

    override fun getTitleName() = -1

    /**
     * Back does nothing here, so the screen is left only through the dialogs or gotoMain.
     */
    override fun onBackPressed() {}

    override fun initUI() {
        if (SpUtils.getBoolean("first_in", true)) { //是否第一次进来
            handler.postDelayed({
                showProtocol()
            }, 500)
        } else {
            handler.postDelayed({
                gotoMain()
            }, 2000)
        }
    }

    override fun updateUI(ld: LiveDataBean) {

    }

    private fun showProtocol() {
        ProtocolDialog(object : DialogClickListener {
            override fun onCancel(d: DialogFragment) {
                // Declining the protocol closes the screen without clearing "first_in", so the
                // protocol shows again on the next launch.
                finish()
            }

            override fun onConfirm(d: DialogFragment) {
                d.dismiss()
                showUmeng()
            }
        }).show(supportFragmentManager, "")
    }

    private fun showUmeng() {
        UmengDialog(object : DialogClickListener {
            override fun onCancel(d: DialogFragment) {
                // Declining consent still goes to main and clears "first_in", but "open_umeng" is
                // never written.
                gotoMain()
            }

            override fun onConfirm(d: DialogFragment) {
                d.dismiss()
                // The consent flag is saved before Umeng is started with true.
                SpUtils.saveBoolean("open_umeng", true)
                App.instance?.initUmeng(true)
                gotoMain()
            }
        }).show(supportFragmentManager, "")
    }

    private fun gotoMain() {
        SpUtils.saveBoolean("first_in", false)
        launchActivity(this, MainActivity::class.java)
        finish()
    }
}
