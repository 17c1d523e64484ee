/*
 * Stores the signed-in user's login flag, id, name, avatar URL and info string through
 * DataStoreUtil under fixed keys, logging each read and write. Callers share one lazily built
 * instance. The companion's init block runs once, when the companion is first touched. If the
 * stored login flag is set, it starts an IO coroutine that either syncs user info through
 * PalmIdHelper or fetches the family list. loginOut resets every key and clears family info.
 */
package com.syretro.mine.helper

import android.app.Application
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoHelper {
    /**
     * Taken from CommonApplication when the helper is built, so the application must exist before
     * instance is first read.
     */
    val mContext: Application = CommonApplication.getApplication()

    companion object {
        private const val USER_LOGIN_STATE = "userLoginState"
        private const val USER_ID = "user_id"
        private const val USER_NAME = "user_name"
        private const val USER_AVATARURL = "user_avatarurl"
        private const val USER_INFO = "userInfo"
        val instance by lazy { UserInfoHelper() }
        init {
            LogUtil.d("UserInfoHelper init")
            // This reads instance inside the companion's own initializer, so the first access to
            // instance builds the helper and then runs this startup check.
            if(instance.getUserLoginState()) {
                LogUtil.d("UserInfoHelper init userLoginState = true")
                GlobalScope.launch(Dispatchers.IO) {
                    // Getters default to an empty string, so empty means the id was never stored
                    // or was reset by loginOut; only then is user info synced instead of fetching
                    // the family list.
                    if(instance.getUserId().isNullOrEmpty()){
                        PalmIdHelper.syncPalmIdUserInfo {
                            LogUtil.i("UserInfoHelper init 同步数据 ："+it)
                        }
                    }else{
                        val familyUserSpi = ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
                        // If no IFamilyUserSpi is loaded, the safe call skips the fetch silently.
                        familyUserSpi?.getFamilyListFromRemote()
                    }

                }
            }
        }
    }
    // 读取用户登录状态
    fun getUserLoginState(): Boolean {
        val output = DataStoreUtil.output(mContext, USER_LOGIN_STATE, false)
        LogUtil.i("userLoginState output : " + output)
        return output
    }

    // 设置用户登录状态
    fun setUserLoginState(value: Boolean) {
        LogUtil.i("userLoginState  set : " + value)
        DataStoreUtil.input(mContext, USER_LOGIN_STATE, value)
    }

    // 读取用户信息
    fun getUserInfo(): String? {
        val output = DataStoreUtil.output(mContext, USER_INFO, "")
        LogUtil.i("userInfo output : " + output)
        return output
    }

    // 设置用户信息
    fun setUserInfo(value: String?) {
        LogUtil.i("userInfo set : " + value)
        // Null is stored as an empty string, matching the getters' default, so readers never see a
        // difference between cleared and unset.
        if(value == null) DataStoreUtil.input(mContext, USER_INFO, "") else DataStoreUtil.input(mContext, USER_INFO, value)
    }

    // 读取用户信息
    fun getUserName(): String? {
        val output = DataStoreUtil.output(mContext, USER_NAME, "")
        LogUtil.i("USER_NAME output : " + output)
        return output
    }

    // 设置用户信息
    fun setUserName(value: String?) {
        LogUtil.i("USER_NAME set : " + value)
        if(value == null) DataStoreUtil.input(mContext, USER_NAME, "") else DataStoreUtil.input(mContext,
            USER_NAME, value)
    }

    // 读取用户信息
    fun getUser_avatarurl(): String? {
        val output = DataStoreUtil.output(mContext, USER_AVATARURL, "")
        LogUtil.i("user_avatarurl output : " + output)
        return output
    }

    // 设置用户信息
    fun setUser_avatarurl(value: String?) {
        LogUtil.i("user_avatarurl set : " + value)
        if(value == null) DataStoreUtil.input(mContext, USER_AVATARURL, "") else DataStoreUtil.input(mContext,
            USER_AVATARURL, value)
    }

    // 读取用户信息
    fun getUserId(): String? {
        val output = DataStoreUtil.output(mContext, USER_ID, "")
        LogUtil.i("userInfo output : " + output)
        return output
    }

    //设置用户ID
    fun setUserId(value: String?) {
        LogUtil.i("openId set : " + value)
        if(value == null) DataStoreUtil.input(mContext, USER_ID, "") else DataStoreUtil.input(mContext, USER_ID, value)
    }
    //退出登录
    fun loginOut(){
        LogUtil.w("退出登录 清除本地缓存")
        // Keys are overwritten with their getters' defaults rather than removed. After logout,
        // getUserLoginState returns false, and the next startup skips the sync.
        PalmIdHelper.setXuanniaoId(mContext,"")
        DataStoreUtil.input(mContext, USER_LOGIN_STATE, false)
        DataStoreUtil.input(mContext, USER_ID, "")
        DataStoreUtil.input(mContext, USER_NAME, "")
        DataStoreUtil.input(mContext, USER_AVATARURL, "")
        DataStoreUtil.input(mContext, USER_INFO, "")
        val familyUserSpi = ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
        // Family info is cleared only when an IFamilyUserSpi is loaded; the local keys above are
        // reset either way.
        familyUserSpi?.clearFamilyInfo()
    }

}
