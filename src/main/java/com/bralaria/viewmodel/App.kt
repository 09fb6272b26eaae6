/*
 * Sets up the process when the app starts. It records the instance, configures CommonLib with the
 * app id, secret and host, and initialises LitePal and SoulPermission, in that order.
 */
package com.bralaria.viewmodel

import android.app.Application
import com.bralaria.baselibrary.CommonLib
import com.bralaria.baselibrary.utils.SpUtils
import com.bralaria.viewmodel.utils.APP_ID
import com.bralaria.viewmodel.utils.APP_SECRET
import com.bralaria.viewmodel.utils.HOST
import com.qw.soul.permission.SoulPermission
import com.umeng.commonsdk.UMConfigure
import org.litepal.LitePal

class App : Application() {

    companion object {
        var instance: App? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        CommonLib.Builder(this).setAppId(APP_ID).setSecret(APP_SECRET).setHost(HOST)
        LitePal.initialize(this)
        SoulPermission.init(this)
        // Analytics starts only once the user has agreed to it (open_umeng).
        initUmeng(SpUtils.getBoolean("open_umeng", false))
    }

    /**
     * A false argument does nothing, so switching analytics off never undoes an earlier init.
     */
    fun initUmeng(open: Boolean) {
        if (open) UMConfigure.init(this, "poetry-umeng", "official", UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
