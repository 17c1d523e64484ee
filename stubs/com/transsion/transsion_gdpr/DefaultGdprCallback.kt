// Stand-in for the GDPR library's callback (not served by any registry here): what the consent
// dialog calls on accept and decline.
package com.transsion.transsion_gdpr

import android.app.Activity

open class DefaultGdprCallback {
    internal var mNetworkLink = false

    open fun onPositiveCallback(activity: Activity?) {}

    open fun onNegativeCallback(activity: Activity?) {}

    /**
     * The dialog shows the app's privacy policy as an online link.
     */
    fun setNetworkLink() {
        mNetworkLink = true
    }
}
