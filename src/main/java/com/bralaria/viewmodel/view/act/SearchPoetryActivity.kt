/*
 * Shows a list of poems for the search passed in the intent extras "type" and "title", either as
 * pages from the view model or, for the favourite type, as one unpaged list. initUI copies the
 * search type and text into the view model before it starts any load. Results come back through
 * updateUI, keyed by the LiveDataBean type. Tapping an item opens PoetryActivity with that item's
 * pid.
 */
package com.bralaria.viewmodel.view.act

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.init
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.model.BaseListModel
import com.bralaria.viewmodel.model.PoetryModel
import com.bralaria.viewmodel.view.ada.CommonAdapter
import com.bralaria.viewmodel.utils.SEARCH_TYPE_CONTENT
import com.bralaria.viewmodel.utils.SEARCH_TYPE_FLAVOR
import com.bralaria.viewmodel.viewmodel.MainViewModel
import com.bralaria.viewmodel.viewmodel.SearchPoetryViewModel

class SearchPoetryActivity : BaseActivity<SearchPoetryViewModel>(), OnItemClickListener, OnLoadMoreListener {

    /**
     * Read from the "type" extra in initUI, with -1 when the extra is absent; it picks the title
     * format, whether paging is used and which view-model call fills the list.
     */
    private var searchType = -1 //搜索类型
    private var searchContent = "" //搜索内容

    /**
     * The adapter is lazy, so it is built on first use, which is the init call in initUI; the
     * click and load-more listeners are registered only when loadMoreModule is non-null.
     */
    private val mAdapter: CommonAdapter<PoetryModel> by lazy {
        CommonAdapter<PoetryModel>(R.layout.item_poetry).apply {
            loadMoreModule?.apply {
                isEnableLoadMore = true
                animationEnable = true
                isAnimationFirstOnly = false
                setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
                setOnItemClickListener(this@SearchPoetryActivity)
                setOnLoadMoreListener(this@SearchPoetryActivity)
            }
        }
    }

    override fun getViewModelClass() = SearchPoetryViewModel::class.java

    override fun getLayoutId() = R.layout.act_search_poetry

    override fun getTitleName() = -1

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem returns a nullable item here, so an out-of-range position launches
        // PoetryActivity with a null "id".
        launchActivity(this, PoetryActivity::class.java, mapOf("id" to mAdapter.getItem(position)?.pid))
    }

    override fun initUI() {
        init(findViewById<RecyclerView>(R.id.rv), mAdapter)

        searchType = intent.getIntExtra("type", -1)
        searchContent = intent.getStringExtra("title")
        // A content search wraps the text in a "contains" label, so searching 月 shows 包含"月"; every
        // other type shows the text as it is.
        if (searchType == SEARCH_TYPE_CONTENT) {
            tvTitle?.text = "包含\"$searchContent\""
        } else {
            tvTitle?.text = searchContent
        }
        // Both fields are set before getFlavor or getPoetryList runs, since neither call takes the
        // search as an argument.
        viewModel.searchContent = searchContent
        viewModel.searchType = searchType

        // The favourite list is not paged: load-more is switched off and its listener removed, and
        // the list comes from getFlavor(), whose result arrives as type -1 in updateUI.
        if (searchType == SEARCH_TYPE_FLAVOR) { //不分页，关闭加载更多
            mAdapter.loadMoreModule?.isEnableLoadMore = false
            mAdapter.loadMoreModule?.setOnLoadMoreListener(null)
            viewModel.getFlavor()
        } else {
            request()
        }
    }

    override fun onResume() {
        super.onResume()
        // The favourite list is fetched again on every resume, not only when the UI is set up.
        if (searchType == SEARCH_TYPE_FLAVOR) {
            viewModel.getFlavor()
        }
    }

    override fun onLoadMore() {
        // true asks for the next page; request() passes false to fetch the first page.
        viewModel.getPoetryList(true)
    }

    override fun request() {
        // The base request() runs before the first-page fetch starts.
        super.request()
        viewModel.getPoetryList(false)
    }

    override fun updateUI(ld: LiveDataBean) {
        when (ld.type) {
            // TYPE_JUZI_LIST replaces the list with the first page. TYPE_JUZI_LIST_LOAD appends the
            // next page and ends the loading state.
            MainViewModel.TYPE_JUZI_LIST -> { //查询诗词
                // Unchecked cast: if the payload for these types is not a BaseListModel, this
                // throws ClassCastException.
                val data = ld.o as BaseListModel<PoetryModel>
                mAdapter.setNewData(data.papers)
            }
            MainViewModel.TYPE_JUZI_LIST_LOAD -> { //加载更多
                val data = ld.o as BaseListModel<PoetryModel>
                mAdapter.addData(data.papers)
                mAdapter.loadMoreModule?.loadMoreComplete()
            }
            MainViewModel.TYPE_JUZI_LIST_LOAD_FAIL -> { //加载错误
                // Puts the load-more footer into its failed state, and nothing is appended.
                mAdapter.loadMoreModule?.loadMoreFail()
            }
            MainViewModel.TYPE_JUZI_LIST_LOAD_NO_DATA -> { //最后一页
                // Tells the load-more module that the last page has been reached, so it stops
                // asking for more.
                mAdapter.loadMoreModule?.loadMoreEnd()
            }
            -1 -> {
                val data = ld.o as MutableList<PoetryModel>
                mAdapter.setNewData(data)
                // The empty view is shown or hidden only for the favourite list; the paged types
                // never change viewNoData.
                if (data.isEmpty()) findViewById<LinearLayout>(R.id.viewNoData).visibility = View.VISIBLE
                else findViewById<LinearLayout>(R.id.viewNoData).visibility = View.GONE
            }
        }
    }
}
