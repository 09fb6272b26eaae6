package com.bralaria.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable

/**
 * Starts cls with each entry of extras as an intent extra (String, Int and Serializable values).
 */
fun Context.launchActivity(cls: Class<*>, extras: Map<String, Any?> = emptyMap()) {
    val intent = Intent(this, cls)
    extras.forEach { (key, value) -> intent.putExtra(key, value as Serializable?) }
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

@JvmName("launchActivityFrom")
fun launchActivity(context: Context, cls: Class<*>, extras: Map<String, Any?> = emptyMap()) =
    context.launchActivity(cls, extras)

/**
 * A vertical list showing adapter.
 */
fun RecyclerView.init(adapter: RecyclerView.Adapter<*>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

@JvmName("initList")
fun init(rv: RecyclerView, adapter: RecyclerView.Adapter<*>) = rv.init(adapter)
