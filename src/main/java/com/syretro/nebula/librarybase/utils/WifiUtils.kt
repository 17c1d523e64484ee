/*
 * True when the active network, of any type, is connected; false when there is none.
 */
package com.syretro.nebula.librarybase.utils

import android.content.Context
import android.net.ConnectivityManager

object WifiUtils {
    fun checkNetOnLine(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
