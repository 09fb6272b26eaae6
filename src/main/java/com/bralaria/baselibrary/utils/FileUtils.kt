package com.bralaria.baselibrary.utils

import com.bralaria.baselibrary.CommonLib
import java.io.File

object FileUtils {

    /**
     * Where the update apk is downloaded: the app's own external files (its internal files when no
     * external storage is mounted), which the FileProvider in the manifest shares with the installer.
     */
    val adDownloadFile: File
        get() = CommonLib.context!!.let { File(it.getExternalFilesDir(null) ?: it.filesDir, "download") }
}
