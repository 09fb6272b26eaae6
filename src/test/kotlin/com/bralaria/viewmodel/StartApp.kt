package com.bralaria.viewmodel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralaria.baselibrary.R as BaseR
import com.bralaria.viewmodel.view.act.MainActivity
import com.bralaria.viewmodel.view.act.SplashActivity
import org.junit.Test

/**
 * The README's start command (mvn -B test -Dtest=StartApp): the app as a user first runs it, from its
 * launcher activity, against the API server from stubs/ on 127.0.0.1, printing each screen it shows.
 */
class StartApp : AppTest() {

    @Test
    fun run() {
        println("API server (stubs/server) on ${server.baseUrl()}")
        val splash = start(SplashActivity::class.java)
        later(600)
        for (answer in listOf("protocol", "analytics")) {
            val dialog = splash.dialog()
            show("$answer dialog", dialog.requireView())
            println("-> 同意")
            dialog.requireView().findViewById<View>(BaseR.id.tvConfirm).performClick()
            later(100)
        }
        val main = follow(MainActivity::class.java)
        waitUntil("the line from the server") { main.text(R.id.tvPoetry).isNotEmpty() }
        show("main screen", main.window.decorView)
    }

    private fun show(title: String, root: View) {
        println("=== $title")
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) println(v.text)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
    }
}
