package com.bralaria.baselibrary.utils

import android.widget.Toast
import com.bralaria.baselibrary.CommonLib

/**
 * The four kinds all show a plain short Toast.
 */
object ToastUtils {

    fun normal(msg: String) = show(msg)

    fun success(msg: String) = show(msg)

    fun warning(msg: String) = show(msg)

    fun error(msg: String) = show(msg)

    private fun show(msg: String) = Toast.makeText(CommonLib.context, msg, Toast.LENGTH_SHORT).show()
}
