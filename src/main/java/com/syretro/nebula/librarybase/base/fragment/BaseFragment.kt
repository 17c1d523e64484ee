/*
 * Base of fragments that inflate their layout through data binding. onCreate calls initViewModel,
 * and onCreateView inflates the layout named by getDataBindingConfig and sets the view model as
 * its variable. Subclasses must create the view model in initViewModel, since getDataBindingConfig
 * runs later and hands it on. Helpers show one loading dialog at a time, show toasts, close the
 * keyboard and open links.
 */
package com.syretro.nebula.librarybase.base.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.librarybase.utils.ToastUtil

abstract class BaseFragment : Fragment() {
    private var mLoadingDialog: ProgressDialog? = null

    abstract fun initViewModel()

    abstract fun getDataBindingConfig(): DataBindingConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val config = getDataBindingConfig()
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, config.layoutId, container, false)
        // Without a lifecycle owner, LiveData in the layout is not observed, such as the unread
        // count that MineFragmentBindingImpl registers.
        binding.lifecycleOwner = viewLifecycleOwner
        // A binding without that variable returns false, and the view model is not set, with no
        // error.
        binding.setVariable(config.variableId, config.viewModel)
        return binding.root
    }

    /**
     * Scoped to this fragment: the same instance comes back across configuration changes until the
     * fragment is destroyed.
     */
    protected fun <T : ViewModel> getFragmentScopeViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)

    /**
     * True when the fragment handled the back press itself.
     */
    open fun onBackPressed(): Boolean = false

    fun showLoadingDialog(@StringRes stringRes: Int) {
        // Dismisses any earlier dialog, so only one shows.
        hideLoadingDialog()
        mLoadingDialog = ProgressDialog(requireContext()).apply {
            setMessage(getString(stringRes))
            // Back cannot close it; only hideLoadingDialog does.
            setCancelable(false)
            show()
        }
    }

    fun hideLoadingDialog() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    fun showLongToast(@StringRes stringRes: Int) {
        ToastUtil.showForce(requireContext(), stringRes)
    }

    /**
     * Closes the soft keyboard that an earlier screen left open.
     */
    fun toggleSoftInput() {
        // Does nothing when the fragment is not attached to an activity.
        val window = activity?.window ?: return
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    fun openUrlInBrowser(url: String) {
        // Throws ActivityNotFoundException when no app can view the URL.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
