package com.syretro.mine

import android.app.Dialog
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syretro.mine.helper.GdprHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.ui.activity.ContainerActivity
import com.syretro.nebula.librarybase.net.RetrofitClient
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import standin.backend.BackendServer
import standin.modules.SiblingModules
import standin.palmid.PalmId

/**
 * Starts the module as the README's start does: the stand-ins' settings, UserApplication from the
 * manifest, and ContainerActivity.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpStandIns() {
        System.setProperty(RetrofitClient.BACKEND_URL, backend.url)
        System.setProperty(PalmId.ACCOUNT, "stubs/palmid-account.json")
        System.setProperty(FirebaseRemoteConfig.SOURCE, "stubs/remote-config.json")
        System.setProperty(SiblingModules.MESSAGES, "stubs/family-messages.json")
    }

    /**
     * UserInfoHelper and GdprHelper keep the first test's Application and its stored values: the
     * user logs out and the GDPR version is dropped, so the next test starts clean.
     */
    private val started = mutableListOf<ActivityController<ContainerActivity>>()

    @After
    fun stopApp() {
        started.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        UserInfoHelper.instance.loginOut()
        GdprHelper.gl_sharepreference.edit().clear().commit()
        stopKoin()
    }

    /** The user has answered the start-up prompts before, so none shows. */
    fun answeredPrompts() {
        DataStoreUtil.input(app, "user_age_safety", true)
        DataStoreUtil.input(app, "gdpr_auto", true)
        DataStoreUtil.input(app, "ignoreTime", System.currentTimeMillis())
    }

    /** Remote Config answers with this latest version from now on. */
    fun remoteConfig(latest: String, desc: String = """[{"key":"en_us","value":"English notes"}]""") {
        val file = java.io.File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
        file.writeText("""{"version_config":{"android":{"latest_version":"$latest","require_version":"1.0.0",""" +
            """"file_size":"9 MB","update_desc":$desc}}}""")
        System.setProperty(FirebaseRemoteConfig.SOURCE, file.path)
    }

    fun start(): ActivityController<ContainerActivity> =
        Robolectric.buildActivity(ContainerActivity::class.java).setup().also { started += it; idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(condition: () -> Boolean) {
        repeat(250) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** The family or device-manager stand-in was asked this call. */
    fun asked(call: String) = ShadowLog.getLogsForTag(SiblingModules.TAG).any { it.msg == call }

    /** Analytics (logged by AthenaUtil, as it is not rebuilt here) got this event. */
    fun sentEvent(event: String) = ShadowLog.getLogsForTag("athena").any { it.type == Log.INFO && it.msg.startsWith(event) }

    fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    fun ContainerActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fl_container)

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    companion object {
        val backend = BackendServer(0).start()
    }
}
