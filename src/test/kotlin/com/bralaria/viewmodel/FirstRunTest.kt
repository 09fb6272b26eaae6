/*
 * Runs a fresh install through the splash screen's two dialogs: first the protocol, which cannot
 * be skipped, then the analytics consent. It checks the saved first_in and open_umeng settings and
 * where each answer leads.
 */
package com.bralaria.viewmodel

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.bralaria.baselibrary.R as BaseR
import com.bralaria.baselibrary.dialog.ProtocolDialog
import com.bralaria.baselibrary.dialog.UmengDialog
import com.bralaria.baselibrary.utils.SpUtils
import com.bralaria.baselibrary.view.ProtocolActivity
import com.bralaria.viewmodel.view.act.MainActivity
import com.bralaria.viewmodel.view.act.SplashActivity
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The first run's protocol and analytics dialogs. */
class FirstRunTest : AppTest() {

    /**
     * Advances the main looper 600 ms so that the splash has put up its first dialog.
     */
    private fun splash() = start(SplashActivity::class.java).also { later(600) }

    /**
     * Presses confirm or cancel on the dialog shown last, then lets 100 ms of looper time run so
     * the next dialog or screen can appear.
     */
    private fun SplashActivity.answer(confirm: Boolean) {
        dialog().requireView().findViewById<TextView>(if (confirm) BaseR.id.tvConfirm else BaseR.id.tvCancel).performClick()
        later(100)
    }

    @Test
    fun theForcedProtocolLinksThePolicyAndDecliningClosesTheApp() {
        val splash = splash()
        val protocol = splash.dialog() as ProtocolDialog
        // Back presses and outside touches cannot dismiss the protocol, so only its buttons close
        // it.
        assertFalse(protocol.isCancelable)
        // The content holds a single clickable span, the policy link, and clicking it must start
        // ProtocolActivity.
        val content = protocol.requireView().findViewById<TextView>(BaseR.id.tvContent)
        (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java).single().onClick(content)
        nextStarted(ProtocolActivity::class.java)
        splash.answer(false)
        assertTrue(splash.isFinishing)
        // Declining leaves first_in true or unset, so both dialogs come back on the next launch.
        assertTrue(SpUtils.getBoolean("first_in", true))
    }

    @Test
    fun agreeingToBothSavesAnalyticsAndOpensMain() {
        val splash = splash()
        splash.answer(true)
        assertTrue(splash.dialog() is UmengDialog)
        splash.answer(true)
        assertTrue(SpUtils.getBoolean("open_umeng", false))
        assertTrue(UMConfigure.getInitStatus())
        nextStarted(MainActivity::class.java)
        assertFalse(SpUtils.getBoolean("first_in", true))
    }

    @Test
    fun decliningAnalyticsOpensMainAndSavesNothing() {
        val splash = splash()
        splash.answer(true)
        splash.answer(false)
        nextStarted(MainActivity::class.java)
        // Declining analytics writes no open_umeng key at all, not even false.
        assertFalse(app.getSharedPreferences("config", 0).contains("open_umeng"))
        assertFalse(SpUtils.getBoolean("first_in", true))
    }
}
