/*
 * Shows the about screen: the installed version name, a rounded app icon, and items for the user
 * agreement, privacy policy, language and updates. onViewCreated looks up the views and wires each
 * item. The agreement, privacy and language items first check connectivity and show a
 * network-error toast when offline. A URL arriving on the view model's mUserProtocolIsSuccess
 * opens in a browser, and UpdateUtils callbacks drive the loading dialog, toasts and the dot on
 * the update item. mIsAttach is set in onAttach and cleared in onDestroyView, which also resets
 * the LiveData and drops its observers.
 */
package com.syretro.mine.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syretro.mine.BR
import com.syretro.mine.R
import com.syretro.mine.helper.UpdateUtils
import com.syretro.mine.helper.UpdateUtils.CHECK_UPDATE_ENUM
import com.syretro.mine.viewmodel.LoginViewModel
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.widget.ItemView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutFragment : BaseFragment() {
    /**
     * True from onAttach until onDestroyView; the HAS_UPDATE branch reads it after its one-second
     * delay to decide whether to touch the dialog and views.
     */
    var mIsAttach = false
    private lateinit var mLoginViewModel: LoginViewModel
    /**
     * Kept as a field rather than a local because the update callbacks reach it outside
     * onViewCreated; they use safe calls since it stays null until the view is looked up.
     */
    var tv_update: ItemView? = null
    private var iv_icon_app: ImageView? = null
    /**
     * getDataBindingConfig reads this lateinit field, so this must run first or the read throws
     * UninitializedPropertyAccessException.
     */
    override fun initViewModel() {
        mLoginViewModel = getFragmentScopeViewModel(LoginViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.mine_about_fragment,
            BR._all,
            mLoginViewModel
        )
    }

    /**
     * Swaps in a new MineFragment in fl_container and returns true; the toolbar's navigation icon
     * also routes here.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.replaceFragment(this, MineFragment(), R.id.fl_container, null, false)
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mIsAttach = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("ma_log","onViewCreated: ")
        // Background check: only HAS_UPDATE and NO_NEW are acted on, toggling the dot, with no
        // dialog or toast.
        checkForUpdate()
        val tvVersion = view.findViewById<TextView>(R.id.tv_version)
        val mToolbar = view.findViewById<Toolbar>(R.id.mToolbar)
        val tvUserAgreement = view.findViewById<ItemView>(R.id.tv_user_agreement)
        val tvPrivacy = view.findViewById<ItemView>(R.id.tv_privacy_policy)
        val tv_language = view.findViewById<ItemView>(R.id.tv_language)
        tv_update = view.findViewById<ItemView>(R.id.tv_update)
        iv_icon_app = view.findViewById(R.id.iv_icon_app)
        handlerWeLifeIcon()
        tvVersion.text = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        tvUserAgreement.setOnItemClickListener {
            if (WifiUtils.checkNetOnLine(requireContext())) {
                openUrlInBrowser(getString(R.string.os_gdpr_user_agreement_link))
            }else{
                ToastUtil.showForce(requireContext(),getString(R.string.module_common_net_error))
            }
        }
        tvPrivacy.setOnItemClickListener {
            if (WifiUtils.checkNetOnLine(requireContext())) {
                openUrlInBrowser(getString(R.string.os_gdpr_default_privacy_link))
            }else{
                ToastUtil.showForce(requireContext(),getString(R.string.module_common_net_error))

            }
        }
        tv_language.setOnItemClickListener {
            // The event is sent before the connectivity check, so a tap is recorded even when
            // offline.
            AthenaUtil.sendAthenaData(null,"wl_user_feedback_cl")

            if (WifiUtils.checkNetOnLine(requireContext())) {
                mLoginViewModel.getSystemLanguage()
            }else{
                ToastUtil.showForce(requireContext(),getString(R.string.module_common_net_error))
            }
        }
        // Manual check: PREPARE shows the loading dialog, TIMEOUT hides it and asks the user to
        // check the network, and HAS_UPDATE and NO_NEW finish the dialog after a pause. COMPLETE
        // only logs; other values are ignored.
        tv_update?.setOnItemClickListener {
            if (!WifiUtils.checkNetOnLine(requireContext())) {
                showLongToast(R.string.module_common_net_error)
                return@setOnItemClickListener
            }
            UpdateUtils.clickToCheckUpdate(requireActivity()) { checkEnum ->
                when (checkEnum) {
                    CHECK_UPDATE_ENUM.PREPARE -> {
                        showLoadingDialog(R.string.module_device_watch_update_checking)
                    }
                    CHECK_UPDATE_ENUM.TIMEOUT -> {
                        hideLoadingDialog()
                        showLongToast(R.string.pls_check_net_connect)
                    }
                    CHECK_UPDATE_ENUM.HAS_UPDATE -> {
                        // The 1000 ms wait runs on Default, and withContext switches back to Main
                        // because dialogs and views must be touched on the main thread.
                        lifecycleScope.launch(Dispatchers.Default) {
                            delay(1000)
                            // The fragment may detach during the delay, and requireContext would
                            // then throw IllegalStateException, so the UI work is skipped.
                            if (mIsAttach) {
                                withContext(Dispatchers.Main) {
                                    hideLoadingDialog()
                                    UpdateUtils.showUpdateDialog(requireContext())
                                    tv_update?.setShowDot(true)
                                }
                            }
                        }
                    }
                    CHECK_UPDATE_ENUM.NO_NEW -> {
                        lifecycleScope.launch(Dispatchers.Default) {
                            delay(1000)
                            withContext(Dispatchers.Main) {
                                hideLoadingDialog()
                                showLongToast(R.string.mine_current_version_newest)
                                tv_update?.setShowDot(false)
                            }
                        }
                    }
                    CHECK_UPDATE_ENUM.COMPLETE -> {
                        LogUtil.i("request firebase complete")
                    }
                    else -> {}
                }
            }
        }

        // Null or empty values are skipped; onDestroyView resets the value to null so a re-created
        // view does not receive the retained URL and open the browser again.
        mLoginViewModel.mUserProtocolIsSuccess.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                LogUtil.i("mUserProtocolIsSuccess :  $it")
                openUrlInBrowser(it)
            }
        })
    }

    /**
     * Loads the launcher mipmap, centre-cropped and then rounded with a 10 dp radius converted to
     * pixels; nothing happens if the icon view was not found.
     */
    private fun handlerWeLifeIcon() {
        iv_icon_app?.let { iconView ->
            Glide.with(requireContext())
                .load(R.mipmap.ic_launcher_welife)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(dp2px(10, requireContext()))))
                .into(iconView)
        }
    }

    private fun checkForUpdate() {
        UpdateUtils.clickToCheckUpdate(requireActivity()) { checkEnum ->
            when (checkEnum) {
                CHECK_UPDATE_ENUM.HAS_UPDATE -> {
                    tv_update?.setShowDot(true)
                }
                CHECK_UPDATE_ENUM.NO_NEW -> {
                    tv_update?.setShowDot(false)
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideLoadingDialog()
        mIsAttach = false
        // Clearing the retained value before removing observers means the next observer registered
        // on this LiveData starts with null, which the observer above ignores.
        mLoginViewModel.mUserProtocolIsSuccess.value = null
        mLoginViewModel.mUserProtocolIsSuccess.removeObservers(viewLifecycleOwner)
    }

}
