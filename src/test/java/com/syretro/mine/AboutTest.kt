/*
 * Checks the About screen reached from the Me screen: its version and row labels, the toolbar and
 * back navigation, the browser links, the feedback questionnaire and the update row. openAbout
 * must run first in every test, because it starts ContainerActivity and sets the activity field
 * that tap reads. Row helpers treat an ItemView's first child as its label and its second child's
 * visibility as the red dot. Started intents and toasts are read back through Robolectric shadows,
 * and offline() sends the same rows to their network-error toasts.
 */
package com.syretro.mine

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.syretro.mine.ui.activity.ContainerActivity
import com.syretro.mine.ui.fragment.AboutFragment
import com.syretro.mine.ui.fragment.MineFragment
import com.syretro.nebula.librarybase.widget.ItemView
import com.transsion.widgetslib.dialog.PromptDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

class AboutTest : AppTest() {
    private lateinit var activity: ContainerActivity

    private fun openAbout(): View {
        answeredPrompts()
        activity = start().get()
        activity.shown()!!.requireView().findViewById<View>(R.id.item_view_about).performClick()
        idle()
        // Closes a dialog still showing after start, such as an update prompt, so later
        // latestDialog checks only see dialogs the About screen opens.
        latestDialog()?.dismiss()
        return activity.shown()!!.requireView()
    }

    private fun View.row(id: Int) = findViewById<ItemView>(id)

    private fun ItemView.label() = (getChildAt(0) as TextView).text.toString()

    private fun ItemView.dotShown() = getChildAt(1).visibility == View.VISIBLE

    private fun tap(id: Int) {
        // The fragment is looked up again on each tap because navigation replaces it in the
        // container.
        activity.shown()!!.requireView().row(id).performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call reads a new one; an intent
     * whose action is not ACTION_VIEW is consumed too and gives null.
     */
    private fun startedUrl(): String? = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    private fun toasted(text: Int) = waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(text) }

    @Test
    fun aboutShowsTheAppAndGoesBack() {
        val view = openAbout()
        assertTrue(activity.shown() is AboutFragment)
        assertEquals("1.0.0", view.text(R.id.tv_version))
        assertEquals(listOf("User agreement", "Privacy policy", "User feedback", "Version update"),
            listOf(R.id.tv_user_agreement, R.id.tv_privacy_policy, R.id.tv_language, R.id.tv_update).map { view.row(it).label() })
        val toolbar = view.findViewById<Toolbar>(R.id.mToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
        assertTrue(activity.shown() is MineFragment)

        activity.shown()!!.requireView().findViewById<View>(R.id.item_view_about).performClick()
        idle()
        activity.onBackPressed()
        idle()
        assertTrue(activity.shown() is MineFragment)
    }

    @Test
    fun linksOpenInTheBrowserWhenOnline() {
        openAbout()
        tap(R.id.tv_user_agreement)
        assertEquals(app.getString(R.string.os_gdpr_user_agreement_link), startedUrl())
        tap(R.id.tv_privacy_policy)
        assertEquals(app.getString(R.string.os_gdpr_default_privacy_link), startedUrl())
        offline()
        tap(R.id.tv_privacy_policy)
        toasted(R.string.module_common_net_error)
        assertNull(startedUrl())
    }

    @Test
    fun feedbackOpensTheQuestionnaireOfThePhoneLanguage() {
        Locale.setDefault(Locale.FRANCE)
        openAbout()
        tap(R.id.tv_language)
        // The questionnaire address arrives from the backend asynchronously; peeking waits without
        // consuming the intent that startedUrl reads next.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("${backend.url}questionnaire/form?lang=fr", startedUrl())
        offline()
        tap(R.id.tv_language)
        toasted(R.string.module_common_net_error)
    }

    @Test
    fun feedbackErrorOpensNothing() {
        Locale.setDefault(Locale.ROOT)
        openAbout()
        tap(R.id.tv_language)
        // No event marks the failed request, so the test sleeps one second for the background call
        // and then drains the main looper.
        Thread.sleep(1000)
        idle()
        assertNull(startedUrl())
    }

    @Test
    fun updateRowShowsTheDotAndTheUpdateDialog() {
        val view = openAbout()
        // The default remote config names 1.1.0, which is newer than the shown 1.0.0, so the dot
        // is visible.
        assertTrue(view.row(R.id.tv_update).dotShown())
        tap(R.id.tv_update)
        idle()
        // A ProgressDialog shows while the config is fetched, and a PromptDialog follows it.
        assertTrue(latestDialog() is ProgressDialog)
        waitUntil { latestDialog() is PromptDialog }
        val dialog = latestDialog() as AlertDialog
        assertEquals(listOf("Version: 1.1.0", "Size: 24.8 MB", "Faster sign-in and a new About screen."),
            listOf(R.id.tv_update_version, R.id.tv_update_size, R.id.tv_update_content).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("market://details?id=com.syretro.mine", startedUrl())
    }

    @Test
    fun updateRowToastsTheNewestVersion() {
        // 1.0.5 differs from 1.0.0 only in the third segment, which is not compared, so there is
        // no dot and the tap toasts the newest-version message.
        remoteConfig("1.0.5")
        val view = openAbout()
        assertFalse(view.row(R.id.tv_update).dotShown())
        tap(R.id.tv_update)
        toasted(R.string.mine_current_version_newest)
        assertFalse(latestDialog() is PromptDialog)
    }

    @Test
    fun updateRowToastsAFailedFetchAndOffline() {
        // A config path with no file makes the fetch fail, which toasts the check-connection
        // message.
        System.setProperty("remoteconfig.file", "stubs/no-such-config.json")
        openAbout()
        tap(R.id.tv_update)
        toasted(R.string.pls_check_net_connect)
        offline()
        // Clears the earlier toast so the wait matches only the offline one.
        ShadowToast.reset()
        tap(R.id.tv_update)
        toasted(R.string.module_common_net_error)
    }
}
