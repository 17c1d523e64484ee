/*
 * Checks the start-up sequence of ContainerActivity: the age confirmation, then the GDPR dialog,
 * the daily update check and the device-list request. Which prompts appear depends on what the
 * test stores first: ageAnswered skips only the age prompt, and answeredPrompts skips all of them.
 * Declining either prompt kills the process, while accepting stores the answer and moves to the
 * next step. Dialogs are found by title through shadows, and the GDPR dialog by its fragment tag
 * in the platform fragment manager.
 */
package com.syretro.mine

import android.app.AlertDialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Process
import android.provider.Settings
import com.syretro.mine.helper.GdprHelper
import com.syretro.mine.ui.activity.ContainerActivity
import com.syretro.nebula.librarybase.interfaces.user.IGdprServiceSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.transsion.widgetslib.dialog.PromptDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import java.util.ServiceLoader

class StartupTest : AppTest() {
    private fun title(dialog: Any?) = shadowOf(dialog as AlertDialog).title.toString()

    /**
     * Picks the most recent dialog still showing with that title, so any earlier dialogs are
     * ignored.
     */
    private fun shown(title: String) = ShadowDialog.getShownDialogs().last { it.isShowing && title(it) == title } as PromptDialog

    private fun gdprDialog(activity: ContainerActivity): AlertDialog? =
        (activity.fragmentManager.findFragmentByTag("gdpr_dialog") as DialogFragment?)?.dialog as AlertDialog?

    private fun ageAnswered() = DataStoreUtil.input(app, "user_age_safety", true)

    @Test
    fun updateCheckRunsAtMostOnceADay() {
        ageAnswered()
        DataStoreUtil.input(app, "gdpr_auto", true)
        val first = start()
        // With only the age and GDPR answers stored, the first start shows the update dialog. A
        // second start on the same day shows none, because the check time was stored.
        assertEquals("New version found", title(latestDialog()))
        latestDialog()!!.dismiss()
        first.destroy()
        start()
        assertNull(latestDialog())
    }

    @Test
    fun ageNoExitsTheApp() {
        start()
        shown("Age confirmation").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Answering no kills the process and stores false for the age answer.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(DataStoreUtil.output(app, "user_age_safety", true))
    }

    @Test
    fun ageYesThenGdprAcceptStoresItAndRequestsTheDevices() {
        val activity = start().get()
        shown("Age confirmation").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(DataStoreUtil.output(app, "user_age_safety", false))
        // The device list is requested as soon as the age prompt is accepted, while the GDPR
        // dialog is still open.
        waitUntil { asked("requestOnlineDeviceList(true)") }
        // Clears the log so that the second wait only matches a request made after GDPR
        // acceptance.
        ShadowLog.clear()
        gdprDialog(activity)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(DataStoreUtil.output(app, "gdpr_auto", false))
        assertTrue(sentEvent("privacy_policy_cl"))
        // Accepting stores GDPR version code 3 and sends the privacy_policy_cl event.
        assertEquals(3, GdprHelper.gl_sharepreference.getInt("versionCode", 0))
        waitUntil { asked("requestOnlineDeviceList(true)") }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun gdprDeclineExitsTheApp() {
        ageAnswered()
        val activity = start().get()
        gdprDialog(activity)!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(DataStoreUtil.output(app, "gdpr_auto", true))
    }

    @Test
    fun gdprIsSkippedWhenAcceptedOrWhenTheUserExperienceSettingIsOn() {
        answeredPrompts()
        assertNull(gdprDialog(start().get()))
        DataStoreUtil.input(app, "gdpr_auto", false)
        // With the user_experience setting at 1, the GDPR dialog is skipped even though it was
        // never accepted.
        Settings.System.putInt(app.contentResolver, "user_experience", 1)
        assertNull(gdprDialog(start().get()))
    }

    @Test
    fun deviceListIsRequestedAtStart() {
        answeredPrompts()
        start()
        waitUntil { asked("requestOnlineDeviceList(true)") }
    }

    @Test
    fun destroyClosesTheUpdateDialogAndUnregistersTheGdprObserver() {
        ageAnswered()
        val controller = start()
        // Start shows the update dialog and registers the GDPR settings observer; destroying the
        // activity closes the dialog and removes the observer.
        val update = ShadowDialog.getShownDialogs().first { it is PromptDialog }
        assertTrue(GdprHelper.mUserExperienceObserver != null)
        controller.destroy()
        assertFalse(update.isShowing)
        assertNull(GdprHelper.mUserExperienceObserver)
    }

    @Test
    fun gdprServiceShowsTheDialogAndExits() {
        answeredPrompts()
        val activity = start().get()
        DataStoreUtil.input(app, "gdpr_auto", false)
        val spi = ServiceLoader.load(IGdprServiceSpi::class.java).first()
        var accepted: Boolean? = null
        // Through the service, accepting reports true to the callback; with a null callback the
        // dialog still registers the observer, and onDestroy removes it.
        spi.showGdprDialog(activity) { accepted = it }
        idle()
        gdprDialog(activity)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, accepted)
        DataStoreUtil.input(app, "gdpr_auto", false)
        spi.showGdprDialog(activity, null)
        idle()
        assertTrue(GdprHelper.mUserExperienceObserver != null)
        spi.onDestroy(activity)
        assertNull(GdprHelper.mUserExperienceObserver)
        // exitApp kills the process.
        spi.exitApp(activity)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
