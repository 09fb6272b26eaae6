/*
 * Gives several views one shared click listener in a single call, and both forms skip null views.
 */
package com.bralaria.baselibrary.extend

import android.view.View

@JvmName("batchSetOnClickListenerOf")
fun batchSetOnClickListener(listener: View.OnClickListener, vararg views: View?) {
    views.forEach { it?.setOnClickListener(listener) }
}

fun View.OnClickListener.batchSetOnClickListener(vararg views: View?) {
    views.forEach { it?.setOnClickListener(this) }
}
