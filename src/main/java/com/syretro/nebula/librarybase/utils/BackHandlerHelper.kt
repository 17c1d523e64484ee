/*
 * Walks the activity's fragment tree recursively and returns true as soon as some BaseFragment's
 * onBackPressed takes the press.
 */
package com.syretro.nebula.librarybase.utils

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.syretro.nebula.librarybase.base.fragment.BaseFragment

/**
 * Hands the back press to the shown fragments, their children first.
 */
class BackHandlerHelper {
    fun handleBackPress(activity: FragmentActivity): Boolean = handleBackPress(activity.supportFragmentManager)

    private fun handleBackPress(fragmentManager: FragmentManager): Boolean {
        // reversed puts the most recently added fragment first, and any stops at the first true; a
        // hidden fragment is skipped together with all its children.
        return fragmentManager.fragments.reversed().any { fragment ->
            fragment.isVisible && (handleBackPress(fragment.childFragmentManager) ||
                    (fragment is BaseFragment && fragment.onBackPressed()))
        }
    }
}
