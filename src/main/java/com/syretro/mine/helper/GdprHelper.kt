/*
 * Decides whether to show the GDPR privacy dialog and records the user's answer. A version JSON is
 * read from a cloud-config content provider, and its versionCodeT is compared with the code saved
 * in the "module_sp" preferences; a higher remote code means the policy changed. showGdpr combines
 * that check with a stored GDPR_AUTO flag and two system user-experience settings, and shows the
 * GdprUtil fragment only when neither of them already gives consent. Accepting stores the flag and
 * the remote version code and enables analytics, while declining clears the flag and exits the
 * app. mUserExperienceObserver is shared state that the dialog callbacks and onDestroy unregister
 * and set to null.
 */
package com.syretro.mine.helper

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.Keep
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.transsion_gdpr.DefaultGdprCallback
import com.transsion.transsion_gdpr.GdprUtil
import org.json.JSONObject

/**
 * gdpr协议提示的fragment弹窗辅助工具类
 * 1、协议版本信息从云控字段 os_common_gdpr_privacy_version 读取
 * 2、云控返回的versionCode与本地保存的versionCode比对，云控的更大时重新弹窗提示
 * 3、versionCode会被保存在sp中
 */
@Keep
object GdprHelper {
    private const val defaultVersionCode: Int = 3
    private const val defaultVersionName: String = "20210705V3"
    private const val URI_CLOUD_CONTROL = "content://com.hoffnung.cloudControl.RemoteConfigProvider/config/"
    const val GDPR_AUTO = "gdpr_auto"

    /**
     * Holds the accepted "versionCode". It is created on first access of the object, so
     * CommonApplication.application must already be set.
     */
    val gl_sharepreference = CommonApplication.application.getSharedPreferences("module_sp", Context.MODE_PRIVATE)
    var mUserExperienceObserver: ContentObserver? = null

    /**
     * Falls back to defaultVersionCode when nothing has been saved, so before the first acceptance
     * a remote code equal to that default does not count as newer.
     */
    fun getLocalVersion(): Int {
        return gl_sharepreference.getInt("versionCode", defaultVersionCode)
    }

    /**
     * Returns "" when the provider is missing (null cursor), has no rows, or the column read
     * throws. The exception is swallowed, so the cursor is closed on each of these paths.
     */
    fun getPrivacyVersionInfo(context: Context): String {
        var gl_NewVersionInfo = ""
        val url = Uri.parse(URI_CLOUD_CONTROL + "os_common_gdpr_privacy_version")
        val cr: ContentResolver = context.contentResolver
        val cursor = cr.query(url, null, null, null, null)
        if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
            try {
                val columnIndex = cursor.getColumnIndexOrThrow("os_common_gdpr_privacy_version")
                gl_NewVersionInfo = cursor.getString(columnIndex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cursor?.close()
        return gl_NewVersionInfo
    }

    /**
     * For example, {"versionCodeT":5} gives 5. Empty text, invalid JSON or a missing key all give
     * defaultVersionCode.
     */
    fun getVersionCode(newVersionInfo: String): Int {
        if (TextUtils.isEmpty(newVersionInfo)) {
            return defaultVersionCode;
        } else {
            return try {
                val jo = JSONObject(newVersionInfo)
                jo.getInt("versionCodeT")
            } catch (e: Exception) {
                e.printStackTrace()
                defaultVersionCode;
            }
        }
    }

    /**
     * gdpr协议发生了改变，返回true，提示协议更新，没有更新则返回false，不提示协议更新
     */
    fun currentVersionIsOld(context: Context): Boolean {
        val localVersionCode = getLocalVersion();
        val newVersionCode = getVersionCode(getPrivacyVersionInfo(context));
        LogUtil.i("localVersionCode : $localVersionCode");
        LogUtil.i("newVersionCode : $newVersionCode");
        // For example, local 3 and remote 4 gives true, while an equal or lower remote code gives
        // false. A failed provider read yields the default, so it does not force the dialog once
        // the local code is at least the default.
        if (localVersionCode < newVersionCode) {
            return true;
        }
        return false;
    }

    fun setNewestVersion(context: Context) {
        // Queries the provider again instead of reusing an earlier value, so it stores the version
        // that is current at the moment of acceptance.
        val newVersionCode = getVersionCode(getPrivacyVersionInfo(context));
        gl_sharepreference.edit().putInt("versionCode", newVersionCode).apply();
    }


    //-------------------------辅助功能---------------------//
    fun getVersionName(context: Context): String {
        // The provider is queried twice here, once for the empty check and once for parsing. An
        // empty versionNameT also falls back to defaultVersionName.
        if (TextUtils.isEmpty(getPrivacyVersionInfo(context))) {
            return defaultVersionName;
        } else {
            return try {
                val jo = JSONObject(getPrivacyVersionInfo(context))
                val newVersionName = jo.getString("versionNameT");
                if (TextUtils.isEmpty(newVersionName)) {
                    defaultVersionName;
                } else {
                    newVersionName;
                }
            } catch (e: Exception) {
                e.printStackTrace()
                defaultVersionName;
            }
        }
    }

    /**
     * isAccept is sent as "status" together with the current version name. The accept path passes
     * "0".
     */
    fun setAthenaAboutGdpr(context: Context, isAccept: String) {
        val bundle = Bundle()
        bundle.putString("status", isAccept)
        bundle.putString("version", getVersionName(context))
        AthenaUtil.sendAthenaData(bundle, "privacy_policy_cl")
    }

    private fun registerUserExperienceObserver(context: Context, method: (Boolean) -> Unit) {
        val UE: String = "user_experience"
        val UAE: String = "itel_user_analysis_enable"
        val mHandler = Handler(Looper.getMainLooper())
        // Consent counts as given if either setting equals 1, and a missing setting reads as 0.
        // After its first run the observer unregisters itself.
        mUserExperienceObserver = object : ContentObserver(mHandler) {
            override fun onChange(selfChange: Boolean) {
                val isUserExperienceOn =
                    Settings.System.getInt(context.contentResolver, UE, 0) == 1 ||
                            Settings.Global.getInt(context.contentResolver, UAE, 0) == 1
                LogUtil.i("isUserExperienceOn:$isUserExperienceOn")
                method(isUserExperienceOn)
                context.contentResolver.unregisterContentObserver(this)
            }
        }
        mUserExperienceObserver?.let {
            // Registers on both URIs, including descendants. The manual onChange that follows runs
            // the check at once with the current values, and because of that it also unregisters
            // the observer straight away.
            context.contentResolver.registerContentObserver(Settings.System.getUriFor(UE), true, it)
            context.contentResolver.registerContentObserver(Settings.Global.getUriFor(UAE), true, it)

            /* 首次调用的时候需要手动调用一下 */
            it.onChange(true)
        }
    }

    fun showGdpr(context: Activity, block: ((Boolean) -> Unit)?) {
        // Reads the stored GDPR_AUTO flag, which defaults to false, and passes it to the lambda as
        // it.
        DataStoreUtil.output(context.applicationContext, GDPR_AUTO, false) {
            LogUtil.i("GDPR_AUTO:$it")

            //已授权直接返回
            if (it && !currentVersionIsOld(context.applicationContext)) {
                // Reached only when consent was stored and the remote version is not newer, so no
                // dialog is shown.
                AthenaUtil.setAthenaEnabled(true)
            } else {
                // Otherwise the system user-experience settings decide between enabling analytics
                // and showing the dialog.
                registerUserExperienceObserver(context.applicationContext) { itEnable ->
                    //此时用户体验计划开关已打开，不弹窗
                    if (itEnable) {
                        AthenaUtil.setAthenaEnabled(true)
                    } else {
                        val defaultCallback = object : DefaultGdprCallback() {
                            override fun onNegativeCallback(activity: Activity?) {
                                // Releases GdprUtil before the decision is recorded.
                                GdprUtil.release()

                                //拒绝 gdpr
                                DataStoreUtil.input(context.applicationContext, GDPR_AUTO, false)
                                AthenaUtil.setAthenaEnabled(false)
                                mUserExperienceObserver?.let {
                                    context.applicationContext.contentResolver.unregisterContentObserver(it)
                                    mUserExperienceObserver = null
                                }

                                // block is not invoked on decline, and the app exits instead.
                                exitApp(context.applicationContext)
                            }

                            override fun onPositiveCallback(activity: Activity?) {
                                GdprUtil.release()

                                //接受 gdpr
                                DataStoreUtil.input(context.applicationContext, GDPR_AUTO, true)
                                AthenaUtil.setAthenaEnabled(true)
                                setAthenaAboutGdpr(context.applicationContext, "0")
                                // Saving the remote code keeps currentVersionIsOld false until the
                                // cloud value is raised again.
                                setNewestVersion(context.applicationContext)
                                mUserExperienceObserver?.let {
                                    context.applicationContext.contentResolver.unregisterContentObserver(it)
                                    mUserExperienceObserver = null
                                }
                                // block is invoked only here, not on the already-consented or
                                // setting-on paths.
                                block?.invoke(true)
                            }
                        }
                        defaultCallback.setNetworkLink()
                        GdprUtil.init(defaultCallback)
                        // Skips adding a second dialog fragment if one is already attached, and
                        // posts the show to the UI thread.
                        if (!GdprUtil.isGdprFragmentAdded(context.fragmentManager)) {
                            context.runOnUiThread {
                                GdprUtil.wantToShowGdpr(context.fragmentManager, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the observer if no dialog callback has already done so.
     */
    fun onDestroy(context: Context) {
        mUserExperienceObserver?.let {
            context.applicationContext.contentResolver.unregisterContentObserver(it)
            mUserExperienceObserver = null
            LogUtil.d("$GDPR_AUTO, unregisterContentObserver mUserExperienceObserver=" + mUserExperienceObserver)
        }
    }

    fun exitApp(context: Context) {
        AppUtils.exitApp(context)
    }
}
