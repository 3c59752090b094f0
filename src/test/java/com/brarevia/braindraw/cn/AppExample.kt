/*
 * Prints a sample session instead of asserting one. Each channel call's reply is printed with the
 * events the GroMore plugin sent during that call, followed by the YSDK stub's state after init
 * and after one notice.
 */
package com.brarevia.braindraw.cn

import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import org.junit.Test

/**
 * The README's start: Android (Robolectric) creates Myapp and launches MainActivity; then, in the
 * Dart side's place, a few channel calls, each printed with its reply and the events it brought.
 */
class AppExample : StartedApp() {
    @Test
    fun callsAFewChannels() {
        val events = dart.listen("flutter_gromore_plugin.event")
        fun callAndPrint(channel: String, method: String, arguments: Map<String, Any>? = null) {
            println("$channel.$method(${arguments ?: ""}) -> ${call(channel, method, arguments)}")
            events.received.forEach { println("    event: $it") }
            // The events are cleared after each print, so each call lists only its own.
            events.received.clear()
        }
        callAndPrint("soundpool_web", "getPlatformVersion")
        callAndPrint("flutter_ad_manager_plugin", "isAppEnabled", mapOf("packageName" to activity.packageName))
        callAndPrint("flutter_gromore_plugin", "registerConfigCallback")
        callAndPrint("flutter_gromore_plugin", "getBannerHeight")
        callAndPrint("flutter_gromore_plugin", "loadBannerAd", mapOf("adUnitId" to "banner-1"))
        callAndPrint("flutter_gromore_plugin", "showBannerAd")
        callAndPrint("flutter_gromore_plugin", "loadRewardedAd", mapOf("adUnitId" to "rewarded-1"))
        callAndPrint("flutter_gromore_plugin", "showRewardedAd")
        callAndPrint("flutter_ysdk_plugin", "init")
        // Both values come from the YSDK stub, which records init's sign-in and each
        // anti-addiction start.
        println("YSDK: signed in as ${YSDKApi.loginPlatform}, anti-addiction started ${YSDKApi.gameStarts}x")
        // The notice is handed in directly, as the service would do it. The !! relies on init
        // having set the listener, and type 1 makes this an informing notice.
        YSDKApi.antiAddictListener!!.onTimeLimitNotify(AntiAddictRet(0, 1, 0, "Time", "Time to rest", ""))
        // Lists the content of each notice that the app reported back as shown.
        println("YSDK: notices reported shown: ${YSDKApi.reports.map { it.first.content }}")
    }
}
