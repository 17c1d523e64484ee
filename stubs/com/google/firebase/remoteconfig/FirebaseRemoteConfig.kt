// Stand-in for the Firebase Remote Config client (the cloud service can't be reached here). Its
// values come from the JSON file that the system property "remoteconfig.file" names, standing in
// for the Remote Config server: each key a string, or a JSON value kept as its text. A fetch fails,
// as an unreachable server's does, when that file can't be read.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File

class FirebaseRemoteConfig private constructor() {
    private var mActiveValues = emptyMap<String, String>()

    /**
     * Every fetch reads the source, so the fetch interval has nothing to limit here.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /**
     * Fetches the values and activates them; the result tells whether the active values changed.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        try {
            val path = System.getProperty(SOURCE) ?: throw IllegalStateException("$SOURCE is not set")
            val values = JsonParser.parseString(File(path).readText()).asJsonObject.entrySet().associate { (key, value) ->
                key to if (value.isJsonPrimitive) value.asString else value.toString()
            }
            val changed = values != mActiveValues
            mActiveValues = values
            source.setResult(changed)
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }

    fun getString(key: String): String = mActiveValues[key] ?: ""

    companion object {
        const val SOURCE = "remoteconfig.file"
        private val sInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance() = sInstance
    }
}
