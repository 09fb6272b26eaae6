/*
 * Base fragment that inflates the subclass layout, gets a ViewModel of the subclass's type, and
 * ties the loading and error views to that ViewModel's two LiveData streams. A posted data value
 * calls updateUI and then hides loading. A posted error string hides loading and shows the error
 * view. The retry button hides the error view and calls request(). Subclass overrides of request()
 * start the work and post the result to mutableLiveData or errData. viewModel is assigned before
 * initUI runs, so initUI can use it.
 */
package com.bralaria.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralaria.baselibrary.LiveDataBean
import com.bralaria.baselibrary.R

abstract class BaseFragment<T : BaseViewModel> : Fragment() {

    /**
     * Looked up by id in initView; if the layout lacks these ids they stay null and show/hide do
     * nothing.
     */
    private var loadingView: View? = null
    private var errView: View? = null

    protected lateinit var viewModel: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass())
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed; values must
        // be non-null, as !! throws on null.
        viewModel.mutableLiveData.observe(viewLifecycleOwner, object : Observer<LiveDataBean> {
            override fun onChanged(t: LiveDataBean?) {
                updateUI(t!!)
                hideLoading()
            }

        })
        viewModel.errData.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(t: String?) {
                hideLoading()
                showErrView(t!!)
            }
        })
        // initView must run after the view exists, since it reads view; initUI comes last so
        // subclasses see views and viewModel ready.
        initView()
        initUI()
    }

    private fun initView() {
        loadingView = view?.findViewById<View>(R.id.loadingView)
        errView = view?.findViewById<View>(R.id.errView)
        view?.findViewById<View>(R.id.btnRetry)?.setOnClickListener {
            hideErrView()
            request()
        }
    }

    /**
     * Only shows the loading view; overrides should call super and then post their outcome to
     * mutableLiveData or errData, whose observers hide loading.
     */
    protected open fun request() {
        showLoading()
    }

    private fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    /**
     * The message is ignored here; subclasses override this to display it.
     */
    protected open fun showErrView(it: String) {
        errView?.visibility = View.VISIBLE
    }

    private fun hideErrView() {
        errView?.visibility = View.GONE
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun getViewModelClass(): Class<T>

    protected abstract fun initUI()

    protected abstract fun updateUI(ld: LiveDataBean)

}
