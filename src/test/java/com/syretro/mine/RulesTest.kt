/*
 * Checks rules that run without a screen flow: the update version check, reminder timing and
 * description language, the GDPR version check, user id parsing, the data-binding mapper,
 * launchRequest and DataStoreUtil. Update rules read "latestVersionConfig" and the reminder
 * counters from DataStoreUtil, so each case writes those values first. The started activity is
 * built lazily on first use, so only tests that need it start one. CloudControlProvider serves the
 * cloud GDPR version that GdprHelper compares with its stored one.
 */
package com.syretro.mine

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.syretro.mine.helper.GdprHelper
import com.syretro.mine.helper.UpdateUtils
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.iml.UserInfoIml
import com.syretro.nebula.librarybase.net.BaseResult
import com.syretro.nebula.librarybase.net.launchRequest
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.transsion.widgetslib.dialog.PromptDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The cloud-control provider of the phone, answering the GDPR version it is given. */
class CloudControlProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf("os_common_gdpr_privacy_version")).apply { addRow(arrayOf(cloudVersion)) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        /**
         * Shared through the companion object, so setting it changes the answer to the next query.
         */
        var cloudVersion = ""
    }
}

class RulesTest : AppTest() {
    private fun config(latest: String, desc: String = "[]") =
        """{"android":{"latest_version":"$latest","require_version":"1.0.0","file_size":"9 MB","update_desc":$desc}}"""

    private fun hasUpdate(latest: String): Boolean {
        // Writes a config whose latest_version is the given value, so hasUpdate compares that
        // version with the app's 1.0.0.
        DataStoreUtil.input(app, "latestVersionConfig", config(latest))
        return UpdateUtils.hasUpdate(app)
    }

    @Test
    fun versionsCompareBySegmentWithoutTheThird() {
        // With no stored config there is no update. 1.1.0 and 2.0.0 count as newer; 1.0.9 and
        // 0.9.9 do not. Two or four segments give no update, and a non-numeric first segment
        // counts as newer while a non-numeric second does not.
        assertFalse(UpdateUtils.hasUpdate(app))
        assertTrue(hasUpdate("1.1.0"))
        assertTrue(hasUpdate("2.0.0"))
        assertFalse(hasUpdate("1.0.9"))
        assertFalse(hasUpdate("0.9.9"))
        assertFalse(hasUpdate("1.1"))
        assertFalse(hasUpdate("1.1.0.0"))
        assertTrue(hasUpdate("x.1.0"))
        assertFalse(hasUpdate("1.x.9"))
    }

    /**
     * Counts the update dialogs still showing, then dismisses every shown dialog so that the next
     * count starts from zero.
     */
    private fun updateDialogs() = ShadowDialog.getShownDialogs().count { it is PromptDialog && it.isShowing }
        .also { ShadowDialog.getShownDialogs().forEach { it.dismiss() } }

    private fun checkAfter(hours: Long, showTimes: Int): Int {
        DataStoreUtil.input(app, "latestVersion", "1.1.0")
        DataStoreUtil.input(app, "showTimes", showTimes)
        // Backdates the last reminder by the given hours plus one second, for example 72 h →
        // 259,201,000 ms ago, which places it just past that boundary.
        DataStoreUtil.input(app, "latestVersionTime", System.currentTimeMillis() - hours * 3_600_000 - 1000)
        UpdateUtils.checkUpdate(started)
        idle()
        return updateDialogs()
    }

    /**
     * Marks the prompts answered before starting; in the reminder test, the first use comes after
     * remoteConfig has set the source.
     */
    private val started by lazy { answeredPrompts(); start().get() }

    @Test
    fun remindersComeOnFirstSightAfter72HoursThen96HoursThenNever() {
        remoteConfig("1.1.0")
        DataStoreUtil.input(app, "latestVersion", "1.0.0")
        // Seeing 1.1.0 for the first time shows the dialog at once, stores the version and sets
        // showTimes to 1.
        UpdateUtils.checkUpdate(started)
        idle()
        assertEquals(1, updateDialogs())
        assertEquals("1.1.0", DataStoreUtil.output(app, "latestVersion", ""))
        assertEquals(1, DataStoreUtil.output<Int>(app, "showTimes", 0))
        // After the first reminder, 71 h is too soon and 72 h shows the second. After the second,
        // 95 h is too soon and 96 h shows the third. After three reminders none follows, even
        // after 1000 h.
        assertEquals(0, checkAfter(71, 1))
        assertEquals(1, checkAfter(72, 1))
        assertEquals(2, DataStoreUtil.output<Int>(app, "showTimes", 0))
        assertEquals(0, checkAfter(95, 2))
        assertEquals(1, checkAfter(96, 2))
        assertEquals(3, DataStoreUtil.output<Int>(app, "showTimes", 0))
        assertEquals(0, checkAfter(1000, 3))
    }

    private fun description(desc: String): String {
        DataStoreUtil.input(app, "latestVersionConfig", config("1.1.0", desc))
        UpdateUtils.showUpdateDialog(started)
        val text = (ShadowDialog.getLatestDialog() as PromptDialog).findViewById<TextView>(R.id.tv_update_content).text.toString()
        updateDialogs()
        return text
    }

    @Test
    fun updateDescriptionFollowsTheLocaleElseEnglish() {
        assertEquals("en_US", started.resources.configuration.locale.toString())
        // The locale is en_US. A "US" key wins over "en", and "en_us" is taken when no "US" entry
        // exists. With only "de" the text is empty, so no English entry is used.
        assertEquals("US", description("""[{"key":"de","value":"DE"},{"key":"US","value":"US"},{"key":"en","value":"EN"}]"""))
        assertEquals("en_us", description("""[{"key":"de","value":"DE"},{"key":"en_us","value":"en_us"}]"""))
        assertEquals("", description("""[{"key":"de","value":"DE"}]"""))
    }

    @Test
    fun gdprAsksAgainOnlyForANewerCloudVersion() {
        // Empty, non-JSON or keyless input falls back to version code 3; versionCodeT is read when
        // present.
        assertEquals(3, GdprHelper.getVersionCode(""))
        assertEquals(3, GdprHelper.getVersionCode("not json"))
        assertEquals(3, GdprHelper.getVersionCode("{}"))
        assertEquals(5, GdprHelper.getVersionCode("""{"versionCodeT":5}"""))
        assertFalse(GdprHelper.currentVersionIsOld(app))
        assertEquals("20210705V3", GdprHelper.getVersionName(app))
        // Once the provider is registered, its cloud version is compared: 3 is not newer than the
        // stored 3, but 4 is. setNewestVersion then stores 4 locally.
        Robolectric.setupContentProvider(CloudControlProvider::class.java, "com.hoffnung.cloudControl.RemoteConfigProvider")
        CloudControlProvider.cloudVersion = """{"versionCodeT":3,"versionNameT":"V3"}"""
        assertFalse(GdprHelper.currentVersionIsOld(app))
        CloudControlProvider.cloudVersion = """{"versionCodeT":4,"versionNameT":"V4"}"""
        assertTrue(GdprHelper.currentVersionIsOld(app))
        assertEquals("V4", GdprHelper.getVersionName(app))
        GdprHelper.setNewestVersion(app)
        assertFalse(GdprHelper.currentVersionIsOld(app))
        assertEquals(4, GdprHelper.getLocalVersion())
    }

    @Test
    fun blankUserIdGivesNull() {
        // A blank stored id gives null, and a numeric one is parsed to a Long.
        UserInfoHelper.instance.setUserId(" ")
        assertNull(UserInfoIml().getUserId())
        UserInfoHelper.instance.setUserId("10001")
        assertEquals(10001L, UserInfoIml().getUserId())
    }

    @Test
    fun bindingMapperRefusesAWrongTag() {
        val mapper = DataBinderMapperImpl()
        val view = View(app)
        // A view with no tag throws a RuntimeException, and a tag from another layout throws
        // IllegalArgumentException. A layout without binding gives null, and an unknown tag maps
        // to layout id 0.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.mine_fragment) }
        view.tag = "layout/mine_about_fragment_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.mine_fragment) }
        assertNull(mapper.getDataBinder(null, view, R.layout.dialog_update_layout))
        assertEquals(R.layout.mine_fragment, mapper.getLayoutId("layout/mine_fragment_0"))
        assertEquals(0, mapper.getLayoutId("layout/other_0"))
        assertEquals("loginViewModel", mapper.convertBrIdToString(BR.loginViewModel))
    }

    @Test
    fun launchRequestHandsOnDataOrError() {
        val model = object : ViewModel() {}
        val answers = mutableListOf<String>()
        // Code 200 hands the data to the success callback. Code 500 becomes an error with the
        // message "code 500: failed", and a thrown exception reaches the error callback with its
        // own message. The three run concurrently, so the order of answers is not checked.
        model.launchRequest({ BaseResult(200, "ok", "data") }, { answers += "success:$it" }, { answers += "error" })
        model.launchRequest({ BaseResult(500, "failed", "data") }, { answers += "success:$it" }, { answers += "error:${it.message}" })
        model.launchRequest<String>({ throw IllegalStateException("down") }, { answers += "success:$it" }, { answers += "error:${it.message}" })
        waitUntil { answers.size == 3 }
        assertEquals(setOf("success:data", "error:code 500: failed", "error:down"), answers.toSet())
    }

    @Test
    fun dataStoreGivesDefaultsThenStoredValues() {
        assertEquals(listOf(false, 7, 8L, "d"), listOf(DataStoreUtil.output(app, "b", false), DataStoreUtil.output(app, "i", 7),
            DataStoreUtil.output(app, "l", 8L), DataStoreUtil.output(app, "s", "d")))
        DataStoreUtil.input(app, "b", true)
        DataStoreUtil.input(app, "i", 1)
        DataStoreUtil.input(app, "l", 2L)
        DataStoreUtil.input(app, "s", "x")
        assertEquals(listOf(true, 1, 2L, "x"), listOf(DataStoreUtil.output(app, "b", false), DataStoreUtil.output(app, "i", 7),
            DataStoreUtil.output(app, "l", 8L), DataStoreUtil.output(app, "s", "d")))
        var handed: Long? = null
        // The callback form hands over the stored value, here 2, rather than the 0 default.
        DataStoreUtil.output(app, "l", 0L) { handed = it }
        assertEquals(2L, handed)
    }
}
