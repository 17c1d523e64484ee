/*
 * Runs the account sign-in and mirrors the result into UserInfoHelper and the settings store.
 * login starts the sign-in and keeps its callback in mPendingLogin. On a profile, login launches
 * syncPalmIdUserInfo on the main thread, which asks UserRepository for the backend user off the
 * main thread and stores its fields. init must run first, because the token, profile and sync
 * calls all read mApplication.
 */
package com.syretro.mine.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.syretro.mine.api.UserRepository
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import standin.palmid.PalmId

/**
 * PalmID sign-in, its profile, and the user that the backend keeps for the PalmID account.
 */
object PalmIdHelper {
    /**
     * Settings key under which setXuanniaoId stores the id.
     */
    private const val XUANNIAO_ID = "xuanniaoId"
    /**
     * Code given to fail when the sign-in succeeded but the backend sync did not.
     */
    const val SYNC_FAILED = -1

    /**
     * Set by init; any call that reads it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mApplication: Application

    /**
     * Callbacks of a sign-in still running; clear() drops them.
     */
    private var mPendingLogin: ((String?, Int) -> Unit)? = null

    fun init(application: Application, isTestEnv: Boolean) {
        LogUtil.i("PalmIdHelper init, test environment: $isTestEnv")
        mApplication = application
    }

    /**
     * After clear, a sign-in that is still running ends without calling any of login's callbacks.
     */
    fun clear() {
        mPendingLogin = null
    }

    fun getPalmIdToken(): String? = PalmId.accessToken(mApplication)

    fun isLogin(): Boolean = UserInfoHelper.instance.getUserLoginState()

    fun openPalmCenter(activity: Activity) {
        PalmId.openAccountCenter(activity)
    }

    /**
     * Signs in through PalmID, then syncs the user with the backend and stores it.
     */
    fun login(
        fragment: Fragment,
        loginSuccess: (() -> Unit)?,
        loginFailed: (() -> Unit)?,
        success: () -> Unit,
        fail: (Int) -> Unit
    ) {
        // A null profile means the sign-in failed: both failure callbacks run with its error code,
        // and no sync starts.
        val callback: (String?, Int) -> Unit = { profile, errorCode ->
            if (profile == null) {
                LogUtil.e("palm id login failed: $errorCode")
                loginFailed?.invoke()
                fail(errorCode)
            } else {
                loginSuccess?.invoke()
                // loginSuccess has already run; success or fail follows once the sync ends.
                GlobalScope.launch(Dispatchers.Main) {
                    var synced = false
                    // The callback runs inside syncPalmIdUserInfo before it returns, so synced is
                    // set by the time it is read.
                    syncPalmIdUserInfo { synced = it }
                    if (synced) success() else fail(SYNC_FAILED)
                }
            }
        }
        mPendingLogin = callback
        // Only the callback of the latest login that has not been cleared runs; an earlier sign-in
        // that answers after a newer login started is ignored.
        PalmId.signIn(fragment.requireContext()) { profile, errorCode ->
            if (mPendingLogin === callback) {
                mPendingLogin = null
                callback(profile, errorCode)
            }
        }
    }

    /**
     * success gets the token, which may be null, and the profile.
     */
    fun getUserProfile(success: (String?, String) -> Unit, fail: () -> Unit) {
        val profile = PalmId.profile(mApplication)
        if (profile == null) fail() else success(getPalmIdToken(), profile)
    }

    fun setXuanniaoId(context: Context, xuanniaoId: String?) {
        // A null id is stored as an empty string, since input throws on null.
        DataStoreUtil.input(context, XUANNIAO_ID, xuanniaoId ?: "")
    }

    /**
     * Asks the backend for the user of the signed-in PalmID account and stores it.
     */
    suspend fun syncPalmIdUserInfo(callback: ((Boolean) -> Unit)?) {
        val user = try {
            // The request runs on the IO dispatcher; a non-success result, null data or any
            // exception all leave user null.
            withContext(Dispatchers.IO) { UserRepository.syncPalmIdUserInfo(getPalmIdToken()) }
                .takeIf { it.isSuccess() }?.data
        } catch (e: Exception) {
            LogUtil.e("syncPalmIdUserInfo: $e")
            null
        }
        // On failure nothing stored changes, so an earlier login state stays as it was.
        if (user != null) {
            UserInfoHelper.instance.apply {
                setUserInfo(Gson().toJson(user))
                setUserId(user.id)
                setUserName(user.nickname)
                setUser_avatarurl(user.avatarUrl)
                setUserLoginState(true)
            }
            setXuanniaoId(mApplication, user.xuanniaoId)
        }
        // Runs on the caller's dispatcher, after the stores are written.
        callback?.invoke(user != null)
    }
}
