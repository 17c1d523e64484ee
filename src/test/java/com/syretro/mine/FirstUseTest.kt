/*
 * Covers what UserInfoHelper does when it is first used with a stored login state. Each test names
 * its own instrumented package, so Robolectric gives it a separate sandbox and the singleton is
 * created fresh inside that test. With no stored user id the user is synced again. With a stored
 * id, only the family list is refreshed.
 */
package com.syretro.mine

import com.syretro.mine.helper.UserInfoHelper
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import standin.palmid.PalmId

/**
 * UserInfoHelper's first use in a process: each test gets a sandbox of its own (a distinct
 * instrumentation configuration), so that first use happens inside it.
 */
class FirstUseTest : AppTest() {
    @Test
    @Config(instrumentedPackages = ["com.syretro.mine.firstuse.noid"])
    fun loggedInWithoutUserIdResyncsTheUser() {
        // Signed in to PalmId with no stored id: the helper starts with an empty id, then fills
        // the name and the id by syncing, and does not ask for the family list.
        PalmId.signIn(app) { _, _ -> }
        DataStoreUtil.input(app, "userLoginState", true)
        assertEquals("", UserInfoHelper.instance.getUserId())
        waitUntil { UserInfoHelper.instance.getUserName() == "Alex Example" }
        assertTrue(UserInfoHelper.instance.getUserId()!!.isNotEmpty())
        assertFalse(asked("getFamilyListFromRemote()"))
    }

    @Test
    @Config(instrumentedPackages = ["com.syretro.mine.firstuse.withid"])
    fun loggedInWithUserIdRefreshesTheFamilyList() {
        DataStoreUtil.input(app, "userLoginState", true)
        DataStoreUtil.input(app, "user_id", "10001")
        // Only touching the instance is enough to start the family-list refresh; the name stays
        // empty because no sync runs.
        UserInfoHelper.instance
        waitUntil { asked("getFamilyListFromRemote()") }
        assertEquals("", UserInfoHelper.instance.getUserName())
    }
}
