/*
 * User-module contract: sign-in state, user id, token, a sign-in with four callbacks, a suspending
 * user sync, and dropping pending callbacks.
 */
package com.syretro.nebula.librarybase.interfaces.user

import androidx.fragment.app.Fragment

interface IUserInfoSpi {
    fun isUserLogin(): Boolean
    fun getUserId(): Long?
    fun gotoLogin(
        fragment: Fragment,
        loginSuccessCallback: (() -> Unit)?,
        loginFailedCallBack: (() -> Unit)?,
        syncSuccessCallback: () -> Unit,
        syncFailedCallBack: (Int) -> Unit
    )
    fun getToken(): String?
    suspend fun syncPalmIdUserInfo()
    fun clearCallback()
}
