package com.syretro.mine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syretro.nebula.librarybase.net.RetrofitClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendServer
import standin.modules.SiblingModules
import standin.palmid.PalmId
import java.io.File

/**
 * The module's start as an app, with Robolectric as its host: starts the backend stand-in on this
 * machine, points the settings at the stand-ins, launches the manifest's Application and launcher
 * activity, and saves the screen to target/start.png.
 * Run: mvn -q test -Dtest=AppStart [-Dbackend.port=8089] [-Dpalmid.account=...] [-Dremoteconfig.file=...]
 *   [-Dfamily.messages=...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The port is 0 unless -Dbackend.port is given, and port 0 lets the system pick a free
        // loopback port; the url property then reports the port that was actually bound.
        val backend = BackendServer(Integer.getInteger(BackendServer.PORT, 0)).start()
        System.setProperty(RetrofitClient.BACKEND_URL, backend.url)
        // Each of these three lines keeps a value passed with -D and only otherwise falls back to
        // a file under stubs/, resolved against the working directory.
        System.setProperty(PalmId.ACCOUNT, System.getProperty(PalmId.ACCOUNT, "stubs/palmid-account.json"))
        System.setProperty(FirebaseRemoteConfig.SOURCE, System.getProperty(FirebaseRemoteConfig.SOURCE, "stubs/remote-config.json"))
        System.setProperty(SiblingModules.MESSAGES, System.getProperty(SiblingModules.MESSAGES, "stubs/family-messages.json"))
        println("Backend stand-in at ${backend.url}")

        val app = RuntimeEnvironment.getApplication()
        // Throws if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Runs the tasks posted to the main looper during startup, such as Handler posts, so that
        // the drawn screen includes their effects.
        shadowOf(Looper.getMainLooper()).idle()

        val root: View = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activity.javaClass.simpleName} from ${app.javaClass.simpleName}; screen saved to ${file.absolutePath}")
        backend.stop()
    }
}
