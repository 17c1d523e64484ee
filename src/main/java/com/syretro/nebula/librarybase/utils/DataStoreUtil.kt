/*
 * Wraps one private SharedPreferences file. input picks the putter by the value's runtime type and
 * applies it, and output picks the getter by the default's type. The callback form of output
 * passes the result on at once.
 */
package com.syretro.nebula.librarybase.utils

import android.content.Context

/**
 * The app's stored settings: Boolean, Int, Long and String values that outlive the process.
 */
object DataStoreUtil {
    private const val STORE_NAME = "data_store"

    /**
     * Uses the same file name on each call, so all keys share one store.
     */
    private fun store(context: Context) = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    fun <T> input(context: Context, key: String, value: T) {
        val editor = store(context).edit()
        // Types are checked at run time; null or any other type throws before anything is written.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported type for $key")
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * The stored value of the default's type, or the default when nothing is stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> output(context: Context, key: String, default: T): T {
        val store = store(context)
        // An absent key returns the default, even when the default is null or of an unsupported
        // type.
        if (!store.contains(key)) {
            return default
        }
        // A value stored under another type throws ClassCastException, for example an Int read
        // with the Long default 0L.
        return when (default) {
            is Boolean -> store.getBoolean(key, default)
            is Int -> store.getInt(key, default)
            is Long -> store.getLong(key, default)
            is String -> store.getString(key, default)
            else -> throw IllegalArgumentException("Unsupported type for $key")
        } as T
    }

    fun <T> output(context: Context, key: String, default: T, callback: (T) -> Unit) {
        // Runs synchronously on the caller's thread.
        callback(output(context, key, default))
    }
}
