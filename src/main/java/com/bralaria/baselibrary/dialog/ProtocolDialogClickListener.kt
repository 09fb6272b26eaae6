/*
 * Adds a privacy-link click callback to the confirm and cancel callbacks.
 */
package com.bralaria.baselibrary.dialog

interface ProtocolDialogClickListener : DialogClickListener {

    fun onPrivacyClick()

}
