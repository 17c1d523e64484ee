/*
 * Thin logger that writes each level to android.util.Log under the tag fixed at construction; it
 * is open so objects such as LogUtil can subclass it with their own tag.
 */
package com.syretro.nebula.librarybase.utils

import android.util.Log

open class GlobalLogUtil(private val tag: String) {
    fun i(msg: String) {
        Log.i(tag, msg)
    }

    fun d(msg: String) {
        Log.d(tag, msg)
    }

    fun w(msg: String) {
        Log.w(tag, msg)
    }

    fun e(msg: String) {
        Log.e(tag, msg)
    }
}
