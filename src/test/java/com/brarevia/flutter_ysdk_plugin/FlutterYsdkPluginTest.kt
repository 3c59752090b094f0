/*
 * Checks the YSDK plugin against the YSDK stub: init signs in a guest and starts anti-addiction,
 * the log switch follows its argument, and notices handed to the anti-addiction listener are shown
 * as a dialog or a web popup. Only one notice is shown at a time, closing a modal web notice signs
 * the user out, and each shown notice is reported back to the stub. The last test checks that
 * notices go to the activity the plugin is reattached to after a config change.
 */
package com.brarevia.flutter_ysdk_plugin

import android.app.AlertDialog
import android.content.ContextWrapper
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import com.brarevia.braindraw.cn.MainActivity
import com.brarevia.braindraw.cn.StartedApp
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.framework.common.ePlatform
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import com.tencent.ysdk.module.user.UserLoginRet
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class FlutterYsdkPluginTest : StartedApp() {
    private val channel = "flutter_ysdk_plugin"
    /**
     * The page loaded by web notices; the tests only compare it with what the WebView loaded.
     */
    private val url = "https://localhost/notice"

    /**
     * Builds a notice with ret 0 and modal 0 unless told otherwise, and with title and content
     * derived from its type, for example "Title 2".
     */
    private fun notice(type: Int, modal: Int = 0, ret: Int = 0) = AntiAddictRet(ret, type, modal, "Title $type", "Content $type", url)

    @Test
    fun initSignsInAGuestAndStartsAntiAddiction() {
        assertEquals("success: null", call(channel, "init"))
        assertEquals(ePlatform.Guest, YSDKApi.loginPlatform)
        assertEquals(1, YSDKApi.gameStarts)
        val users = YSDKApi.userListener!!
        // A later successful login notice does not count another game start.
        users.OnLoginNotify(UserLoginRet(0, 2))
        assertEquals(1, YSDKApi.gameStarts)
        // Each of these non-zero flags leaves nobody signed in.
        for (flag in listOf(3101, 3103, 3105, 1)) {
            YSDKApi.login(ePlatform.Guest)
            users.OnLoginNotify(UserLoginRet(flag, 0))
            assertNull(YSDKApi.loginPlatform)
        }
    }

    @Test
    fun setsTheAntiAddictionLogSwitch() {
        assertEquals("success: null", call(channel, "setAntiAddictLogEnable", mapOf("enable" to true)))
        assertTrue(YSDKApi.logEnabled)
        // With no enable argument, the switch is turned off.
        assertEquals("success: null", call(channel, "setAntiAddictLogEnable"))
        assertFalse(YSDKApi.logEnabled)
    }

    @Test
    fun showsOneNoticeAtATime() {
        call(channel, "init")
        val notices = YSDKApi.antiAddictListener!!
        notices.onTimeLimitNotify(null)
        notices.onTimeLimitNotify(notice(1, ret = 1))
        // A null notice, or one whose ret is not 0, shows nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        notices.onLoginLimitNotify(notice(1))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Title 1", shadowOf(dialog).title)
        assertEquals("Content 1", shadowOf(dialog).message)
        notices.onTimeLimitNotify(notice(2))
        // While a dialog is showing, a new notice does not replace it.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())

        val gotIt = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("知道了", gotIt.text)
        gotIt.performClick()
        // Idling lets the dismissal finish before the next notice arrives.
        shadowOf(Looper.getMainLooper()).idle()
        notices.onTimeLimitNotify(notice(2))
        assertEquals("Content 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Only the notices that were shown are reported, so the type 2 notice that arrived while
        // the first dialog was open is missing.
        assertEquals(listOf(1, 2), YSDKApi.reports.map { it.first.type })
    }

    @Test
    fun showsAWebNoticeWhoseModalCloseLogsOut() {
        call(channel, "init")
        // Runs the web notice once as non-modal (0) and once as modal (1).
        for (modal in listOf(0, 1)) {
            YSDKApi.antiAddictListener!!.onTimeLimitNotify(notice(3, modal))
            val popup = shadowOf(activity.application).latestPopupWindow
            assertTrue(popup.isShowing)
            assertEquals(1000, popup.width)
            assertEquals(url, shadowOf(popup.contentView.findViewById<WebView>(R.id.pop_window_webview)).lastLoadedUrl)
            popup.contentView.findViewById<Button>(R.id.pop_window_close).performClick()
            assertFalse(popup.isShowing)
            // Closing a modal page signs the user out, while a non-modal page keeps the sign-in.
            assertEquals(modal == 0, YSDKApi.loginPlatform != null)
        }
        // One report is made for each page shown.
        assertEquals(2, YSDKApi.reports.size)
    }

    @Test
    fun showsNoticesOnTheActivityOfAConfigChange() {
        val plugin = FlutterYsdkPlugin()
        activity.flutterEngine.plugins.add(plugin)
        plugin.onDetachedFromActivityForConfigChanges()
        val rotated = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding(rotated))
        call(channel, "init")
        YSDKApi.antiAddictListener!!.onTimeLimitNotify(notice(1))
        // The dialog's context wraps the activity, so its base context is compared with the
        // reattached one.
        assertSame(rotated, (ShadowAlertDialog.getLatestAlertDialog().context as ContextWrapper).baseContext)
    }
}
