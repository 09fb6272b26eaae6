/*
 * Runs MainActivity against the stub poetry server and checks the home line, banner and shortcuts,
 * and the paged 名句 and 成语 lists. It also checks how a refused sign, a stopped server or an empty
 * answer show up. Tabs are reached by clicking their radio buttons, and lists are read through the
 * quick adapter's data and load-more status.
 */
package com.bralaria.viewmodel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.utils.APP_SECRET
import com.bralaria.viewmodel.view.act.ChengYuActivity
import com.bralaria.viewmodel.view.act.MainActivity
import com.bralaria.viewmodel.view.act.PoetryActivity
import com.bralaria.viewmodel.view.act.SearchActivity
import com.bralaria.viewmodel.view.act.SearchPoetryActivity
import com.bralaria.viewmodel.view.frg.ChengYuFragment
import com.bralaria.viewmodel.view.frg.MingJuFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.stx.xhb.xbanner.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import poetryserver.PoetryServer
import java.io.File

/** The home, 名句 and 成语 tabs against the server: lists, errors and signing. */
class HomeListsTest : AppTest() {

    private fun main() = start(MainActivity::class.java)

    /**
     * Waits until the tab's fragment exists, since clicking a tab may add it only later, then
     * returns that fragment's rv.
     */
    private fun MainActivity.list(tab: Class<*>): RecyclerView {
        waitUntil("the tab") { supportFragmentManager.fragments.any(tab::isInstance) }
        return supportFragmentManager.fragments.first(tab::isInstance).requireView().findViewById(R.id.rv)
    }

    @Test
    fun homeShowsARandomLineAndRefreshLoadsAnother() {
        val main = main()
        waitUntil("the line") { main.text(R.id.tvPoetry).isNotEmpty() }
        // The source line is prefixed with four dashes and a space.
        assertTrue(main.text(R.id.tvFrom).startsWith("---- "))
        // Clearing the text first means the wait below proves that a new answer arrived, not that
        // the old line stayed.
        main.findViewById<TextView>(R.id.tvPoetry).text = ""
        main.click(R.id.imgRefresh)
        waitUntil("another line") { main.text(R.id.tvPoetry).isNotEmpty() }
    }

    @Test
    fun homeBannerAndShortcutsOpenTheirSearches() {
        val main = main()
        val banner = main.findViewById<XBanner>(R.id.xbanner)
        // The banner holds four pages, and child 1 and child 0 lead to different type 3
        // collections.
        assertEquals(4, banner.childCount)
        fun opened(title: String, type: Int) = nextStarted(SearchPoetryActivity::class.java).let {
            assertEquals(title, it.getStringExtra("title"))
            assertEquals(type, it.getIntExtra("type", -1))
        }
        banner.getChildAt(1).performClick()
        opened("小学古诗", 3)
        banner.getChildAt(0).performClick()
        opened("唐诗三百首", 3)
        main.click(R.id.tvCi)
        opened("词", 1)
        main.click(R.id.imgSCJX)
        opened("宋词精选", 3)
        main.click(R.id.imgBaiJuYi)
        opened("白居易", 4)
        main.click(R.id.textView1)
        nextStarted(SearchActivity::class.java)
    }

    @Test
    fun mingJuTabPagesToTheLastPageAndOpensThePoem() {
        val main = main()
        main.click(R.id.rbJu)
        val rv = main.list(MingJuFragment::class.java)
        waitUntil("the first page") { rv.count() == 4 }
        assertEquals(LoadMoreStatus.Complete, rv.loadMore())
        assertEquals(8, rv.count())
        // There are 13 名句 at 4 per page, so the pages are 4, 4, 4 and 1. The third page (12 items)
        // goes unchecked, and the fourth load adds the 13th item alone and returns End.
        rv.loadMore()
        assertEquals(LoadMoreStatus.End, rv.loadMore())
        assertEquals(13, rv.count())
        // Item 0 belongs to poem 1, so its row passes id "1".
        rv.clickItem(0)
        assertEquals("1", nextStarted(PoetryActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun aRebuiltMingJuTabAddsEachPageOnce() {
        val main = main()
        main.click(R.id.rbJu)
        waitUntil("the first page") { main.list(MingJuFragment::class.java).count() == 4 }
        // Keeps the first list instance, so the wait below can tell when the rebuilt view has
        // loaded its own first page.
        val firstPage = (main.list(MingJuFragment::class.java).adapter as BaseQuickAdapter<*, *>).data
        val fm = main.supportFragmentManager
        val tab = fm.fragments.first { it is MingJuFragment }
        // Detaching and reattaching destroys and recreates the fragment's view while the fragment
        // object itself survives.
        fm.beginTransaction().detach(tab).commitNow()
        fm.beginTransaction().attach(tab).commitNow()
        val rv = main.list(MingJuFragment::class.java)
        waitUntil("the first page again") { (rv.adapter as BaseQuickAdapter<*, *>).data !== firstPage }
        rv.loadMore()
        // One more page gives 8 items, not 12, which shows each page was added only once despite
        // the rebuild.
        assertEquals(8, rv.count())
    }

    @Test
    fun chengYuTabOpensTheIdiomAndShowsAFailedLoad() {
        val main = main()
        main.click(R.id.rbCheng)
        val rv = main.list(ChengYuFragment::class.java)
        waitUntil("the first page") { rv.count() == 4 }
        rv.clickItem(2)
        val idiom = nextStarted(ChengYuActivity::class.java).getSerializableExtra("chengyu") as ChengYuModel
        assertEquals("一鸣惊人", idiom.name)
        // With the server stopped the next page fails, and the 4 items already shown stay in the
        // list.
        server.stop()
        assertEquals(LoadMoreStatus.Fail, rv.loadMore())
        assertEquals(4, rv.count())
    }

    @Test
    fun aRefusedSignShowsTheErrorViewAndRetryLoads() {
        // A wrong secret makes the server refuse the signed request, so the home screen ends on
        // errView with loadingView hidden.
        useSecret("not-the-secret")
        val main = main()
        waitUntil("the error view") { main.visible(R.id.errView) }
        assertFalse(main.visible(R.id.loadingView))
        useSecret(APP_SECRET)
        main.click(R.id.btnRetry)
        // Retry hides errView at once, before the new request has answered.
        assertEquals(View.GONE, main.findViewById<View>(R.id.errView).visibility)
        waitUntil("the line") { main.text(R.id.tvPoetry).isNotEmpty() }
    }

    @Test
    fun anAnswerWithoutALineShowsTheErrorView() {
        server.stop()
        // Restarts the server on a copy of the stub data whose mingju array is empty, so the
        // random-line request has nothing to return.
        val data = JsonParser.parseString(File("stubs/server/poetry-data.json").readText()).asJsonObject
        data.add("mingju", JsonArray())
        val file = File.createTempFile("poetry", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        server = PoetryServer(0, file.toPath()).apply { start() }
        useSecret(APP_SECRET)
        val main = main()
        waitUntil("the error view") { main.visible(R.id.errView) }
        assertEquals("", main.text(R.id.tvPoetry))
    }
}
