package com.syretro.nebula.librarybase.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object AppUtils {
    /**
     * Closes the app's tasks with their activities, then ends the app's process.
     */
    fun exitApp(context: Context) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.appTasks.forEach { it.finishAndRemoveTask() }
        Process.killProcess(Process.myPid())
    }
}
