/*
 * Tests the poem, author and idiom screens against the stub server: what they show, where they
 * lead, and how favourites saved in LitePal appear in and vanish from the favourite lists.
 * Activities are started directly with extras. The tests run the main looper until server data
 * arrives, then read the next started intent instead of following it.
 */
package com.bralaria.viewmodel

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.model.PoetryModel
import com.bralaria.viewmodel.view.act.AuthorActivity
import com.bralaria.viewmodel.view.act.ChengYuActivity
import com.bralaria.viewmodel.view.act.PoetryActivity
import com.bralaria.viewmodel.view.act.SearchCYActivity
import com.bralaria.viewmodel.view.act.SearchPoetryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal

/** Poem, author and idiom pages, favourites and the favourite lists. */
class DetailTest : AppTest() {

    /**
     * Opens the poem by id and waits until its title has come from the server, so callers can read
     * any field straight away.
     */
    private fun poem(id: String) = start(PoetryActivity::class.java, "id" to id).also { p ->
        waitUntil("poem $id") { p.text(R.id.tvPTitle).isNotEmpty() }
    }

    /**
     * Ticking the pinyin box fills pyContainer, and its child count is the number of pinyin rows
     * the screen built.
     */
    private fun PoetryActivity.pinyinRows(): Int {
        findViewById<CheckBox>(R.id.cbPy).isChecked = true
        return findViewById<LinearLayout>(R.id.pyContainer).childCount
    }

    @Test
    fun poemShowsItsTextPinyinLineByLineSectionsAndAuthor() {
        val poem = poem("1")
        assertEquals("静夜思", poem.text(R.id.tvPTitle))
        assertEquals("李白【唐代】", poem.text(R.id.tvAuthor))
        assertTrue(poem.text(R.id.tvContent).startsWith("床前明月光"))
        assertEquals(2 * 2 + 1, poem.pinyinRows())
        // Turning pinyin on hides the plain content, so tvContent must be gone after pinyinRows().
        assertFalse(poem.visible(R.id.tvContent))
        // Each section starts hidden, and its text shows only once its CheckBox is ticked.
        for ((box, text) in listOf(R.id.cbExp to R.id.tvExp, R.id.cbTrans to R.id.tvTrans, R.id.cbAna to R.id.tvAna)) {
            assertFalse(poem.visible(text))
            poem.findViewById<CheckBox>(box).isChecked = true
            assertTrue(poem.visible(text))
        }
        poem.click(R.id.btnAuthor)
        // The author button passes the bare name, without the dynasty suffix shown in tvAuthor.
        assertEquals("李白", nextStarted(AuthorActivity::class.java).getStringExtra("author"))
    }

    @Test
    fun pinyinInBlocksAndSectionsAndAuthorHiddenWhenMissing() {
        // Poem 13 gives 3 pinyin rows, and its explanation and translation blocks stay hidden as
        // whole blocks.
        val poem = poem("13")
        assertEquals(3, poem.pinyinRows())
        assertFalse(poem.visible(R.id.llExp))
        assertFalse(poem.visible(R.id.llTrans))
        assertTrue(poem.visible(R.id.btnAuthor))
        // For an anonymous (佚名) poem the screen hides both the author button and the pinyin
        // switch.
        val anonymous = poem("19")
        assertEquals("佚名【先秦】", anonymous.text(R.id.tvAuthor))
        assertFalse(anonymous.visible(R.id.btnAuthor))
        assertFalse(anonymous.visible(R.id.cbPy))
    }

    @Test
    fun favouritePoemIsSetListedClearedAndGone() {
        val poem = poem("6")
        // ivRight is the favourite toggle, and its selected state must survive reopening the same
        // poem.
        poem.click(R.id.ivRight)
        assertTrue(poem.findViewById<ImageView>(R.id.ivRight).isSelected)
        assertTrue(poem("6").findViewById<ImageView>(R.id.ivRight).isSelected)
        // Type 6 lists favourite poems. The list is stopped before unfavouriting and restarted
        // after, so the test checks that it reloads when brought back.
        val list = controller(SearchPoetryActivity::class.java, "title" to "我的收藏", "type" to 6)
        val rv = list.get().findViewById<RecyclerView>(R.id.rv)
        waitUntil("the favourite") { rv.count() == 1 }
        assertFalse(list.get().visible(R.id.viewNoData))
        list.pause().stop()
        poem.click(R.id.ivRight)
        // Unfavouriting keeps the LitePal row for pid 6 and only sets isFlavor to 0, otherwise
        // findFirst would find nothing.
        assertEquals(0, LitePal.where("pid=?", "6").findFirst(PoetryModel::class.java).isFlavor)
        list.restart().resume()
        waitUntil("the empty list") { rv.count() == 0 }
        assertTrue(list.get().visible(R.id.viewNoData))
    }

    @Test
    fun authorShowsProfileEventsThatExpandAndTheirPoems() {
        val author = start(AuthorActivity::class.java, "author" to "李白")
        val rv = author.findViewById<RecyclerView>(R.id.rv)
        // The profile and the event list both come from the server, and 李白 has exactly two events
        // in the stub data.
        waitUntil("the profile and events") { author.text(R.id.tvAuthor) == "李白" && rv.count() == 2 }
        assertTrue(author.text(R.id.tvProfile).contains("诗仙"))
        // Clicking an event's cbTitle toggles its tvEvent between VISIBLE and GONE.
        fun event() = rv.row(0).findViewById<View>(R.id.tvEvent).visibility
        rv.row(0).findViewById<View>(R.id.cbTitle).performClick()
        assertEquals(View.VISIBLE, event())
        rv.row(0).findViewById<View>(R.id.cbTitle).performClick()
        assertEquals(View.GONE, event())
        author.click(R.id.tvTitleRight)
        val poems = nextStarted(SearchPoetryActivity::class.java)
        // tvTitleRight opens the author's poems as a type 4 search titled with the name.
        assertEquals("李白" to 4, poems.getStringExtra("title") to poems.getIntExtra("type", -1))
    }

    @Test
    fun favouriteIdiomIsShownSetListedClearedAndGone() {
        // The idiom is passed whole as a Serializable extra, so the page shows it without asking
        // the server.
        val model = ChengYuModel("守株待兔", "shǒu zhū dài tù", "比喻死守狭隘经验，不知变通。", "《韩非子·五蠹》", 0)
        val idiom = start(ChengYuActivity::class.java, "chengyu" to model)
        assertEquals("shǒu zhū dài tù", idiom.text(R.id.tvPY))
        assertEquals("《韩非子·五蠹》", idiom.text(R.id.tvFrom))
        assertFalse(idiom.findViewById<ImageView>(R.id.ivRight).isSelected)
        idiom.click(R.id.ivRight)
        val list = controller(SearchCYActivity::class.java, "title" to "我的收藏")
        val rv = list.get().findViewById<RecyclerView>(R.id.rv)
        waitUntil("the favourite") { rv.count() == 1 }
        assertEquals("我的收藏", list.get().text(R.id.tvTitle))
        list.pause().stop()
        start(ChengYuActivity::class.java, "chengyu" to model).apply {
            assertTrue(findViewById<ImageView>(R.id.ivRight).isSelected)
            click(R.id.ivRight)
        }
        list.restart().resume()
        waitUntil("the empty list") { rv.count() == 0 }
        assertTrue(list.get().visible(R.id.viewNoData))
        // Favouriting and then clearing leaves exactly one stored row for the idiom, not zero and
        // not a duplicate.
        assertEquals(1, LitePal.where("name=?", "守株待兔").find(ChengYuModel::class.java).size)
    }
}
