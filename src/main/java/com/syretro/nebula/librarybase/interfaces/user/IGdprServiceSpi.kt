/*
 * Consent dialog, app exit and cleanup that a user module supplies; the dialog's block, when
 * given, gets a Boolean.
 */
package com.syretro.nebula.librarybase.interfaces.user

import android.app.Activity
import android.content.Context

interface IGdprServiceSpi {
    fun showGdprDialog(activity: Activity, block: ((Boolean) -> Unit)?)
    fun exitApp(context: Context)
    fun onDestroy(context: Context)
}
