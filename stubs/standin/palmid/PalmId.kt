// Stand-in for the PalmID sign-in service (an account service not rebuilt here). It signs in the
// account that the JSON file named by the system property "palmid.account" describes (nickname,
// avatarUrl, xuanniaoId), and fails the sign-in when none is set. Its access token carries that
// profile, Base64-encoded, for the backend stand-in to read.
package standin.palmid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.JsonParser
import java.io.File

object PalmId {
    const val ACCOUNT = "palmid.account"
    const val ACTION_ACCOUNT_CENTER = "standin.palmid.action.ACCOUNT_CENTER"
    const val ERROR_NO_ACCOUNT = 1001
    private const val SESSION = "palmid_session"
    private const val SIGNED_IN = "signed_in"

    /**
     * The described account's profile JSON, or null when no readable account is set.
     */
    private fun account(): String? = try {
        val json = File(System.getProperty(ACCOUNT)!!).readText()
        json.takeIf { JsonParser.parseString(it).asJsonObject.has("xuanniaoId") }
    } catch (e: Exception) {
        null
    }

    /**
     * Signs in, as the service's own sign-in screen would, and answers on the main thread:
     * the profile JSON, or null with an error code.
     */
    fun signIn(context: Context, callback: (profile: String?, errorCode: Int) -> Unit) {
        val profile = account()
        context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().putBoolean(SIGNED_IN, profile != null).apply()
        Handler(Looper.getMainLooper()).post { callback(profile, if (profile == null) ERROR_NO_ACCOUNT else 0) }
    }

    fun profile(context: Context): String? =
        if (context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).getBoolean(SIGNED_IN, false)) account() else null

    fun accessToken(context: Context): String? =
        profile(context)?.let { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE) }

    fun openAccountCenter(activity: Activity) {
        val profile = profile(activity) ?: return
        activity.startActivity(Intent(ACTION_ACCOUNT_CENTER).putExtra("xuanniaoId",
            JsonParser.parseString(profile).asJsonObject.get("xuanniaoId").asString))
    }
}
