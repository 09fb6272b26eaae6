/*
 * Checks that when first_in is saved as false, the splash screen opens no screen before about two
 * seconds, then opens MainActivity and finishes itself.
 */
package com.bralaria.viewmodel

import com.bralaria.baselibrary.utils.SpUtils
import com.bralaria.viewmodel.view.act.MainActivity
import com.bralaria.viewmodel.view.act.SplashActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun notFirstRunOpensMainAfterTwoSeconds() {
        SpUtils.saveBoolean("first_in", false)
        val splash = start(SplashActivity::class.java)
        later(1900)
        // Nothing has started at 1.9 seconds; 0.2 more passes the two-second mark.
        assertNull(shadowOf(app).peekNextStartedActivity())
        later(200)
        follow(MainActivity::class.java)
        assertTrue(splash.isFinishing)
    }
}
