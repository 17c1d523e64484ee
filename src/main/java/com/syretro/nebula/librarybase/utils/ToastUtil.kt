/*
 * Shows short toasts and cancels the previous one first, so messages don't queue.
 */
package com.syretro.nebula.librarybase.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
    /**
     * Last toast shown, kept only so the next call can cancel it.
     */
    private var mToast: Toast? = null

    fun showForce(context: Context, @StringRes stringRes: Int) {
        showForce(context, context.getString(stringRes))
    }

    /**
     * Replaces the toast on screen, if any, at once.
     */
    fun showForce(context: Context, text: String) {
        mToast?.cancel()
        // Uses the application context, so the kept toast holds no activity.
        mToast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).apply { show() }
    }
}
