/*
 * Forced consent dialog on dialog_base with agree and disagree buttons. viewCreated makes the
 * bracketed policy title inside the message clickable; a tap opens ProtocolActivity. The span
 * paints that title without an underline. LinkMovementMethod lets the TextView deliver the taps.
 */
package com.bralaria.baselibrary.dialog

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.bralaria.baselibrary.R
import com.bralaria.baselibrary.base.BaseDialog
import com.bralaria.baselibrary.view.ProtocolActivity

class ProtocolDialog(dialogClickListener: DialogClickListener) : BaseDialog(
        dialogClickListener,
        isForce = true,
        confirmText = "同意",
        cancelText = "不同意") {

    override fun layoutId(): Int = R.layout.dialog_base

    override fun viewCreated() {
        val privacyStr = "欢迎使用本应用！\n我们非常重视并保护用户个人信息和隐私安全，" +
                "在您使用本app提供的服务时，我们将按更新后的隐私政策的规定收集、使用及共享您的个人数据；" +
                "同时，我们将在获取您的许可下，授予app对应的权限。所以，我们建议您务必仔细阅读《个人信息保护政策》。"

        val ssPrivacyStr = SpannableString(privacyStr)
        // The span covers from 《 through 》 inclusive: if they sit at indexes i and j, the range is
        // [i, j+1) because the end is exclusive.
        ssPrivacyStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                        Intent(context,
                                ProtocolActivity::class.java)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // parseColor reads #AARRGGBB, so 88 is the alpha, giving a partly transparent red.
                ds.color = Color.parseColor("#88ff0000")
                ds.isUnderlineText = false
                ds.linkColor = Color.TRANSPARENT
            }
        }, privacyStr.indexOf("《"), privacyStr.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tvContent).text = ssPrivacyStr
        // Without LinkMovementMethod the ClickableSpan would never receive clicks.
        requireView().findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
    }
}
