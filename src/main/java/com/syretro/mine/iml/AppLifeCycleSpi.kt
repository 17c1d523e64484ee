/*
 * Reacts to the host activity's lifecycle. On create it checks for an app update at most once per
 * day, shows the age confirmation and then GDPR consent, and requests the online device list in
 * the background. On destroy it releases the update, PalmId and GDPR helpers. Age confirmation is
 * saved under user_age_safety, so the age dialog keeps appearing until the user confirms. The
 * device list is requested on create and again whenever consent is granted in this flow.
 */
package com.syretro.mine.iml

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.auto.service.AutoService
import com.syretro.mine.R
import com.syretro.mine.helper.GdprHelper
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UpdateUtils
import com.syretro.nebula.librarybase.extension.isTheSameDay
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.weLifeShow
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AutoService(IAppLifeCycleSpi::class)
class AppLifeCycleSpi : IAppLifeCycleSpi {
    override fun onCreate(activity: AppCompatActivity) {
        checkUpdate(activity)
        handlerAgeAndGdprDialog(activity)
        requestCloudDeviceList(activity)
    }
    override fun onResume(activity: AppCompatActivity) {
    }

    override fun onDestroy(context: Context) {
        UpdateUtils.destory()
        PalmIdHelper.clear()
        GdprHelper.onDestroy(context)
    }

    private fun checkUpdate(activity: AppCompatActivity) {
        // The check is skipped when offline. The stored ignoreTime defaults to 0L, an instant in
        // 1970 that is never the same day as now, so a fresh install checks right away.
        if (WifiUtils.checkNetOnLine(activity)) {
            activity.apply {
                DataStoreUtil.output(this, "ignoreTime", 0L) {
                    if (!isTheSameDay(it, System.currentTimeMillis())) {
                        UpdateUtils.checkUpdate(this)
                    }
                }
            }
        }
    }

    /**
     * 处理协议，年龄对话框
     */
    private fun handlerAgeAndGdprDialog(activity: AppCompatActivity) {
        // If the age is not yet confirmed (false, which is also the default), a modal age dialog
        // is shown. If it is already confirmed, the flow goes straight to GDPR consent.
        DataStoreUtil.output(activity, "user_age_safety", false) {
            if (!it) {
                // Building the dialog is posted to the main thread, where dialogs must be created.
                activity.runOnUiThread {
                    PromptDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.module_mine_age_tips)).setMessage(
                            activity.getString(R.string.module_mine_age_limit)
                        ).setCanceledOnTouchOutside(false).setCancelable(false).setPositiveButton(
                            activity.getString(R.string.module_mine_age_yes)
                        ) { dialog, _ ->
                            DataStoreUtil.input(activity, "user_age_safety", true)
                            dialog.dismiss()
                            // Refusing GDPR right after confirming the age for the first time
                            // exits the app. In the already-confirmed branch below, a refusal does
                            // nothing.
                            GdprHelper.showGdpr(activity) {
                                if (it) {
                                    requestCloudDeviceList(activity)
                                } else {
                                    GdprHelper.exitApp(activity)
                                }
                            }
                        }.setNegativeButton(activity.getString(R.string.module_mine_age_no)) { _, _ ->
                            DataStoreUtil.input(activity, "user_age_safety", false)
                            // Declining the age check stores false, so the dialog appears again on
                            // the next launch.
                            AppUtils.exitApp(activity)
                        }.weLifeShow()
                }
            } else {
                GdprHelper.showGdpr(activity) {
                    if (it) {
                        requestCloudDeviceList(activity)
                    }
                }
            }
        }
    }
    private fun requestCloudDeviceList(activity: AppCompatActivity) {
        // The request runs off the main thread and is cancelled together with the activity's
        // lifecycle. If no IDeviceManagerSpi implementation is found, the coroutine ends quietly.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            val deviceManagerSpi =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java) ?: return@launch
            deviceManagerSpi.requestOnlineDeviceList(true)
        }
    }

}
