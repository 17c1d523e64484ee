/*
 * Covers sign-in started from the Me screen header and through the IUserInfoSpi service. tapHeader
 * marks the start-up prompts answered, starts the activity and taps the header. What follows
 * depends on the state set beforehand: a logged-out user signs in, a logged-in user opens the
 * account centre, and offline gives a toast. Results are read from toasts, UserInfoHelper, stored
 * values and the logged calls to the family module.
 */
package com.syretro.mine

import android.view.View
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.palmid.PalmId
import java.util.ServiceLoader

class LoginTest : AppTest() {
    private fun tapHeader(): View {
        answeredPrompts()
        val view = start().get().shown()!!.requireView()
        view.findViewById<View>(R.id.iv_user_info_bg).performClick()
        return view
    }

    @Test
    fun headerTapSignsInSyncsAndShowsTheName() {
        val view = tapHeader()
        // A successful sign-in toasts, shows the profile name and makes the message row visible.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Login successful" }
        assertEquals("Alex Example", view.text(R.id.tv_user_name))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.item_view_message).visibility)
        assertTrue(UserInfoHelper.instance.getUserLoginState())
        assertTrue(UserInfoHelper.instance.getUserId()!!.toLong() > 0)
    }

    @Test
    fun failedSignInClearsTheUser() {
        // The account file does not exist, so sign-in fails; the user data stored before the tap
        // must then be cleared.
        System.setProperty(PalmId.ACCOUNT, "stubs/no-such-account.json")
        UserInfoHelper.instance.apply {
            setUserId("42")
            setUserName("Old name")
            setUser_avatarurl("https://www.example.com/old.png")
            setUserInfo("{}")
        }
        PalmIdHelper.setXuanniaoId(UserInfoHelper.instance.mContext, "xn-1")
        tapHeader()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Login failed" }
        UserInfoHelper.instance.apply {
            assertEquals(listOf(false, "", "", "", ""), listOf(getUserLoginState(), getUserId(), getUserName(), getUser_avatarurl(), getUserInfo()))
        }
        // The xuanniao id is stored as an empty string rather than removed, so the "none" default
        // is not returned.
        assertEquals("", DataStoreUtil.output(UserInfoHelper.instance.mContext, "xuanniaoId", "none"))
        assertTrue(asked("clearFamilyInfo()"))
    }

    @Test
    fun offlineTapToastsTheNetworkError() {
        offline()
        tapHeader()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.module_common_net_error) }
        assertFalse(UserInfoHelper.instance.getUserLoginState())
    }

    @Test
    fun loggedInTapOpensTheAccountCentre() {
        // With the user already signed in, the header tap opens the account centre and passes the
        // account's xuanniao id as an extra.
        PalmId.signIn(app) { _, _ -> }
        UserInfoHelper.instance.setUserLoginState(true)
        tapHeader()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PalmId.ACTION_ACCOUNT_CENTER, intent.action)
        assertEquals("xn-100042", intent.getStringExtra("xuanniaoId"))
    }

    @Test
    fun userInfoServiceSignsInThroughPalmId() {
        answeredPrompts()
        val fragment = start().get().shown()!!
        // The first implementation that ServiceLoader finds is used; before sign-in, the user id
        // and the token are both null.
        val spi = ServiceLoader.load(IUserInfoSpi::class.java).first()
        assertFalse(spi.isUserLogin())
        assertNull(spi.getUserId())
        assertNull(spi.getToken())
        val events = mutableListOf<String>()
        // Callbacks are given in this order: login, login failed, synced, sync failed. A success
        // fires login and then synced.
        spi.gotoLogin(fragment, { events += "login" }, { events += "loginFailed" }, { events += "synced" }, { events += "syncFailed:$it" })
        waitUntil { "synced" in events }
        assertEquals(listOf("login", "synced"), events)
        assertTrue(spi.isUserLogin())
        assertTrue(spi.getUserId()!! > 0)
        assertTrue(spi.getToken()!!.isNotEmpty())

        UserInfoHelper.instance.setUserId("")
        // syncPalmIdUserInfo writes the signed-in id back into UserInfoHelper after it has been
        // blanked.
        runBlocking { spi.syncPalmIdUserInfo() }
        assertEquals(spi.getUserId().toString(), UserInfoHelper.instance.getUserId())

        // A cleared callback is dropped: the sign-in that was running reports nothing.
        events.clear()
        spi.gotoLogin(fragment, { events += "login" }, null, { events += "synced" }, { events += "syncFailed:$it" })
        spi.clearCallback()
        idle()
        // There is no event to wait for, so the test sleeps and idles again to show that nothing
        // arrives later.
        Thread.sleep(300)
        idle()
        assertEquals(emptyList<String>(), events)
    }
}
