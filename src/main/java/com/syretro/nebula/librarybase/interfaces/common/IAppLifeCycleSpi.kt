package com.syretro.nebula.librarybase.interfaces.common

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * A module's hooks on the home activity's life cycle.
 */
interface IAppLifeCycleSpi {
    fun onCreate(activity: AppCompatActivity)
    fun onResume(activity: AppCompatActivity)
    fun onDestroy(context: Context)
}
