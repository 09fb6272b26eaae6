/*
 * Offers two buttons that open search screens titled with the flavor string. One opens a poetry
 * search of type SEARCH_TYPE_FLAVOR, and the other opens the SearchCYActivity search. The activity
 * handles its own clicks, makes no requests and ignores LiveData updates.
 */
package com.bralaria.viewmodel.view.act

import android.view.View
import android.widget.TextView
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.base.BaseActivity
import com.bralaria.baselibrary.extend.batchSetOnClickListener
import com.bralaria.viewmodel.R
import com.bralaria.viewmodel.launchActivity
import com.bralaria.viewmodel.utils.SEARCH_TYPE_FLAVOR
import com.bralaria.viewmodel.viewmodel.FlavorViewModel

class FlavorActivity : BaseActivity<FlavorViewModel>(),View.OnClickListener {
    override fun getViewModelClass(): Class<FlavorViewModel> {
        return FlavorViewModel::class.java
    }

    override fun initUI() {
        // Registers this activity as the click listener on both text views so onClick can branch
        // on the view id.
        batchSetOnClickListener(this,findViewById<TextView>(R.id.tvPoetry),findViewById<TextView>(R.id.tvCY))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            com.nmbf.poetry.R.id.tvPoetry->{
                launchActivity(SearchPoetryActivity::class.java, mapOf("title" to getString(R.string.flavor),"type" to SEARCH_TYPE_FLAVOR))
            }
            com.nmbf.poetry.R.id.tvCY->{
                // Passes only the title; unlike the poetry search, no type extra is sent.
                launchActivity(SearchCYActivity::class.java, mapOf("title" to getString(R.string.flavor)))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_flavor
    }

    override fun getTitleName(): Int {
        return R.string.flavor
    }

    override fun updateUI(ld: LiveDataBean) {
    }

}
