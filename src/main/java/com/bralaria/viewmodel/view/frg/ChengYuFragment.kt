/*
 * Shows a paged list of ChengYuModel items from MainViewModel and opens a detail screen when a row
 * is tapped. initUI attaches the lazily built adapter and asks for the first page, and scrolling
 * to the end calls onLoadMore for further pages. Results come back through updateUI, keyed by
 * MainViewModel type constants. The first page replaces the list and later pages append to it,
 * while failure and no-more-data each switch the load-more footer to the matching state.
 */
package com.bralaria.viewmodel.view.frg

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseFragment
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.init
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.model.BaseListModel
import com.bralaria.viewmodel.model.ChengYuModel
import com.bralaria.viewmodel.view.act.ChengYuActivity
import com.bralaria.viewmodel.view.ada.CommonAdapter
import com.bralaria.viewmodel.viewmodel.MainViewModel

class ChengYuFragment : BaseFragment<MainViewModel>(), OnLoadMoreListener, OnItemClickListener {
    override fun getLayoutId() = R.layout.frg_mingju

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun initUI() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv)
        rv.init(mAdapter)
        request()
    }

    override fun request() {
        super.request()
        // false asks for the first page and onLoadMore passes true, so the two answers arrive
        // under different type constants in updateUI.
        viewModel.getChengYuList(false)
    }

    override fun onLoadMore() {
        viewModel.getChengYuList(true)
    }

    override fun updateUI(ld: LiveDataBean) {
        when (ld.type) {
            MainViewModel.TYPE_CHENGYU_LIST -> {
                val its = (ld.o as BaseListModel<ChengYuModel>).papers
                mAdapter.setNewData(its)
            }
            MainViewModel.TYPE_CHENGYU_LIST_LOAD -> {
                val its = (ld.o as BaseListModel<ChengYuModel>).papers
                mAdapter.addData(its)
                // loadMoreComplete follows addData so the footer leaves its loading state and the
                // next scroll to the end can call onLoadMore again.
                mAdapter.loadMoreModule?.loadMoreComplete()
            }
            MainViewModel.TYPE_CHENGYU_LIST_LOAD_FAIL -> {
                mAdapter.loadMoreModule?.loadMoreFail()
            }
            MainViewModel.TYPE_CHENGYU_LIST_LOAD_NO_DATA -> {
                mAdapter.loadMoreModule?.loadMoreEnd()
            }
        }
    }


    /**
     * Built on first access, which happens in initUI, so rv.init receives this instance. The
     * fragment registers itself as both the load-more listener and the item-click listener.
     */
    private val mAdapter: CommonAdapter<ChengYuModel> by lazy {
        CommonAdapter<ChengYuModel>(R.layout.item_chengyu).apply {
            this.loadMoreModule?.apply {
                isEnableLoadMore = true
                animationEnable = true
                isAnimationFirstOnly = false
                setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
                setOnLoadMoreListener(this@ChengYuFragment)
                setOnItemClickListener(this@ChengYuFragment)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Passes the tapped ChengYuModel under the key "chengyu" for ChengYuActivity to read.
        context?.launchActivity(ChengYuActivity::class.java, mapOf(Pair("chengyu", mAdapter.getItem(position))))
    }

}
