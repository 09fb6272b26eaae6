/*
 * Runs in one of two modes, chosen by whether the intent carries a "title" extra. Without it, the
 * screen is a paged idiom search: Enter in etSearch stores the text as viewModel.tag, request asks
 * for a first page, and scrolling to the end asks for more. Each reply arrives in updateUI under a
 * TYPE_CHENGYU_* type. With the extra, the screen shows the flavor list instead, reloaded on every
 * resume, with load more turned off and an empty-list view. Tapping an idiom opens ChengYuActivity
 * with its model.
 */
package com.bralaria.viewmodel.view.act

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.utils.ToastUtils
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.init
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.model.BaseListModel
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.view.ada.CommonAdapter
import com.bralaria.viewmodel.viewmodel.MainViewModel
import com.bralaria.viewmodel.viewmodel.SearchChengYuViewModel
import kotlinx.android.synthetic.main.act_search_chengyu.*

class SearchCYActivity : BaseActivity<SearchChengYuViewModel>(), OnLoadMoreListener, OnItemClickListener,
    View.OnKeyListener {



    // True when the intent has a "title" extra. It is set once in initUI and read by onResume to
    // decide whether to reload the flavor list.
    private var isFlavor = false

    // Load more and its listener are set up here for search mode; initUI turns them off again in
    // flavor mode.
    private val mAdapter: CommonAdapter<ChengYuModel> by lazy {
        val ada = CommonAdapter<ChengYuModel>(R.layout.item_chengyu)
        ada.loadMoreModule?.let {
            it.isEnableLoadMore = true
            ada.animationEnable = true
            ada.isAnimationFirstOnly = false
            ada.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
            it.setOnLoadMoreListener(this)
            ada.setOnItemClickListener(this)
        }
        ada
    }

    override fun getLayoutId(): Int = R.layout.act_search_chengyu

    override fun getTitleName(): Int = R.string.flavor

    override fun initUI() {
        rv.init(mAdapter)
        isFlavor = intent.getStringExtra("title") != null
        // Search mode shows the search bar and hides the toolbar. Nothing is fetched until the
        // user presses Enter.
        if (!isFlavor) {
            btnCancel.setOnClickListener { finish() }
            etSearch.setOnKeyListener(this)
            searchTool.visibility = View.VISIBLE
            hideToolbar()
        } else {
            viewModel.getFlavor()
            // The flavor list arrives in one piece, so paging is switched off and the listener
            // detached to keep onLoadMore from firing.
            mAdapter.loadMoreModule?.let {
                it.isEnableLoadMore = false
                it.setOnLoadMoreListener(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFlavor) {
            viewModel.getFlavor()
        }
    }

    override fun getViewModelClass(): Class<SearchChengYuViewModel> = SearchChengYuViewModel::class.java


    override fun updateUI(ld: LiveDataBean) {
        // Payload types are MainViewModel's TYPE_CHENGYU_* values for the search pages. Type -1 is
        // the flavor list.
        when (ld.type) {
            MainViewModel.TYPE_CHENGYU_LIST -> {
                // A fresh result replaces the list and scrolls back to the top. A later page, in
                // the next branch, is appended and closes the loading footer.
                rv.smoothScrollToPosition(0)
                val model = ld.o as BaseListModel<ChengYuModel>
                mAdapter.setNewData(model.papers)

            }
            MainViewModel.TYPE_CHENGYU_LIST_LOAD -> {
                val model = ld.o as BaseListModel<ChengYuModel>
                mAdapter.addData(model.papers)
                mAdapter.loadMoreModule?.loadMoreComplete()

            }
            MainViewModel.TYPE_CHENGYU_LIST_LOAD_FAIL -> {
                mAdapter.loadMoreModule?.loadMoreFail()
            }
            // loadMoreEnd marks the last page, so the adapter stops asking for more.
            MainViewModel.TYPE_CHENGYU_LIST_LOAD_NO_DATA -> {
                mAdapter.loadMoreModule?.loadMoreEnd()
            }

            -1 -> {
                val model = ld.o as MutableList<ChengYuModel>
                mAdapter.setNewData(model)
                // Only the flavor list toggles viewNoData; an empty search result leaves that view
                // as it was.
                if (model.isEmpty()) {
                    viewNoData.visibility=View.VISIBLE
                } else {
                    viewNoData.visibility=View.GONE
                }
            }


        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            val text = etSearch.text.toString()
            if (TextUtils.isEmpty(text)) {
                ToastUtils.warning("请输入要查询的内容")
            } else {
                viewModel.tag = text
                request()
            }
        }
        // Returning false lets the key event continue to the view's own handling.
        return false
    }


    override fun onLoadMore() {
        // true marks a load-more request. The results come back as TYPE_CHENGYU_LIST_LOAD, _FAIL or
        // _NO_DATA.
        viewModel.getChengYuList(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, p: Int) {
        launchActivity(ChengYuActivity::class.java, mapOf("chengyu" to mAdapter.getItem(p)))
    }

    override fun request() {
        super.request()
        // false asks for a fresh list, which comes back as TYPE_CHENGYU_LIST.
        viewModel.getChengYuList(false)
    }


}
