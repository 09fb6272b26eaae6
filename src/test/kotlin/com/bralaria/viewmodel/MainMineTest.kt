/*
 * Checks MainActivity's four tabs and its double-back exit against the stub server. It also checks
 * the 我的 tab's entries and the feedback, about, policy and favourites screens they open. Settings
 * are read back through SpUtils, and sent feedback through the server's record.
 */
package com.bralaria.viewmodel

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import com.bralaria.baselibrary.utils.SpUtils
import com.bralaria.baselibrary.view.ProtocolActivity
import com.bralaria.viewmodel.view.act.AboutActivity
import com.bralaria.viewmodel.view.act.FeedbackActivity
import com.bralaria.viewmodel.view.act.FlavorActivity
import com.bralaria.viewmodel.view.act.MainActivity
import com.bralaria.viewmodel.view.act.SearchActivity
import com.bralaria.viewmodel.view.act.SearchCYActivity
import com.bralaria.viewmodel.view.act.SearchPoetryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The main screen, 我的 and its screens: favourites, feedback, about and the policy. */
class MainMineTest : AppTest() {

    /**
     * Clicks a tab button and waits until the toolbar title shows that tab's name.
     */
    private fun MainActivity.tab(id: Int, title: String) {
        click(id)
        waitUntil(title) { text(R.id.tvTitle) == title }
    }

    @Test
    fun tabsSwitchTheTitleAndTheSearchIcon() {
        val main = start(MainActivity::class.java)
        main.tab(R.id.rbPoetry, "诗词大全")
        // On 诗词大全 the right icon opens SearchActivity, and on 成语大全 it opens SearchCYActivity.
        main.click(R.id.ivRight)
        nextStarted(SearchActivity::class.java)
        main.tab(R.id.rbCheng, "成语大全")
        main.click(R.id.ivRight)
        nextStarted(SearchCYActivity::class.java)
        main.tab(R.id.rbJu, "诗词名句")
        assertTrue(main.visible(R.id.ivRight))
        main.tab(R.id.rbMine, "我的")
        // The search icon shows on 诗词名句 and is hidden on 我的.
        assertFalse(main.visible(R.id.ivRight))
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = start(MainActivity::class.java)
        // The first back press only toasts a hint. A second press right after, with no looper time
        // in between, finishes the activity.
        main.onBackPressed()
        assertEquals("再按一次退出", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun mineEntriesOpenTheirScreensRateAndAnalyticsSwitch() {
        val main = start(MainActivity::class.java)
        main.tab(R.id.rbMine, "我的")
        for ((id, screen) in listOf(R.id.tvFlavor to FlavorActivity::class.java, R.id.tvFeedback to FeedbackActivity::class.java,
                R.id.btnAbout to AboutActivity::class.java, R.id.btnProtocol to ProtocolActivity::class.java)) {
            main.click(id)
            nextStarted(screen)
        }
        // From here on Robolectric throws ActivityNotFoundException for intents that nothing
        // resolves, and the rate entry answers that with its no-market toast.
        shadowOf(app).checkActivities(true)
        main.click(R.id.tvEval)
        assertEquals("您没有安装应用市场", toast())
        // Each click on sw writes open_umeng: on after the first click, off after the second.
        main.click(R.id.sw)
        assertTrue(SpUtils.getBoolean("open_umeng", false))
        main.click(R.id.sw)
        assertFalse(SpUtils.getBoolean("open_umeng", true))
    }

    @Test
    fun feedbackIsSentThankedAndTheQQNumberCopied() {
        val feedback = start(FeedbackActivity::class.java)
        feedback.click(R.id.tvQQ)
        // Tapping the QQ number copies exactly its shown text to the clipboard.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(feedback.text(R.id.tvQQ), clip.getItemAt(0).text)
        feedback.findViewById<EditText>(R.id.etContent).setText("希望增加更多宋词")
        feedback.click(R.id.tvTitleRight)
        waitUntil("the answer") { feedback.isFinishing }
        assertEquals("谢谢您的反馈", toast())
        // The server records each feedback body it accepts, and exactly this one must have
        // arrived.
        assertEquals(listOf("希望增加更多宋词"), server.feedback)
    }

    @Test
    fun refusedFeedbackShowsAnErrorAndStays() {
        // With a wrong secret the server refuses the post, so the screen toasts a failure, stays
        // open, and the server records nothing.
        useSecret("not-the-secret")
        val feedback = start(FeedbackActivity::class.java)
        feedback.findViewById<EditText>(R.id.etContent).setText("希望增加更多宋词")
        feedback.click(R.id.tvTitleRight)
        waitUntil("the answer") { toast() == "反馈失败,请稍后再试" }
        assertFalse(feedback.isFinishing)
        assertTrue(server.feedback.isEmpty())
    }

    @Test
    fun aboutProtocolAndFavouriteLinks() {
        assertEquals("V1.2.0", start(AboutActivity::class.java).text(R.id.tvVer))
        val protocol = start(ProtocolActivity::class.java)
        assertEquals("个人信息保护政策", protocol.text(R.id.tvTitle))
        val flavor = start(FlavorActivity::class.java)
        flavor.click(R.id.tvPoetry)
        // Favourite poems open as search type 6, and favourite idioms open under the title 我的收藏.
        assertEquals(6, nextStarted(SearchPoetryActivity::class.java).getIntExtra("type", -1))
        flavor.click(R.id.tvCY)
        assertEquals("我的收藏", nextStarted(SearchCYActivity::class.java).getStringExtra("title"))
    }
}
