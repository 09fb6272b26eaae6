/*
 * Shows a paged list of MingJuModel items in a RecyclerView and opens PoetryActivity for a tapped
 * item. initUI binds the lazily built adapter and asks MainViewModel for the first page, and
 * reaching the end of the list calls onLoadMore for the next page. MainViewModel answers through
 * updateUI with a LiveDataBean. Its type decides whether the list is replaced, a page is appended,
 * the load is marked as failed or the end of the data is marked.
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
import com.bralaria.viewmodel.model.MingJuModel
import com.bralaria.viewmodel.view.act.PoetryActivity
import com.bralaria.viewmodel.view.ada.CommonAdapter
import com.bralaria.viewmodel.viewmodel.MainViewModel

class MingJuFragment : BaseFragment<MainViewModel>(), OnLoadMoreListener, OnItemClickListener {

    private val mAdapter: CommonAdapter<MingJuModel> by lazy {
        CommonAdapter<MingJuModel>(R.layout.item_mingju).apply {
            // The item click listener is also registered inside this block, so both taps and
            // paging are wired only when the adapter has a load-more module.
            loadMoreModule?.let { lm->
                lm.isEnableLoadMore=true
                animationEnable = true
                isAnimationFirstOnly = false
                setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
                lm.setOnLoadMoreListener(this@MingJuFragment)
                setOnItemClickListener(this@MingJuFragment)
            }
        }
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun initUI() {
        // The fragment's view must already exist here, because the non-null assertion throws if it
        // does not.
        val rv = view!!.findViewById<RecyclerView>(R.id.rv)
        init(rv, mAdapter)
        request()
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_mingju
    }

    override fun onLoadMore() {
        viewModel.getMingJuList(true)
    }

    override fun request() {
        super.request()
        // The false flag loads the first page, whose result replaces the list as
        // TYPE_JUZI_LIST; onLoadMore passes true and gets TYPE_JUZI_LIST_LOAD, which appends.
        viewModel.getMingJuList(false)
    }

    override fun updateUI(ld: LiveDataBean) {
        when (ld.type) {
            MainViewModel.TYPE_JUZI_LIST -> {
                val mm = ld.o as BaseListModel<MingJuModel>
                mAdapter.setNewData(mm.papers)
            }
            MainViewModel.TYPE_JUZI_LIST_LOAD -> {
                val mm = ld.o as BaseListModel<MingJuModel>
                mAdapter.addData(mm.papers)
                // Completing after the append lets the adapter call onLoadMore again for the
                // following page.
                mAdapter.loadMoreModule?.loadMoreComplete()
            }
            MainViewModel.TYPE_JUZI_LIST_LOAD_FAIL -> mAdapter.loadMoreModule?.loadMoreFail()
            // The end state tells the adapter that no pages remain, so onLoadMore is no longer
            // triggered.
            MainViewModel.TYPE_JUZI_LIST_LOAD_NO_DATA -> mAdapter.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        context?.let { ctx ->
            val mm = mAdapter.getItem(position)
            // A null item gives a null id, which is still passed under the "id" key.
            val id = mm?.pId
            launchActivity(ctx, PoetryActivity::class.java, mapOf("id" to id))
        }
    }
}
