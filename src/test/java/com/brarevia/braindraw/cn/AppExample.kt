package com.brarevia.braindraw.cn

import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: Android (Robolectric) creates Myapp and launches MainActivity; then, in the
 * Dart side's place, a few channel calls, each printed with its reply and the events it brought.
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine.dartExecutor
        val events = dart.listen("flutter_gromore_plugin.event")
        fun call(channel: String, method: String, arguments: Map<String, Any>? = null) {
            println("$channel.$method(${arguments ?: ""}) -> ${dart.invokeMethod(channel, method, arguments)}")
            events.received.forEach { println("    event: $it") }
            events.received.clear()
        }
        call("soundpool_web", "getPlatformVersion")
        call("flutter_ad_manager_plugin", "isAppEnabled", mapOf("packageName" to activity.packageName))
        call("flutter_gromore_plugin", "registerConfigCallback")
        call("flutter_gromore_plugin", "getBannerHeight")
        call("flutter_gromore_plugin", "loadBannerAd", mapOf("adUnitId" to "banner-1"))
        call("flutter_gromore_plugin", "showBannerAd")
        call("flutter_gromore_plugin", "loadRewardedAd", mapOf("adUnitId" to "rewarded-1"))
        call("flutter_gromore_plugin", "showRewardedAd")
        call("flutter_ysdk_plugin", "init")
        println("YSDK: signed in as ${YSDKApi.loginPlatform}, anti-addiction started ${YSDKApi.gameStarts}x")
        YSDKApi.antiAddictListener!!.onTimeLimitNotify(AntiAddictRet(0, 1, 0, "Time", "Time to rest", ""))
        println("YSDK: notices reported shown: ${YSDKApi.reports.map { it.first.content }}")
    }
}
