/*
 * Shows a three-column grid of search terms and opens SearchPoetryActivity with a title and a
 * search type. The radio group writes the chosen tab to viewModel.tabIndex in onCheckedChanged,
 * and onItemClick reads it back to pick the type, so the two mappings must stay in step (0 mode, 1
 * year, 2 class, 3 author). Text typed into etSearch and confirmed with Enter is always sent as a
 * content search. The view model delivers new term lists through updateUI.
 */
package com.bralaria.viewmodel.view.act

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.utils.ToastUtils
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.view.ada.CommonAdapter
import com.bralaria.viewmodel.utils.SEARCH_TYPE_AUTHOR
import com.bralaria.viewmodel.utils.SEARCH_TYPE_CLASS
import com.bralaria.viewmodel.utils.SEARCH_TYPE_CONTENT
import com.bralaria.viewmodel.utils.SEARCH_TYPE_MODE
import com.bralaria.viewmodel.utils.SEARCH_TYPE_YEAR
import com.bralaria.viewmodel.viewmodel.SearchViewModel
import kotlinx.android.synthetic.main.act_search.*

class SearchActivity : BaseActivity<SearchViewModel>(),OnItemClickListener,RadioGroup.OnCheckedChangeListener {

    // The animation settings and the item click listener are applied only inside the let block, so
    // they take effect only when the adapter has a load-more module; load more itself is never
    // enabled here.
    private val mAdapter : CommonAdapter<String> by lazy {
        val ada= CommonAdapter<String>(R.layout.item_search)
        ada.loadMoreModule?.let {
            ada.animationEnable = true
            ada.isAnimationFirstOnly = false
            ada.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
            ada.setOnItemClickListener(this)
        }
        ada
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_search
    }

    override fun initUI() {
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = mAdapter
        rg.setOnCheckedChangeListener(this)
        btnCancel.setOnClickListener {
            finish()
        }
        // This is checked after the group's listener is attached, so a change to this button
        // reaches onCheckedChanged and sets tabIndex to 0.
        rbMode.isChecked=true
        // Only the key-up of Enter is acted on, so one press does not launch twice, once for
        // key-down and once for key-up.
        etSearch.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    &&  event.action == KeyEvent.ACTION_UP) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val text = etSearch.text.toString()
                if (TextUtils.isEmpty(text)){
                    ToastUtils.warning("请输入要查询的内容")
                } else {
                    // Typed searches always search the content. Tapped items search by their tab.
                    launchActivity(SearchPoetryActivity::class.java, mapOf("title" to text, "type" to SEARCH_TYPE_CONTENT))
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still receives it.
            false
        }
    }

    override fun getTitleName(): Int {
        return 0
    }


    override fun updateUI(ld: LiveDataBean) {
        // The list jumps to the top before its data is replaced, so the new terms are shown from
        // their first item.
        rv.scrollToPosition(0)
        mAdapter.setNewData(ld.o as MutableList<String>)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val s = mAdapter.getItem(position)
        // A tabIndex outside 0 to 3 matches no branch, and the tap does nothing.
        when (viewModel.tabIndex) {
            0 -> {
                launchActivity(SearchPoetryActivity::class.java, mapOf("title" to s, "type" to SEARCH_TYPE_MODE))
            }
            1 -> {
                launchActivity(SearchPoetryActivity::class.java, mapOf("title" to s, "type" to SEARCH_TYPE_YEAR))
            }
            2 -> {
                launchActivity(SearchPoetryActivity::class.java, mapOf("title" to s, "type" to SEARCH_TYPE_CLASS))
            }
            3 -> {
                launchActivity(SearchPoetryActivity::class.java, mapOf("title" to s, "type" to SEARCH_TYPE_AUTHOR))
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbMode -> {
                viewModel.tabIndex = 0
            }
            R.id.rbYear -> {
                viewModel.tabIndex = 1
            }
            R.id.rbClass -> {
                viewModel.tabIndex = 2
            }
            R.id.rbAuthor -> {
                viewModel.tabIndex = 3
            }
        }
    }

}
