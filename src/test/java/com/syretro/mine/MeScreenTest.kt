/*
 * Checks the Me screen that ContainerActivity shows on start, logged out and logged in. signedIn
 * signs in to PalmId and stores a login state, a nickname and an avatar URL before start, so
 * MineFragment draws that stored user first. Further tests cover the unread badge fed by the
 * family messages file, the message row's analytics event and navigation, and the two ARouter
 * paths that produce the screen. Dialogs do not get in the way because every test marks the
 * start-up prompts answered first.
 */
package com.syretro.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.mine.application.UserApplication
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.ui.fragment.ContainerFragment
import com.syretro.mine.ui.fragment.MineFragment
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import standin.modules.MessageListFragment
import standin.palmid.PalmId

class MeScreenTest : AppTest() {
    private fun signedIn(nickname: String) {
        PalmId.signIn(app) { _, _ -> }
        UserInfoHelper.instance.apply {
            setUserLoginState(true)
            setUserName(nickname)
            setUser_avatarurl("https://www.example.com/old.png")
        }
    }

    @Test
    fun startPutsTheMeScreenInTheContainer() {
        answeredPrompts()
        val activity = start().get()
        // The manifest application is UserApplication; Koin has started, and CommonApplication
        // hands back that same instance.
        assertTrue(app is UserApplication)
        assertTrue(GlobalContext.getOrNull() != null)
        assertEquals(app, CommonApplication.getApplication())
        assertTrue(activity.shown() is MineFragment)
    }

    @Test
    fun loggedOutShowsLoginAtTheLargeSize() {
        answeredPrompts()
        val view = start().get().shown()!!.requireView()
        val name = view.findViewById<TextView>(R.id.tv_user_name)
        assertEquals("Login/Register", name.text.toString())
        // The logged-out label is drawn at 54, the larger size, with the default avatar and no
        // message row.
        assertEquals(54f, name.textSize)
        assertEquals(R.drawable.mine_default_user_avatar,
            shadowOf(view.findViewById<ImageView>(R.id.iv_user_avatar).drawable).createdFromResId)
        assertEquals(View.GONE, view.findViewById<View>(R.id.item_view_message).visibility)
    }

    @Test
    fun loggedInShowsTheStoredUserAndSyncsAChangedProfile() {
        answeredPrompts()
        signedIn("A nickname of more than fifteen")
        val view = start().get().shown()!!.requireView()
        val name = view.findViewById<TextView>(R.id.tv_user_name)
        assertEquals("A nickname of more than fifteen", name.text.toString())
        // A long nickname drops the name to size 36.
        assertEquals(36f, name.textSize)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.item_view_message).visibility)
        // The PalmID profile's nickname differs from the stored one: stored, then synced.
        assertEquals("Alex Example", UserInfoHelper.instance.getUserName())
        waitUntil { UserInfoHelper.instance.getUserId()!!.isNotEmpty() }
        assertTrue(UserInfoHelper.instance.getUserInfo()!!.contains("xn-100042"))
    }

    @Test
    fun unreadCountReachesTheRedPoint() {
        answeredPrompts()
        signedIn("Alex Example")
        val point = start().get().shown()!!.requireView().findViewById<TextView>(R.id.point_unread_num)
        // stubs/family-messages.json holds two unread messages of three.
        waitUntil { point.text.toString() == "2" }
        assertEquals(View.VISIBLE, point.visibility)
    }

    @Test
    fun messageRowSendsItsEventAndOpensTheMessageList() {
        answeredPrompts()
        signedIn("Alex Example")
        // Turns analytics on so that the row tap logs its event under the athena tag that
        // sentEvent reads.
        AthenaUtil.setAthenaEnabled(true)
        val activity = start().get()
        activity.shown()!!.requireView().findViewById<View>(R.id.item_view_message).performClick()
        idle()
        assertTrue(sentEvent("wl_me_message_manage"))
        val shown = activity.shown()
        assertTrue(shown is MessageListFragment)
        // The message list is told which route it was opened from, and it lists the family
        // messages.
        assertEquals("/user/MineFragment", shown!!.requireArguments().getString("message_list_from"))
        assertEquals("Sam joined your family", (shown.requireView() as ListView).adapter.getItem(0))
    }

    @Test
    fun routerServesTheMeScreens() {
        answeredPrompts()
        val activity = start().get()
        // "/user/MineFragment" gives the screen directly, while "/ModuleMine/MineFragment" gives a
        // ContainerFragment that hosts it.
        assertTrue(ARouter.getInstance().build("/user/MineFragment").navigation() is MineFragment)
        val container = ARouter.getInstance().build("/ModuleMine/MineFragment").navigation() as ContainerFragment
        // commitNow attaches the container at once so that its child fragment and view exist when
        // they are read below.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fl_container, container).commitNow()
        idle()
        val inner = container.childFragmentManager.findFragmentById(R.id.fl_container)
        assertTrue(inner is MineFragment)
        assertEquals("Login/Register", inner!!.requireView().text(R.id.tv_user_name))
    }
}
