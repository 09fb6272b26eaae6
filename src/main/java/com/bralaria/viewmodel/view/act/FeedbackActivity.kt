/*
 * Collects feedback text and submits it through the view model when the right title text is
 * tapped. Taps are ignored while the input is empty. Any LiveData update counts as success and
 * closes the screen; an error shows a toast instead. Tapping the tvQQ text copies it to the
 * clipboard.
 */
package com.bralaria.viewmodel.view.act

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.utils.ToastUtils
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.viewmodel.FeedbackViewModel

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {

    override fun getViewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun initUI() {
        tvTitleRight?.text = "提交"
        showTvTitleRight()
        // Copies the text currently shown in tvQQ as a plain-text clip labelled "qq".
        findViewById<TextView>(R.id.tvQQ).setOnClickListener {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText(
                    "qq",
                    findViewById<TextView>(R.id.tvQQ).text.toString()
                )
            )
            ToastUtils.success("已复制到剪切板")
        }
    }

    override fun onTitleRightClicked() {
        if (!findViewById<EditText>(R.id.etContent).text.isNullOrEmpty()) {
            request()
        }
    }

    override fun updateUI(ld: LiveDataBean) {
        ToastUtils.success("谢谢您的反馈")
        finish()
    }

    override fun showErrView(it: String) {
        ToastUtils.error("反馈失败,请稍后再试")
    }

    override fun request() {
        super.request()
        // Sends the raw text as typed; the only emptiness check is in onTitleRightClicked.
        viewModel.commit(findViewById<EditText>(R.id.etContent).text.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.act_feedback
    }

    override fun getTitleName(): Int {
        return R.string.feedback
    }
}
