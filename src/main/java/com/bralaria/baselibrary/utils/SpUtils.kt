package com.bralaria.baselibrary.utils

import android.content.Context
import com.bralaria.baselibrary.CommonLib

/**
 * Settings kept in the app's SharedPreferences, e.g. first_in and open_umeng.
 */
object SpUtils {

    private val sp get() = CommonLib.context!!.getSharedPreferences("config", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun saveBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
