// Stand-in for the GDPR library (not served by any registry here): a consent dialog fragment on
// the activity's android.app.FragmentManager whose accept and decline call the callback.
package com.transsion.transsion_gdpr

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle

object GdprUtil {
    private const val TAG = "gdpr_dialog"
    private var mCallback: DefaultGdprCallback? = null

    fun init(callback: DefaultGdprCallback) {
        mCallback = callback
    }

    fun release() {
        mCallback = null
    }

    fun isGdprFragmentAdded(fragmentManager: FragmentManager): Boolean = fragmentManager.findFragmentByTag(TAG) != null

    fun wantToShowGdpr(fragmentManager: FragmentManager, show: Boolean) {
        if (show && !isGdprFragmentAdded(fragmentManager)) {
            GdprDialogFragment().show(fragmentManager, TAG)
        }
    }

    class GdprDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            isCancelable = false
            var message = "We process your data to run this app. Do you agree to the privacy policy?"
            if (mCallback?.mNetworkLink == true) {
                val link = resources.getIdentifier("os_gdpr_default_privacy_link", "string", activity.packageName)
                if (link != 0) message += "\n" + getString(link)
            }
            return AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage(message)
                .setPositiveButton("Agree") { _, _ -> mCallback?.onPositiveCallback(activity) }
                .setNegativeButton("Disagree") { _, _ -> mCallback?.onNegativeCallback(activity) }
                .create()
        }
    }
}
