/*
 * Base dialog fragment whose title, message and button texts come through the constructor. It also
 * takes a listener for the two buttons. onCreate applies a no-title full-screen style, and
 * onCreateView inflates the subclass's layoutId(). onViewCreated fills whichever of the four
 * standard TextViews the layout has, wires the buttons, then calls viewCreated for subclass setup.
 */
package com.bralaria.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralaria.baselibrary.R
import com.bralaria.baselibrary.dialog.DialogClickListener

abstract class BaseDialog(
    val listener: DialogClickListener? = null,
    var msg: String? = null,
    var isForce: Boolean = false, var confirmText: String = "确定",
    var dTitle: String = "温馨提示", var cancelText: String = "取消"
) : DialogFragment(),
    View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<TextView>(R.id.tvTitle)?.text = dTitle
        this.view?.findViewById<TextView>(R.id.tvCancel)?.apply {
            text = cancelText
            setOnClickListener(this@BaseDialog)
        }
        this.view?.findViewById<TextView>(R.id.tvContent)?.text = msg
        this.view?.findViewById<TextView>(R.id.tvConfirm)?.apply {
            text = confirmText
            setOnClickListener(this@BaseDialog)
        }
        // With isForce true the dialog cannot be dismissed by back press or an outside touch, only
        // by code.
        isCancelable = !isForce
        viewCreated()
    }

    /**
     * Cancel dismisses before notifying the listener. Confirm does not dismiss, so the listener
     * must close the dialog itself.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                dismiss()
                listener?.onCancel(this)
            }
            R.id.tvConfirm -> {
                listener?.onConfirm(this)
            }
        }
    }

    abstract fun viewCreated()

    abstract fun layoutId(): Int
}
