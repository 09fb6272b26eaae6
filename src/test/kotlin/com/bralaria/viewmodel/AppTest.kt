package com.bralaria.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralaria.baselibrary.CommonLib
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.bralaria.viewmodel.utils.APP_ID
import com.bralaria.viewmodel.utils.APP_SECRET
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import poetryserver.PoetryServer
import java.nio.file.Paths
import java.time.Duration

/**
 * Base of the app's tests: App as the manifest declares it, pointed through CommonLib.Builder at the
 * API server from stubs/ on a free port of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var server: PoetryServer
    protected val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        server = PoetryServer(0, Paths.get("stubs/server/poetry-data.json"))
        server.start()
        useSecret(APP_SECRET)
    }

    @After
    fun stopServer() = server.stop()

    protected fun useSecret(secret: String) {
        CommonLib.Builder(app).setAppId(APP_ID).setSecret(secret).setHost(server.baseUrl())
    }

    /** Runs the main looper until cond holds, while the app's requests run on their own threads. */
    protected fun waitUntil(what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    protected fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    protected fun <T : Activity> controller(cls: Class<T>, vararg extras: Pair<String, Any?>): ActivityController<T> {
        val intent = Intent(app, cls)
        extras.forEach { (k, v) -> intent.putExtra(k, v as java.io.Serializable?) }
        return Robolectric.buildActivity(cls, intent).setup()
    }

    protected fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any?>): T = controller(cls, *extras).get()

    /** Types text into the field and presses Enter. */
    protected fun Activity.enter(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        field.setText(text)
        shadowOf(this).setCurrentFocus(field)
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /** The next activity the app started; checks its class and returns its intent. */
    protected fun nextStarted(cls: Class<*>): Intent {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return intent
    }

    /** Starts the activity the app asked for, as the system would. */
    protected fun <T : Activity> follow(cls: Class<T>): T =
        Robolectric.buildActivity(cls, nextStarted(cls)).setup().get()

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    protected fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    protected fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Items in the list, the load-more row left out. */
    protected fun RecyclerView.count() = (adapter as BaseQuickAdapter<*, *>).data.size

    /** Lays the list out and returns the row at pos as it shows now. */
    protected fun RecyclerView.row(pos: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    protected fun RecyclerView.clickItem(pos: Int) = row(pos).performClick()

    /** Scrolling to the end of a list: its adapter asks for the next page. */
    protected fun RecyclerView.loadMore(): LoadMoreStatus {
        val module = (adapter as BaseQuickAdapter<*, *>).loadMoreModule
        module.loadMoreToLoading()
        waitUntil("the next page") { module.loadMoreStatus != LoadMoreStatus.Loading }
        return module.loadMoreStatus
    }

    /** The dialog fragment shown last by this activity. */
    protected fun FragmentActivity.dialog(): DialogFragment =
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
}
