/*
 * Checks SearchActivity's type and author tabs, built from the p_mode and p_author string arrays,
 * along with its text search and its empty-input toast. It also checks the poem and idiom result
 * screens with their paging and endpoints. Each poem search is a SearchPoetryActivity with a title
 * and a numeric type: 1 by form such as 词 or 曲, 2 by dynasty, 3 by collection, 4 by author, 5 by
 * contained text.
 */
package com.bralaria.viewmodel

import com.bralaria.viewmodel.model.PoetryModel
import com.bralaria.viewmodel.view.act.ChengYuActivity
import com.bralaria.viewmodel.view.act.PoetryActivity
import com.bralaria.viewmodel.view.act.SearchActivity
import com.bralaria.viewmodel.view.act.SearchCYActivity
import com.bralaria.viewmodel.view.act.SearchPoetryActivity
import com.bralaria.viewmodel.view.ada.CommonAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The search screen, the poem search and the idiom search. */
class SearchTest : AppTest() {

    @Test
    fun tabsShowTheirArraysAndTextSearches() {
        val search = start(SearchActivity::class.java)
        val rv = search.findViewById<RecyclerView>(R.id.rv)
        // The type tab has exactly one row per p_mode entry, and row 0 opens type 1.
        waitUntil("类型") { rv.count() == app.resources.getStringArray(R.array.p_mode).size }
        rv.clickItem(0)
        assertEquals(1, nextStarted(SearchPoetryActivity::class.java).getIntExtra("type", -1))
        search.click(R.id.rbAuthor)
        waitUntil("作者") { rv.count() == app.resources.getStringArray(R.array.p_author).size }
        rv.clickItem(1)
        val byAuthor = nextStarted(SearchPoetryActivity::class.java)
        assertEquals("杜甫" to 4, byAuthor.getStringExtra("title") to byAuthor.getIntExtra("type", -1))
        // Pressing Enter on an empty field only toasts and starts nothing, otherwise the next
        // nextStarted would return that intent.
        search.enter(R.id.etSearch, "")
        assertEquals("请输入要查询的内容", toast())
        search.enter(R.id.etSearch, "明月")
        val byText = nextStarted(SearchPoetryActivity::class.java)
        assertEquals("明月" to 5, byText.getStringExtra("title") to byText.getIntExtra("type", -1))
        search.click(R.id.btnCancel)
        assertTrue(search.isFinishing)
    }

    @Test
    fun poetrySearchPagesAndOpensThePoem() {
        val result = start(SearchPoetryActivity::class.java, "title" to "李白", "type" to 4)
        assertEquals("李白", result.text(R.id.tvTitle))
        val rv = result.findViewById<RecyclerView>(R.id.rv)
        waitUntil("the first page") { rv.count() == 4 }
        // 李白 has 5 poems in the stub data: a full first page of 4, then a last page of 1 that ends
        // paging with End.
        assertEquals(LoadMoreStatus.End, rv.loadMore())
        assertEquals(5, rv.count())
        rv.clickItem(0)
        assertEquals("1", nextStarted(PoetryActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun eachSearchTypeAsksItsOwnEndpoint() {
        // Each query runs under its own type and must put the expected poem first in the results.
        for ((query, type, found) in listOf(Triple("曲", 1, "天净沙·秋思"), Triple("元代", 2, "天净沙·秋思"),
                Triple("诗经", 3, "关雎"), Triple("陶渊明", 4, "归园田居·其三"), Triple("豆苗", 5, "归园田居·其三"))) {
            val rv = start(SearchPoetryActivity::class.java, "title" to query, "type" to type).findViewById<RecyclerView>(R.id.rv)
            waitUntil(query) { rv.count() > 0 }
            assertEquals(found, ((rv.adapter as CommonAdapter<*>).data[0] as PoetryModel).title)
        }
        // A type 5 search titles the screen 包含 followed by the query in quotes.
        assertEquals("包含\"豆苗\"", start(SearchPoetryActivity::class.java, "title" to "豆苗", "type" to 5).text(R.id.tvTitle))
    }

    @Test
    fun idiomSearchFindsByTagAndWarnsOnEmptyText() {
        val search = start(SearchCYActivity::class.java)
        // When opened without a title, the idiom search shows its search bar in place of the
        // toolbar.
        assertTrue(search.visible(R.id.searchTool))
        assertFalse(search.visible(R.id.toolBar))
        search.enter(R.id.etSearch, "")
        assertEquals("请输入要查询的内容", toast())
        search.enter(R.id.etSearch, "一")
        val rv = search.findViewById<RecyclerView>(R.id.rv)
        val module = (rv.adapter as CommonAdapter<*>).loadMoreModule
        // The only page is also the last, so waiting for End covers the whole load, which for 一 is
        // 3 idioms.
        waitUntil("the only page") { module.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(3, rv.count())
        rv.clickItem(0)
        nextStarted(ChengYuActivity::class.java)
        search.click(R.id.btnCancel)
        assertTrue(search.isFinishing)
    }
}
