package com.syretro.mine.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.syretro.mine.BR
import com.syretro.mine.R
import com.syretro.mine.bean.PalmIDUserBean
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.util.LogUtil
import com.syretro.mine.viewmodel.LoginViewModel
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.px2dp
import com.syretro.nebula.librarybase.widget.ItemView

@Route(path = "/user/MineFragment")
class MineFragment(var needAnimation: Boolean = true) : BaseFragment() {
    private lateinit var mLoginViewModel: LoginViewModel
    private val mUserManager = UserInfoHelper.instance

    private var tv_user_name: TextView? = null
    private var iv_user_avatar: ImageView? = null
    private var item_view_about: ItemView? = null
    private var item_view_message: RelativeLayout? = null
    private var iv_user_info_bg: View? = null
    private var view_head_bg: View? = null

    override fun initViewModel() {
        mLoginViewModel = getFragmentScopeViewModel(LoginViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.mine_fragment, BR.loginViewModel, mLoginViewModel)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initEvent()
        initObserver()
    }

    private fun initView(view: View) {
        tv_user_name = view.findViewById(R.id.tv_user_name)
        iv_user_avatar = view.findViewById(R.id.iv_user_avatar)
        item_view_about = view.findViewById(R.id.item_view_about)
        iv_user_info_bg = view.findViewById(R.id.iv_user_info_bg)
        item_view_message = view.findViewById(R.id.item_view_message)
        view_head_bg = view.findViewById(R.id.view_head_bg)

        toggleSoftInput()

        LogUtil.i("mUserManager.userLoginState : " + mUserManager.getUserLoginState())
        LogUtil.i("mUserManager.userName : " + mUserManager.getUserName())

        if (PalmIdHelper.isLogin()) {
            refreshPalmIdUserInfo()

        } else {
            tv_user_name?.text = getString(R.string.module_device_my_login_register)
        }
    }

    override fun onResume() {
        super.onResume()

        if (PalmIdHelper.isLogin()) {
            item_view_message?.visibility = View.VISIBLE
            refreshPalmIdUserInfo()
            refreshUserAvatarBg(true, TextUtils.isEmpty(mUserManager.getUser_avatarurl()))

            if (WifiUtils.checkNetOnLine(requireContext())) {
                mLoginViewModel.getPalmIdUserInfoAndUpdateLocal(requireActivity())
            }

            ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
                ?.getUnreadMessageCount { num ->
                    LogUtil.d("mUnreadMessageCount=$num")
                    mLoginViewModel.mUnreadMessageCount.postValue(num)
                }
        } else {
            refreshUserAvatarBg(false, true)
            item_view_message?.visibility = View.GONE
            refreshUserName(getString(R.string.module_device_my_login_register))
        }
    }

    private fun refreshPalmIdUserInfo() {
        if (mUserManager.getUserName().isNullOrEmpty()) {
            val userBean: PalmIDUserBean = Gson().fromJson(mUserManager.getUserInfo(), PalmIDUserBean::class.java)
                ?: return

            refreshUserName(userBean.nickname?.trim() ?: "")
            iv_user_avatar?.let {
                Glide.with(requireContext())
                    .load(userBean.avatarUrl)
                    .placeholder(R.drawable.common_icon_user_default_head)
                    .error(R.drawable.common_icon_user_default_head)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            }
        } else {
            mUserManager.getUserName()?.trim()?.let { refreshUserName(it) }
            iv_user_avatar?.let {
                Glide.with(requireContext())
                    .load(mUserManager.getUser_avatarurl())
                    .placeholder(R.drawable.common_icon_user_default_head)
                    .error(R.drawable.common_icon_user_default_head)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            }
        }
    }

    fun refreshUserName(msg: String) {
        if (!PalmIdHelper.isLogin()) {
            tv_user_name?.setTextSize(
                px2dp(
                    resources.getDimension(R.dimen.text_size_54px),
                    requireContext()
                )
            )
            tv_user_name?.text = getString(R.string.module_device_my_login_register)
            iv_user_avatar?.setImageResource(R.drawable.mine_default_user_avatar)
        } else {
            if (msg.length > 15) {
                tv_user_name?.setTextSize(
                    px2dp(
                        resources.getDimension(R.dimen.text_size_36px),
                        requireContext()
                    )
                )
            } else {
                tv_user_name?.setTextSize(
                    px2dp(
                        resources.getDimension(R.dimen.text_size_54px),
                        requireContext()
                    )
                )
            }
            tv_user_name?.text = msg
        }
    }

    private fun initEvent() {
        item_view_about?.setOnItemClickListener {
            activity?.let { activity ->
                FragmentUtil.replaceFragment(
                    activity, AboutFragment(),
                    R.id.fl_container, null, true
                )
            }
        }

        iv_user_info_bg?.setOnClickListener {
            mLoginViewModel.palmIdLogin(requireActivity(), this)
        }

        item_view_message?.setOnClickListener {
            AthenaUtil.sendAthenaData(Bundle(), "wl_me_message_manage")
            gotoMessageList()
        }
    }

    private fun gotoMessageList() {
        val fragment: Fragment = ARouter.getInstance().build("/family/MessageListFragment")
                .withString("message_list_from", "/user/MineFragment").navigation() as Fragment
        FragmentUtil.replaceFragment(this, fragment, R.id.fl_container, null, true)
    }

    fun refreshUserAvatarBg(loginState: Boolean, urlIsEmpty: Boolean) {
        view_head_bg?.visibility = if (loginState && !urlIsEmpty) View.VISIBLE else View.GONE
    }

    private fun initObserver() {
        mLoginViewModel.mLoginSuccess.observe(viewLifecycleOwner) {
            if (it) {
                item_view_message?.visibility = View.VISIBLE
                ToastUtil.showForce(requireContext(), R.string.mine_login_success)
                refreshPalmIdUserInfo()
            } else {
                item_view_message?.visibility = View.GONE
                ToastUtil.showForce(requireContext(), R.string.mine_login_fail)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLoginViewModel.mLoginSuccess.removeObservers(viewLifecycleOwner)
    }

    fun isShowBottomButton(): Pair<Boolean, Boolean> {
        return Pair(true, needAnimation)
    }
}
