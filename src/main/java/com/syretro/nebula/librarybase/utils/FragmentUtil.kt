/*
 * Replaces the fragment in a container, through an activity's manager or the manager holding a
 * fragment, optionally on the back stack.
 */
package com.syretro.nebula.librarybase.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object FragmentUtil {
    fun replaceFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int, tag: String?, addToBackStack: Boolean) {
        replaceFragment(activity.supportFragmentManager, fragment, containerId, tag, addToBackStack)
    }

    /**
     * Replaces in the fragment manager that holds the given fragment.
     */
    fun replaceFragment(fragment: Fragment, newFragment: Fragment, containerId: Int, tag: String?, addToBackStack: Boolean) {
        replaceFragment(fragment.parentFragmentManager, newFragment, containerId, tag, addToBackStack)
    }

    private fun replaceFragment(manager: FragmentManager, fragment: Fragment, containerId: Int, tag: String?, addToBackStack: Boolean) {
        // replace removes every fragment already added to that container; a null tag is allowed.
        val transaction = manager.beginTransaction().replace(containerId, fragment, tag)
        if (addToBackStack) {
            // The back stack entry takes the tag as its name, so Back undoes the replace.
            transaction.addToBackStack(tag)
        }
        // commit runs later and throws IllegalStateException if the host's state is already saved.
        transaction.commit()
    }
}
