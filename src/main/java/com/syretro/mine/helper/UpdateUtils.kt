/*
 * Decides whether a newer app version published in Firebase Remote Config should be offered, and
 * shows one shared upgrade prompt for it. checkUpdate (automatic) and clickToCheckUpdate
 * (user-triggered) both fetch the JSON stored under the build type's key and compare its
 * latest_version with the installed versionName through needUpdate. They save the version, its
 * first-seen time, the raw JSON and a show counter with DataStoreUtil. The automatic path uses
 * that counter and time to space out repeat prompts, while the click path reports its progress
 * through callback states. hasUpdate and showUpdateDialog reuse the saved JSON without a network
 * call, and destory dismisses and drops the held dialog.
 */
package com.syretro.mine.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.syretro.mine.BuildConfig
import com.syretro.mine.R
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.interfaces.user.bean.UpdateDesc
import com.syretro.nebula.librarybase.interfaces.user.bean.VersionConfig
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.weLifeShow
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.widgetslib.dialog.PromptDialog

object UpdateUtils {

    /**
     * Remote Config keys: release builds read VERSION_CONFIG_PROD, and every other build type
     * reads the test key.
     */
    private const val VERSION_CONFIG_TEST = "version_config_test"
    private const val VERSION_CONFIG_PROD = "version_config"
    private const val BUILD_TYPE_PROD = "release"

    /**
     * Values stored under "showTimes", counting how often the prompt has been shown for the
     * current latestVersion.
     */
    private const val FIRST_TIME = 1
    private const val SECOND_TIME = 2
    private const val THIRD_TIME = 3

    /**
     * The one dialog shared by every caller. showUpgradeDialog uses it to avoid stacking prompts,
     * and destory clears it.
     */
    private var mShowUpgradeDialog: PromptDialog ?= null

    /**
     * Automatic check with throttling. A version seen for the first time is prompted at once. It
     * is prompted again 72 hours after the first prompt, then 96 hours after the second, and never
     * again after that.
     */
    fun checkUpdate(activity: Activity) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A 1-second minimum fetch interval means nearly every call asks the server instead of
        // using cached values.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(1)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(activity) {  task ->
                if (task.isSuccessful) {
                    // For fetchAndActivate, the result is true only when newly fetched values were
                    // activated. It is used here only for logging.
                    val updated = task.result
                    val configKey = if (BuildConfig.BUILD_TYPE == BUILD_TYPE_PROD) VERSION_CONFIG_PROD else VERSION_CONFIG_TEST
                    val versionConfig = remoteConfig.getString(configKey)
                    LogUtil.i("check update :$updated versionConfig:$versionConfig")
                    // A missing key makes getString return an empty string, which Gson turns into
                    // null, so nothing happens.
                    val bean = Gson().fromJson(versionConfig, VersionConfig::class.java)
                    if (bean != null) {
                        val latestVersion = bean.android.latest_version
                        //1、如果有更新版本
                        if (needUpdate(activity.applicationContext, latestVersion)) {
                            //2、最新版本是否视为新版本
                            if (DataStoreUtil.output(activity.applicationContext, "latestVersion", getCurrentVersionName(activity)) != latestVersion) {
                                // The stored latestVersion defaults to the installed versionName.
                                // Because needUpdate already proved the remote version is newer, a
                                // device with nothing stored always takes this branch. A later
                                // version published remotely also lands here, resetting the
                                // counter and the timer.
                                DataStoreUtil.input(activity.applicationContext, "latestVersion", latestVersion)
                                DataStoreUtil.input(activity.applicationContext, "latestVersionTime", System.currentTimeMillis())
                                DataStoreUtil.input(activity.applicationContext, "latestVersionConfig", versionConfig)
                                DataStoreUtil.input(activity.applicationContext, "showTimes", FIRST_TIME)

                                showUpgradeDialog(activity, latestVersion, bean.android.require_version, bean.android.file_size, bean.android.update_desc)
                            } else {
                                //是否在一定时间内提示
                                val passTimes = System.currentTimeMillis() - DataStoreUtil.output(activity.applicationContext, "latestVersionTime", System.currentTimeMillis())
                                // Example: showTimes is 1 and the first prompt was 80 hours ago.
                                // That passes the 72-hour check, so the prompt shows again and the
                                // counter becomes 2, with the timer restarted.
                                val showTimes = DataStoreUtil.output(activity.applicationContext, "showTimes", FIRST_TIME)
                                when (showTimes) {
                                    FIRST_TIME -> {
                                        // 72 * 60 * 60 * 1000 is 72 hours in milliseconds. The
                                        // product still fits in an Int.
                                        if (passTimes >= 72 * 60 * 60 * 1000) {
                                            DataStoreUtil.input(activity.applicationContext, "showTimes", SECOND_TIME)
                                            DataStoreUtil.input(activity.applicationContext, "latestVersionTime", System.currentTimeMillis())
                                            showUpgradeDialog(activity, latestVersion, bean.android.require_version, bean.android.file_size, bean.android.update_desc)
                                        }
                                    }
                                    SECOND_TIME -> {
                                        if (passTimes >= 96 * 60 * 60 * 1000) {
                                            DataStoreUtil.input(activity.applicationContext, "showTimes", THIRD_TIME)
                                            DataStoreUtil.input(activity.applicationContext, "latestVersionTime", System.currentTimeMillis())
                                            showUpgradeDialog(activity, latestVersion, bean.android.require_version, bean.android.file_size, bean.android.update_desc)
                                        }
                                    }
                                    // Once the counter reaches 3, this version is never prompted
                                    // automatically again.
                                    THIRD_TIME -> {
                                        // 不再检查
                                    }
                                }

                            }
                        }
                    }
                }
            }
    }

    enum class CHECK_UPDATE_ENUM {
        //准备进行检查
        PREPARE,
        //检查完毕 并且检查到新版本
        HAS_UPDATE,
        //检查完毕 未检查到新版本 当前已经最新
        NO_NEW,
        //检查结束
        COMPLETE,
        //联网请求失败
        TIMEOUT
    }

    /**
     * Manual check that reports states through checkEnum. PREPARE comes first. A found update
     * reports HAS_UPDATE and then COMPLETE, but the dialog appears only when this version has not
     * been recorded yet. No newer version gives NO_NEW and then COMPLETE. Unparsable config gives
     * only COMPLETE. A failed fetch also gives TIMEOUT.
     */
    fun clickToCheckUpdate(activity: Activity, checkEnum: (CHECK_UPDATE_ENUM) -> Unit) {
        checkEnum(CHECK_UPDATE_ENUM.PREPARE)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(1)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The failure listener is not tied to the activity, whereas the complete listener is. In
        // the Tasks API, an activity-scoped listener is removed when that activity stops.
        remoteConfig.fetchAndActivate()
            .addOnFailureListener {
                checkEnum(CHECK_UPDATE_ENUM.TIMEOUT)
            }
            .addOnCompleteListener(activity) {  task ->
                if (task.isSuccessful) {
                    val updated = task.result
                    val configKey = if (BuildConfig.BUILD_TYPE == BUILD_TYPE_PROD) VERSION_CONFIG_PROD else VERSION_CONFIG_TEST
                    val versionConfig = remoteConfig.getString(configKey)
                    LogUtil.i("click check update :$updated versionConfig:$versionConfig")
                    val bean = Gson().fromJson(versionConfig, VersionConfig::class.java)
                    if (bean != null) {
                        val latestVersion = bean.android.latest_version
                        //1、如果有更新版本
                        if (needUpdate(activity.applicationContext, latestVersion)) {
                            //2、最新版本是否视为新版本
                            if (DataStoreUtil.output(activity.applicationContext, "latestVersion", getCurrentVersionName(activity)) != latestVersion) {
                                DataStoreUtil.input(activity.applicationContext, "latestVersion", latestVersion)
                                DataStoreUtil.input(activity.applicationContext, "latestVersionTime", System.currentTimeMillis())
                                DataStoreUtil.input(activity.applicationContext, "latestVersionConfig", versionConfig)
                                DataStoreUtil.input(activity.applicationContext, "showTimes", FIRST_TIME)

                                showUpgradeDialog(activity, latestVersion, bean.android.require_version, bean.android.file_size, bean.android.update_desc)
                            }
                            // HAS_UPDATE is reported even when the version was already recorded
                            // and no dialog is shown.
                            checkEnum(CHECK_UPDATE_ENUM.HAS_UPDATE)
                        } else {
                            // 无未提示的更新版本
                            checkEnum(CHECK_UPDATE_ENUM.NO_NEW)
                        }
                    }
                } else {
                    // 无法判断是否检查了更新
                    if (task.isCanceled) {
                        // A cancelled fetch falls through and also reports COMPLETE on the last
                        // line.
                        checkEnum(CHECK_UPDATE_ENUM.NO_NEW)
                    } else if (task.isComplete) {
                        checkEnum(CHECK_UPDATE_ENUM.COMPLETE)
                        // Returning here stops COMPLETE from being reported twice for a failed
                        // task.
                        return@addOnCompleteListener
                    }
                }
                checkEnum(CHECK_UPDATE_ENUM.COMPLETE)
            }
    }

    /**
     * Compares dot-separated segments left to right and skips index 2. Example: installed "1.2.3"
     * against remote "1.3.0" gives index 0 equal and index 1 as 2 < 3, so the result is true.
     * Remote "1.2.9" gives false, because only the third segment differs.
     */
    private fun needUpdate(context: Context, newVersion: String): Boolean {
        val newVersionArray = newVersion.split(".")
        val currentVersion = getCurrentVersionName(context)
        val currentVersionArray = currentVersion.split(".")
        // Different segment counts, such as "1.2" against "1.2.3", are treated as no update.
        if (newVersionArray.size != currentVersionArray.size) {
            LogUtil.e("Remote version is Wrong remote:$newVersion current:$currentVersion")
            return false
        }
        currentVersionArray.forEachIndexed { index, s ->
            if (index != 2) { //不考虑第三位也就是build号的比较
                val nv = newVersionArray[index].toIntOrNull()
                // A non-numeric remote segment is logged and skipped, and the comparison continues
                // with the next segment.
                if (nv == null) {
                    LogUtil.e("Remote version is Wrong remote:$newVersion current:$currentVersion")
                } else if (Integer.parseInt(s) < nv) {
                    return true
                } else if (Integer.parseInt(s) > nv) {
                    return false
                }
            }
        }
        // Every compared segment was equal, so the versions count as the same.
        return false
    }

    private fun getCurrentVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * Shows the prompt unless it is already visible. Each showing records "ignoreTime" and sends a
     * "wl_update_show" event that carries the new version.
     */
    private fun showUpgradeDialog(context: Context, newVersion: String, requireVersion: String, fileSize: String, updateDesc: List<UpdateDesc>) {
        if (mShowUpgradeDialog?.isShowing == true) {
            return
        }
        DataStoreUtil.input(context.applicationContext, "ignoreTime", System.currentTimeMillis())
        val sendData = Bundle()
        sendData.putString("new_version", newVersion)
        AthenaUtil.sendAthenaData(sendData, "wl_update_show")

        //弹出dialog 显示更新内容
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_update_layout,null).apply {
                findViewById<TextView>(R.id.tv_update_version)?.text = context.getString(R.string.mine_update_version, newVersion)
                findViewById<TextView>(R.id.tv_update_size)?.text = context.getString(R.string.mine_update_size, fileSize)
                // Picks description entries whose key is a substring of the current locale string.
                // For example, locale "zh_CN" matches key "zh". The first match wins.
                val languageText = updateDesc.filter {
                    resources.configuration.locale.toString().contains(it.key)
                }
                findViewById<TextView>(R.id.tv_update_content)?.text = if (languageText.isNotEmpty()) {
                    languageText[0].value
                } else {
                    // With no locale match, the description falls back to the entry keyed exactly
                    // "en_us", or to empty text.
                    val enText = updateDesc.filter {
                        it.key == "en_us"
                    }
                    if (enText.isNotEmpty()) {
                        enText[0].value
                    } else {
                        ""
                    }
                }
            }
        // The result of weLifeShow is kept, so the isShowing guard above can see the displayed
        // dialog.
        mShowUpgradeDialog = PromptDialog.Builder(context)
            .setView(view)
            .setTitle(context.getString(R.string.module_device_watch_find_new_version))
            .setNegativeButton(context.getString(R.string.mine_not_update)) { dialog, _ ->
                dialog?.cancel()

                val upData = Bundle()
                upData.putString("button", "later")
                AthenaUtil.sendAthenaData(upData, "wl_update_cl")
            }
            .setPositiveButton(context.getString(R.string.mine_update_now)) { dialog, _ ->
                dialog?.cancel()

                val upData = Bundle()
                upData.putString("button", "update")
                AthenaUtil.sendAthenaData(upData, "wl_update_cl")

                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
                } catch (anfe: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+context.packageName)))
                }
            }
            .weLifeShow()
    }

    /**
     * Works only from the JSON saved by a successful check. With nothing saved, Gson parses the
     * empty default to null and the result is false. The installed version is compared again, so
     * it turns false once the app has been updated.
     */
    fun hasUpdate(context: Context): Boolean {
        val versionConfig = Gson().fromJson(DataStoreUtil.output(context, "latestVersionConfig", ""), VersionConfig::class.java)
        versionConfig?.let {bean ->
            return needUpdate(context, bean.android.latest_version)
        } ?: run {
            return false
        }
    }

    /**
     * Re-shows the prompt from the saved JSON without changing "showTimes" or "latestVersionTime".
     * It does nothing if no config was ever saved.
     */
    fun showUpdateDialog(context: Context) {
        val versionConfig = Gson().fromJson(DataStoreUtil.output(context, "latestVersionConfig", ""), VersionConfig::class.java)
        versionConfig?.let {bean ->
            showUpgradeDialog(context, bean.android.latest_version, bean.android.require_version, bean.android.file_size, bean.android.update_desc)
        }
    }

    /**
     * Dismisses the shared dialog and clears the reference, so the object no longer holds its
     * context.
     */
    fun destory() {
        mShowUpgradeDialog?.dismiss()
        mShowUpgradeDialog = null
    }

}
