/*
 * Checks what starting the app sets up before Dart makes any call: Myapp's multidex install, the
 * analytics and ad SDK configs with their "yyb" channel, and the WebView data directory suffix,
 * which is set only in a secondary process. The Application's onCreate is then rerun under a
 * secondary process name to see the suffix and the device id take effect. A second test checks
 * that two plugins answer getPlatformVersion and reject unknown methods.
 */
package com.brarevia.braindraw.cn

import android.os.Build
import android.provider.Settings
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLog

class AppStartTest : StartedApp() {
    /**
     * Reads WebView's per-process data directory suffix by reflection on the hidden
     * WebViewFactory; null means it was never set.
     */
    private fun webViewDataDirectorySuffix() = Class.forName("android.webkit.WebViewFactory")
        .getDeclaredMethod("getDataDirectorySuffix").apply { isAccessible = true }.invoke(null)

    @Test
    fun startsFromMyappAndMainActivity() {
        assertTrue(ShadowLog.getLogsForTag("MultiDex").isNotEmpty())
        assertEquals("yyb", UMConfigure.sChannel)
        val config = GMMediationAdSdk.config!!
        assertEquals("YOUR_APP_ID", config.appId)
        assertEquals("yyb", config.userInfo!!.channel)
        assertTrue(config.privacyConfig!!.isCanUseLocation())
        // The load that initialize posts has already run by the time setup returns.
        assertTrue(GMMediationAdSdk.configLoadSuccess())
        assertNull(webViewDataDirectorySuffix())
        assertEquals("success: false", call("flutter_gromore_plugin", "hasRewardedAd"))
        assertEquals("success: null", call("flutter_ysdk_plugin", "setAntiAddictLogEnable"))

        // Started again in a secondary process (WebView's suffix is set once per process).
        ShadowApplication.setProcessName("com.brarevia.braindraw.cn:remote")
        // Robolectric keeps android_id where Myapp reads it, in Settings.System.
        Settings.System.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // Rerunning onCreate repeats Myapp's start under the new process name, so the ad SDK is
        // initialised again with publisherDid taken from the android_id put above.
        activity.application.onCreate()
        assertEquals("com.brarevia.braindraw.cn:remote", webViewDataDirectorySuffix())
        assertEquals("a1b2c3", GMMediationAdSdk.config!!.publisherDid)
    }

    @Test
    fun answersThePlatformVersion() {
        for (channel in listOf("flutter_ad_manager_plugin", "soundpool_web")) {
            assertEquals("success: Android ${Build.VERSION.RELEASE}", call(channel, "getPlatformVersion"))
            // An unknown method is answered as not implemented rather than as an error.
            assertEquals("not implemented", call(channel, "getBatteryLevel"))
        }
    }
}
