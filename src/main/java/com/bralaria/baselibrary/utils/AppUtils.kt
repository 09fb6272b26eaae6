/*
 * Passes a downloaded apk file to the system installer through an ACTION_VIEW intent. It uses a
 * FileProvider content URI from Android 7 on and a plain file URI below that.
 */
package com.bralaria.baselibrary.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.bralaria.baselibrary.CommonLib
import java.io.File

object AppUtils {

    /**
     * Hands the apk to the system installer, through the manifest's FileProvider from Android 7 on.
     */
    fun installApp(file: File?) {
        // CommonLib.context must already be set even when file is null, because the !! is
        // evaluated first. A null file then starts nothing.
        val context = CommonLib.context!!
        file?.let {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", it)
            else Uri.fromFile(it)
            context.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        }
    }
}
