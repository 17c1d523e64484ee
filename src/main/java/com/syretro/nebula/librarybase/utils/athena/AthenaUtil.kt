package com.syretro.nebula.librarybase.utils.athena

import android.os.Bundle
import android.util.Log

/**
 * Analytics: a service not rebuilt here. Events are logged while analytics is enabled and sent
 * nowhere.
 */
object AthenaUtil {
    private const val TAG = "athena"
    private var mEnabled = false

    fun setAthenaEnabled(enabled: Boolean) {
        mEnabled = enabled
    }

    fun sendAthenaData(bundle: Bundle?, event: String) {
        if (mEnabled) {
            Log.i(TAG, "$event ${bundle?.keySet()?.associateWith { bundle.get(it) } ?: ""}")
        }
    }
}
