/*
 * Convert between px and dp using the display density.
 */
package com.syretro.nebula.librarybase.utils

import android.content.Context

fun px2dp(px: Float, context: Context): Float = px / context.resources.displayMetrics.density

/**
 * Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes 5.
 */
fun dp2px(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
