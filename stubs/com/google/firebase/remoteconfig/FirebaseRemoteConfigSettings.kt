// Stand-in for Firebase Remote Config's settings (the cloud service can't be reached here).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var mInterval = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { mInterval = seconds }

        fun build() = FirebaseRemoteConfigSettings(mInterval)
    }
}
