/*
 * Consent dialog asking to collect usage and crash data through a third-party platform. It passes
 * BaseDialog only the message and the agree and disagree labels, so isForce keeps its default.
 */
package com.bralaria.baselibrary.dialog

import com.bralaria.baselibrary.R
import com.bralaria.baselibrary.base.BaseDialog

class UmengDialog(dialogClickListener: DialogClickListener) : BaseDialog(
        dialogClickListener,
        msg = "您是否同意我们收集app使用情况以及程序运行出现的问题，这类信息于您的个人信息没有直接或间接关联；若您同意，我们将通过第三方平台（如友盟）进行收集，这样有利于我们即时发现、修复问题。",
        confirmText = "同意",
        cancelText = "不同意") {

    override fun layoutId(): Int = R.layout.dialog_base

    override fun viewCreated() {

    }

}
