/*
 * Answers login-state, user-id and token queries and starts login or sync, delegating each call to
 * PalmIdHelper or UserInfoHelper. @AutoService registers the class as an IUserInfoSpi provider.
 */
package com.syretro.mine.iml

import androidx.fragment.app.Fragment
import com.google.auto.service.AutoService
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi

@AutoService(IUserInfoSpi::class)
class UserInfoIml : IUserInfoSpi {

    override fun isUserLogin(): Boolean {
        return PalmIdHelper.isLogin()
    }

    override fun getUserId(): Long? {
        // A null or blank stored id maps to null. Any other value is parsed with toLong(), so a
        // non-numeric id such as "abc" throws NumberFormatException.
        return UserInfoHelper.instance.getUserId().let {
            if (it.isNullOrBlank()) null else it.toLong()
        }
    }

    /**
     * All four callbacks are forwarded unchanged. Only the two login callbacks may be null.
     */
    override fun gotoLogin(
        fragment: Fragment,
        loginSuccessCallback: (() -> Unit)?,
        loginFailedCallBack: (() -> Unit)?,
        syncSuccessCallback: () -> Unit,
        syncFailedCallBack: (Int) -> Unit
    ) {
        PalmIdHelper.login(
            fragment,
            loginSuccessCallback,
            loginFailedCallBack,
            syncSuccessCallback,
            syncFailedCallBack
        )
    }

    override fun getToken(): String? {
        return PalmIdHelper.getPalmIdToken()
    }

    override suspend fun syncPalmIdUserInfo() {
        PalmIdHelper.syncPalmIdUserInfo(null)
    }

    override fun clearCallback() {
        //清除相关回调
        PalmIdHelper.clear()
    }
}
