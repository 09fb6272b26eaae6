/*
 * Shows an author's profile and list of events, both loaded by the view model for the author name
 * passed in the launch intent. initUI reads that name first because request() and getEvents both
 * use it. Results come back through updateUI: type 1 carries the profile, and any other type
 * carries the event list. Tapping a row's title flips its isCheck flag and redraws that row. The
 * right title button opens a poetry search for this author.
 */
package com.bralaria.viewmodel.view.act

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.init
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.model.AuthorEventModel
import com.bralaria.viewmodel.model.AuthorModel
import com.bralaria.viewmodel.view.ada.CommonAdapter
import com.bralaria.viewmodel.utils.SEARCH_TYPE_AUTHOR
import com.bralaria.viewmodel.viewmodel.AuthorViewModel

class AuthorActivity : BaseActivity<AuthorViewModel>(), OnItemChildClickListener {
    /**
     * Set from the "author" intent extra in initUI; because it is lateinit, reading it before then
     * throws.
     */
    private lateinit var author: String
    override fun getViewModelClass(): Class<AuthorViewModel> {
        return AuthorViewModel::class.java
    }

    /**
     * Built on first use in initUI and registers this activity as the click listener for each
     * row's cbTitle view.
     */
    private val mAdapter: CommonAdapter<AuthorEventModel> by lazy {
        CommonAdapter<AuthorEventModel>(R.layout.item_rv_profile).apply { addChildClickViewIds(R.id.cbTitle);setOnItemChildClickListener(this@AuthorActivity) }
    }

    override fun initUI() {
        findViewById<RecyclerView>(R.id.rv).init(mAdapter)
        author = intent.getStringExtra("author")
        showTvTitleRight()
        request()
        viewModel.getEvents(author)
    }

    override fun onTitleRightClicked() {
        launchActivity(SearchPoetryActivity::class.java, mapOf("title" to author, "type" to SEARCH_TYPE_AUTHOR))
    }

    override fun request() {
        super.request()
        // Only the profile is loaded here; the event list is requested once, directly from initUI.
        viewModel.getAuthorProfile(author)
    }

    override fun updateUI(ld: LiveDataBean) {
        when (ld.type) {
            1 -> {
                val authorModel=ld.o as AuthorModel?
                findViewById<TextView>(R.id.tvProfile).text = Html.fromHtml(authorModel?.profile)
                findViewById<TextView>(R.id.tvAuthor).text=authorModel?.author
            }
            else -> {
                // Any type other than 1 is taken as the event list, and a null list is passed
                // straight to the adapter.
                mAdapter.setNewData(ld.o as MutableList<AuthorEventModel>?)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Toggles the in-memory flag only; nothing is saved, and notifyItemChanged rebinds just
        // this row.
        mAdapter.getItem(position)!!.isCheck = !mAdapter.getItem(position)!!.isCheck
        mAdapter.notifyItemChanged(position)
    }
    override fun getLayoutId(): Int {
        return R.layout.act_author
    }
    override fun getTitleName(): Int {
        return R.string.author_profile
    }
}
