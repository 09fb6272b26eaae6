/*
 * Runs a settings-style screen where each clickable row launches another activity, opens the app
 * market listing, stores a switch value in preferences, or starts an update check. The update path
 * runs from btnUpdate to reqPermission for storage permission, then to viewModel.update. Its
 * result comes back through updateUI, and when the reported code is newer it opens a
 * ProgressDialog for apkUrl. A denied permission goes to showPermissionDialog, which either asks
 * again or sends the user to the app settings.
 */
package com.bralaria.viewmodel.view.frg

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment

import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseFragment
import com.bralaria.baselibrary.dialog.DialogClickListener
import com.bralaria.baselibrary.dialog.ProgressDialog
import com.bralaria.baselibrary.extend.batchSetOnClickListener
import com.bralaria.baselibrary.utils.SpUtils
import com.bralaria.baselibrary.utils.ToastUtils
import com.bralaria.baselibrary.view.ProtocolActivity
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.model.UpdateModel
import com.bralaria.viewmodel.view.act.AboutActivity
import com.bralaria.viewmodel.view.act.FeedbackActivity
import com.bralaria.viewmodel.view.act.FlavorActivity
import com.bralaria.viewmodel.viewmodel.MainViewModel
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener

class MineFragment : BaseFragment<MainViewModel>(), View.OnClickListener {
    override fun getLayoutId() = R.layout.frg_mine

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun updateUI(ld: LiveDataBean) {
        when (ld.type) {
            -1 -> {
                // Type -1 carries the UpdateModel from viewModel.update. A newestCode of 121 or
                // more offers the download, and anything else shows the up-to-date toast.
                val model = ld.o as UpdateModel
                // 120 is the installed version code
                if (120 < model.newestCode) {
                    update(model.apkUrl)
                } else {
                    ToastUtils.normal("当前已经是最新版本")
                }
            }
            -2 -> {
                // Type -2 carries a message object, which is shown through its toString.
                ToastUtils.normal(ld.o.toString())
            }
        }
    }


    /**
     * Cancel only dismisses the dialog. Confirm calls startUpdate(apkUrl) on the same dialog
     * instance, which is not dismissed here.
     */
    private fun update(apkUrl: String) {
        ProgressDialog(object : DialogClickListener {
            override fun onCancel(dialogFragment: DialogFragment) {
                dialogFragment.dismiss()
            }

            override fun onConfirm(dialogFragment: DialogFragment) {
                (dialogFragment as ProgressDialog).startUpdate(apkUrl)
            }

        }).show(childFragmentManager, "")

    }

    override fun initUI() {
        // Every view in this array gets this fragment as its click listener, so each one needs a
        // branch in onClick. The switch is included so that a tap saves its new state.
        val ids = arrayOf(
                requireView().findViewById<TextView>(R.id.tvFlavor),
                requireView().findViewById<TextView>(R.id.tvFeedback),
                requireView().findViewById<TextView>(R.id.btnAbout),
                requireView().findViewById<TextView>(R.id.btnProtocol),
                requireView().findViewById<TextView>(R.id.tvEval),
                requireView().findViewById<SwitchCompat>(R.id.sw),
                requireView().findViewById<TextView>(R.id.btnUpdate)
        )

        this.batchSetOnClickListener(*ids)
        val sw = requireView().findViewById<SwitchCompat>(R.id.sw)
        // The switch starts from the stored "open_umeng" value and is off if nothing was ever
        // saved.
        sw.isChecked = SpUtils.getBoolean("open_umeng", false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.nmbf.poetry.R.id.tvFlavor -> {
                context?.launchActivity(FlavorActivity::class.java)
            }
            com.nmbf.poetry.R.id.tvFeedback -> {
                context?.launchActivity(FeedbackActivity::class.java)
            }
            com.nmbf.poetry.R.id.btnAbout -> {
                context?.launchActivity(AboutActivity::class.java)
            }
            com.nmbf.poetry.R.id.tvEval -> {
                try {
                    val uri = Uri.parse("market://details?id=" + context?.packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.normal("您没有安装应用市场")
                }
            }
            com.nmbf.poetry.R.id.btnProtocol -> {
                context?.launchActivity(ProtocolActivity::class.java)
            }
            com.nmbf.poetry.R.id.sw -> {
                // CompoundButton toggles before it calls the click listener, so isChecked is
                // already the new value to persist.
                val sw = requireView().findViewById<SwitchCompat>(R.id.sw)
                SpUtils.saveBoolean("open_umeng", sw.isChecked)

            }
            com.nmbf.poetry.R.id.btnUpdate -> {
                reqPermission()
            }

        }
    }

    private fun reqPermission() {
        // The check and any prompt happen asynchronously, and the outcome arrives only through
        // this listener.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : CheckRequestPermissionListener {
            override fun onPermissionDenied(permission: Permission) {
                showPermissionDialog(permission.shouldRationale())
            }

            override fun onPermissionOk(permission: Permission) {
                viewModel.update()
            }

        })
    }

    private fun showPermissionDialog(shouldRationale: Boolean) {
        val dialog = AlertDialog.Builder(context!!).create()
        dialog.setTitle("提示")
        dialog.setMessage("App更新，需要下载安装包到手机中，请授予'存储权限'。")
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去授权", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
                // A true shouldRationale means the system prompt can still appear, so asking again
                // works. A false one, as after a permanent denial, leaves the settings screen as
                // the only way to grant the permission.
                if (shouldRationale) {
                    reqPermission()
                } else {
                    SoulPermission.getInstance().goApplicationSettings()
                }
            }

        })
        // Cancel only closes the dialog, so the update check does not run.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
            }

        })
        dialog.show()

    }
}
