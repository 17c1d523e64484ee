/*
 * Holds the login screen's state as LiveData and runs the palm id login and profile-sync flows.
 * getSystemLanguage posts the repository result, or null on error, to mUserProtocolIsSuccess.
 * palmIdLogin opens the palm center at once if already logged in; otherwise it checks the network
 * on the main thread and starts a login whose callbacks update the local login state and post the
 * outcome to mLoginSuccess. getPalmIdUserInfoAndUpdateLocal fetches the remote profile, stores
 * xuanniaoId, and pushes a background sync only when the nickname or avatar differ from local
 * values.
 */
package com.syretro.mine.viewmodel

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.syretro.mine.R
import com.syretro.mine.api.UserRepository
import com.syretro.mine.bean.PalmIDUserBean
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.net.launchRequest
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel() {

    /**
     * 登录成功回调
     * true 成功 false 失败
     */
    var mLoginSuccess = MutableLiveData<Boolean>()

    /**
     * 获取到是否勾单协议的标记
     * null 获取失败
     */
    var mUserProtocolIsSuccess = MutableLiveData<String>()

    /**
     * Starts at 0 rather than empty, so a new observer receives a count as soon as it subscribes.
     */
    var mUnreadMessageCount: MutableLiveData<Int?> = MutableLiveData(0)

    /**
     * 获取系统当前语言
     */
    fun getSystemLanguage() {
        // Both callbacks use postValue, so the result is delivered whichever thread launchRequest
        // runs them on.
        launchRequest(
            {
                UserRepository.getSystemLanguage()
            },
            success = {
                mUserProtocolIsSuccess.postValue(it)
            },
            error = {
                mUserProtocolIsSuccess.postValue(null)
            }
        )
    }

    /**
     * palm id 登录
     * 如果已经登录 直接打开
     * 登录失败 或者成功后 回调 mLoginSuccess
     * @param activity
     * @param fragment
     */
    fun palmIdLogin(activity: Activity, fragment: Fragment) {
        // The login-state check and openPalmCenter run on an IO thread, not the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            LogUtil.i(
                " UserInfoManager.userLoginState : ${UserInfoHelper.instance.getUserLoginState()}"
            )
            if (PalmIdHelper.isLogin()) {
                PalmIdHelper.openPalmCenter(activity)
                return@launch
            }
            // The network check, login start and toast all run on the main thread.
            withContext(Dispatchers.Main) {
                if (WifiUtils.checkNetOnLine(activity)) {
                    // On success the local login flag is set before true is posted; on failure
                    // loginOut resets local user state before false is posted.
                    PalmIdHelper.login(fragment, null, null, success = {
                        LogUtil.i("palm id 登录成功 ")
                        UserInfoHelper.instance.setUserLoginState(true)
                        mLoginSuccess.postValue(true)
                    }, fail = {
                        LogUtil.e("palm id 登录失败")
                        UserInfoHelper.instance.loginOut()
                        mLoginSuccess.postValue(false)
                    })
                } else {
                    // When offline, nothing is posted to mLoginSuccess, so observers get only this
                    // toast.
                    ToastUtil.showForce(activity,activity.getString(R.string.module_common_net_error))
                }
            }
        }

    }


    /**
     * 判断是否与用户中心同步 如果未同步 则会自动同步
     * 如果已同步 不会进行额外操作
     */
    fun getPalmIdUserInfoAndUpdateLocal(activity: Activity) {
        // A change in either field overwrites both; for example, local name "A" against remote "B"
        // with the same avatar still rewrites both and starts a sync.
        PalmIdHelper.getUserProfile(success = { accessToken, result ->
            val palmIDUserBean = Gson().fromJson(result, PalmIDUserBean::class.java)
            val xuanniaoId = palmIDUserBean.xuanniaoId
            LogUtil.i("xuanniaoId :$xuanniaoId")
            PalmIdHelper.setXuanniaoId(activity, xuanniaoId)
            val localUserName = UserInfoHelper.instance.getUserName()
            val localUserAvatarUrl = UserInfoHelper.instance.getUser_avatarurl()
            if (localUserName != palmIDUserBean.nickname || localUserAvatarUrl != palmIDUserBean.avatarUrl) {
                UserInfoHelper.instance.setUserName(palmIDUserBean.nickname)
                UserInfoHelper.instance.setUser_avatarurl(palmIDUserBean.avatarUrl)
                LogUtil.i("如果本地数据有变化 需要再同步一次")
                // GlobalScope is used so the sync is not cancelled when viewModelScope is cleared
                // with this ViewModel.
                GlobalScope.launch(Dispatchers.IO) {
                    PalmIdHelper.syncPalmIdUserInfo {
                        LogUtil.i("syncPalmIdUserInfo  reslut: $it")
                    }
                }
            }
        }, fail = {
            LogUtil.e("palm id 获取用户信息失败")
        })
    }
}
