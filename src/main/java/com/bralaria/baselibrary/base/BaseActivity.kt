/*
 * Gives activities a shared layout, ViewModel and title-bar, loading and error views. onCreate
 * inflates getLayoutId() and obtains the getViewModelClass() ViewModel. It then observes
 * mutableLiveData, passing each value to updateUI and hiding loading, and errData, which hides
 * loading and shows the error view. Standard views are looked up before initUI runs. request
 * starts loading, and the retry button hides the error view and calls request again. Every lookup
 * is nullable, so a layout may omit any of the standard ids.
 */
package com.bralaria.baselibrary.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralaria.baselibrary.R

abstract class BaseActivity<T : BaseViewModel> : AppCompatActivity(),
    IBaseView<T> {

    protected var toolbar: ViewGroup? = null
    protected var ivBack: View? = null
    protected var tvTitle: TextView? = null
    protected var ivRight: ImageView? = null
    protected var tvTitleRight: TextView? = null
    protected lateinit var viewModel: T

    private var errView: View? = null
    private var loadingView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set here, since initView below looks up views in it.
        setContentView(getLayoutId())
        // The ViewModel is scoped to this activity.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass())
        viewModel.mutableLiveData.observe(this, Observer {
            updateUI(it)
            hideLoading()
        })
        viewModel.errData.observe(this, Observer {
            hideLoading()
            showErrView(it)
        })

        // initView runs before initUI, so subclasses can use toolbar, tvTitle and the other fields
        // from initUI.
        initView()
        initUI()
    }

    private fun initView() {
        loadingView = findViewById(R.id.loadingView)
        errView = findViewById(R.id.errView)
        // Retry hides the error view and calls request, which in the base version shows the
        // loading view.
        findViewById<View>(R.id.btnRetry)?.setOnClickListener {
            hideErrView()
            request()
        }
        ivBack = findViewById(R.id.ivBack)
        ivBack?.setOnClickListener {
            onTitleLeftClicked()
        }
        ivRight = findViewById(R.id.ivRight)
        ivRight?.setOnClickListener {
            onTitleRightClicked()
        }
        tvTitle = findViewById(R.id.tvTitle)
        // -1 means no title; any other value is used as a string resource id.
        if (getTitleName() != -1) tvTitle?.text = getString(getTitleName())
        tvTitleRight = findViewById(R.id.tvTitleRight)
        tvTitleRight?.setOnClickListener {
            onTitleRightClicked()
        }
        toolbar = findViewById(R.id.toolBar)
    }

    protected fun hideToolbar() {
        toolbar?.visibility = View.GONE
    }

    /**
     * The base version only shows loading; an override that skips super shows no loading view.
     */
    protected open fun request() {
        showLoading()
    }

    protected open fun onTitleLeftClicked() {
        finish()
    }

    protected open fun onTitleRightClicked() {}
    protected fun hideTitleLeft() {
        ivBack?.visibility = View.GONE
    }

    protected fun showTvTitleRight() {
        tvTitleRight?.visibility = View.VISIBLE
    }

    protected fun showTitleImageRight() {
        ivRight?.visibility = View.VISIBLE
    }

    private fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    /**
     * The default ignores the message and only makes the error view visible.
     */
    protected open fun showErrView(it: String) {
        errView?.visibility = View.VISIBLE
    }

    private fun hideErrView() {
        errView?.visibility = View.GONE
    }
}
