/*
 * Update prompt on the dialog_base layout; isForce picks the message and is passed on to
 * BaseDialog. startUpdate swaps the confirm button for a progress label and downloads the APK with
 * OkGo into FileUtils.adDownloadFile under a fixed file name. Each progress callback rewrites the
 * label. On success the dialog closes and the file goes to AppUtils.installApp. Requests are
 * tagged with this dialog, so dismissing it cancels the download.
 */
package com.bralaria.baselibrary.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.bralaria.baselibrary.R
import com.bralaria.baselibrary.base.BaseDialog
import com.bralaria.baselibrary.utils.AppUtils
import com.bralaria.baselibrary.utils.FileUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import java.io.File

class ProgressDialog(dialogClickListener: DialogClickListener, isForce: Boolean = false) : BaseDialog(
        dialogClickListener,
        if (isForce)
            "app有重大更新，不更新将无法正常使用。"
        else
            "发现新版本啦!",
        isForce,
        "更新") {

    override fun layoutId(): Int = R.layout.dialog_base

    /**
     * Call only after the dialog's view exists; requireView throws before that.
     */
    fun startUpdate(apkUrl: String) {
        requireView().findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvConfirm).visibility = View.GONE
        download(apkUrl)
    }

    override fun viewCreated() {

    }

    private fun download(url: String) {
        // tag(this) is the key that cancelTag in onDismiss uses to stop this download.
        OkGo.get<File>(url).tag(this).execute(object : FileCallback(FileUtils.adDownloadFile.path, "poetry.apk") {
            override fun onSuccess(response: Response<File>?) {
                dismiss()
                AppUtils.installApp(response?.body())
            }

            override fun downloadProgress(progress: Progress) {
                super.downloadProgress(progress)
                println(progress.speed)
                // fraction runs from 0 to 1, so 0.4567 becomes "45.67".
                requireView().findViewById<TextView>(R.id.tvProgress).text =
                        "下载进度：${String.format("%.2f", progress.fraction * 100)}%"
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        OkGo.getInstance().cancelTag(this)
    }

}
