/*
 * Confirm and cancel callbacks, each given the DialogFragment they came from.
 */
package com.bralaria.baselibrary.dialog

import androidx.fragment.app.DialogFragment

interface DialogClickListener {

    fun onConfirm(d: DialogFragment)
    fun onCancel(d: DialogFragment)

}
