/*
 * Hosts four tab fragments in one container and switches them from a radio group, with the title
 * bar following the tab the view model reports. Each fragment is created and added on its first
 * selection, then only hidden and shown after that, and the fields keep those instances. A newer
 * version sent back through updateUI is remembered in newest and offered in a progress dialog once
 * the storage permission is granted. If the request is denied, a dialog either asks again or opens
 * the app settings. Back must be pressed twice within two seconds to leave.
 */
package com.bralaria.viewmodel.view.act

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.dialog.DialogClickListener
import com.bralaria.baselibrary.dialog.ProgressDialog
import com.bralaria.baselibrary.utils.ToastUtils
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.model.UpdateModel
import com.bralaria.viewmodel.view.frg.ChengYuFragment
import com.bralaria.viewmodel.view.frg.MineFragment
import com.bralaria.viewmodel.view.frg.MingJuFragment
import com.bralaria.viewmodel.view.frg.PoetryFragment
import com.bralaria.viewmodel.viewmodel.MainViewModel
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener

class MainActivity : BaseActivity<MainViewModel>(), RadioGroup.OnCheckedChangeListener {
    override fun getTitleName(): Int = R.string.app_name

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    /**
     * Each field stays null until its tab is first selected; a non-null value means that fragment
     * has already been added to R.id.container.
     */
    private var mineFragment: MineFragment? = null
    private var poetryFragment: PoetryFragment? = null
    private var mingJuFragment: MingJuFragment? = null
    private var chengYuFragment: ChengYuFragment? = null
    /**
     * Keeps the pending update so that onPermissionOk can offer it after the permission request
     * returns asynchronously.
     */
    private var newest: UpdateModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The keys are removed before super.onCreate so the FragmentManager restores no old
        // fragments. After recreation the fields are null, so the show methods would otherwise add
        // a second instance over a restored one.
        if (savedInstanceState != null) {
//            对Fragment的状态进行清理
            savedInstanceState.remove("android:support:fragments")
            savedInstanceState.remove("android:fragments")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Dispatches on ld.type and ignores types other than TYPE_TITLE and -1.
     */
    override fun updateUI(ld: LiveDataBean) {
        when (ld.type) {
            MainViewModel.TYPE_TITLE -> {
                // ld.o is the tab index 0..3. Tab 3 hides the right icon and falls into the else
                // title.
                ivRight?.visibility = if (ld.o as Int == 3) View.GONE else View.VISIBLE
                tvTitle?.text = when (ld.o as Int) {
                    0 -> getString(R.string.app_name)
                    1 -> "诗词名句"
                    2 -> "成语大全"
                    else -> "我的"
                }
            }
            -1 -> {
                // The -1 payload must be an UpdateModel, or this cast throws.
                val update = ld.o as UpdateModel

                // 120 is the version code of this build; a newer one is offered once storage may be written
                if (update.newestCode > 120) {
                    newest = update
                    // With the permission already granted, the dialog opens now. Otherwise
                    // reqPermission resumes from newest when the user grants it.
                    if (checkPer()) update(update.apkUrl, update.isForce) else reqPermission()
                }

            }
        }
    }

    private fun checkPer(): Boolean {
        return SoulPermission.getInstance()
                .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).isGranted

    }

    /**
     * force == 1 is passed as the dialog's boolean argument, and it also makes cancelling finish
     * the activity. Any other value only dismisses the dialog.
     */
    private fun update(apkUrl: String, force: Int) {
        ProgressDialog(object : DialogClickListener {
            override fun onCancel(d: DialogFragment) {
                d.dismiss()
                if (force == 1) {
                    this@MainActivity.finish()
                }
            }


            // This cast holds because the listener is only attached to the ProgressDialog built
            // just below.
            override fun onConfirm(d: DialogFragment) {
                (d as ProgressDialog).startUpdate(apkUrl)
            }

        }, force == 1).show(supportFragmentManager, "")
    }


    private fun reqPermission() {
        // A denial hands shouldRationale on to showPermissionDialog, which decides between asking
        // again and opening settings.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : CheckRequestPermissionListener {
            override fun onPermissionOk(permission: Permission) {
                newest?.let { update(it.apkUrl, it.isForce) }
            }

            override fun onPermissionDenied(permission: Permission) {
                this@MainActivity.showPermissionDialog(permission.shouldRationale())
            }
        })
    }

    /**
     * When shouldRationale is true, the permission is requested again. Otherwise a new request may
     * not show a system prompt, so the app settings screen is opened.
     */
    private fun showPermissionDialog(shouldRationale: Boolean) {
        // run returns this, so show() is called on the created AlertDialog after its title,
        // message and buttons are set.
        AlertDialog.Builder(this@MainActivity)
                .create().run {
                    setTitle("提示")
                    setMessage("App需要保存一些临时数据，请授予'存储权限'。")
                    setButton(DialogInterface.BUTTON_POSITIVE, "去授权") { dialog, which ->
                        dialog.dismiss()
                        if (shouldRationale) {
                            this@MainActivity.reqPermission()
                        } else
                            SoulPermission.getInstance().goApplicationSettings()
                    }
                    setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { dialog, which -> dialog.dismiss() }
                    this
                }.show()
    }


    override fun initUI() {
        // The listener must be set before rbPoetry is checked. That check fires onCheckedChanged,
        // which adds PoetryFragment and sets tabIndex to 0.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.rbPoetry).isChecked = true
        hideTitleLeft()
        // Called after the tabs are wired, so an update result reaching updateUI finds the UI
        // ready.
        viewModel.update()
    }

    override fun onTitleRightClicked() {
        // Only tab 2 opens SearchCYActivity, and every other tab opens SearchActivity. Tab 3 hides
        // the right icon, so it normally cannot reach here.
        if (viewModel.tabIndex != 2)
            launchActivity(SearchActivity::class.java)
        else
            launchActivity(SearchCYActivity::class.java)
    }

    private fun hideAll() {
        // Fragments that were never created are skipped. commitAllowingStateLoss avoids the
        // exception a plain commit throws once state has been saved.
        poetryFragment?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
        mingJuFragment?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
        chengYuFragment?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
        mineFragment?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
    }

    private fun showPoetry() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var fragment = poetryFragment
        // The first call adds a new instance and stores it; later calls only show the stored one.
        // showMingJu, showChengYu and showMine follow the same pattern.
        if (fragment == null) {
            fragment = PoetryFragment()
            poetryFragment = fragment
            fragmentTransaction.add(R.id.container, fragment)
        } else
            fragmentTransaction.show(fragment)

        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showMingJu() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var fragment = mingJuFragment
        if (fragment == null) {
            fragment = MingJuFragment()
            mingJuFragment = fragment
            fragmentTransaction.add(R.id.container, fragment)
        } else
            fragmentTransaction.show(fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showChengYu() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var fragment = chengYuFragment
        if (fragment == null) {
            fragment = ChengYuFragment()
            chengYuFragment = fragment
            fragmentTransaction.add(R.id.container, fragment)
        } else
            fragmentTransaction.show(fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showMine() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var fragment = mineFragment
        if (fragment == null) {
            fragment = MineFragment()
            mineFragment = fragment
            fragmentTransaction.add(R.id.container, fragment)
        } else
            fragmentTransaction.show(fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Everything is hidden first, so only the newly selected fragment stays visible. An
        // unknown id leaves all tabs hidden and tabIndex unchanged.
        hideAll()
        when (checkedId) {
            R.id.rbPoetry -> {
                showPoetry()
                // tabIndex is what onTitleRightClicked reads to choose the search screen.
                viewModel.tabIndex = 0
            }
            R.id.rbJu -> {
                showMingJu()
                viewModel.tabIndex = 1
            }
            R.id.rbCheng -> {
                showChengYu()
                viewModel.tabIndex = 2
            }
            R.id.rbMine -> {
                showMine()
                viewModel.tabIndex = 3
            }
        }
    }

    /**
     * Time of the last back press that showed the toast. At 0 the first press always counts as the
     * first of a pair.
     */
    private var last = 0L
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // With last = 10000, a press at 11500 (diff 1500) exits. A press at 12500 (diff 2500)
        // shows the toast again and resets last to 12500.
        if (currentTimeMillis - last > 2000) {
            ToastUtils.normal("再按一次退出")
            last = currentTimeMillis
        } else super.onBackPressed()
    }
}
