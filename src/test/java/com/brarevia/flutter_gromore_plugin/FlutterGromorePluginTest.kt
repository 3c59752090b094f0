/*
 * Drives the GroMore ad plugin through its method channel against the ad SDK stub, checking both
 * the replies and the events sent on "flutter_gromore_plugin.event". Each event is a map whose
 * "method" entry names the callback, and some also carry type, code and message. The stub loads
 * any non-blank ad unit at once and uses up a shown ad, so the tests can trace load, show and
 * failure in order.
 */
package com.brarevia.flutter_gromore_plugin

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.brarevia.braindraw.cn.MainActivity
import com.brarevia.braindraw.cn.StartedApp
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class FlutterGromorePluginTest : StartedApp() {
    private val channel = "flutter_gromore_plugin"
    /**
     * Collects every event the plugin sends during one test, in the order they were sent.
     */
    private lateinit var events: BinaryMessenger.Events

    @Before
    fun listen() {
        // Runs after StartedApp's @Before, because JUnit runs a superclass's @Before methods
        // first, so the activity and its engine already exist here.
        events = dart.listen("flutter_gromore_plugin.event")
    }

    /**
     * Reduces the received events to their callback names, for example ["onLoad", "onDisplay"].
     */
    private fun methods() = events.received.map { (it as Map<*, *>)["method"] }

    @Test
    fun asksForTheMissingPermissions() {
        call(channel, "requestPermissionIfNecessary")
        // The stub asks, in a fixed order, only for the permissions that have not yet been
        // granted.
        assertEquals(listOf(READ_PHONE_STATE, ACCESS_COARSE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(READ_PHONE_STATE)
        call(channel, "requestPermissionIfNecessary")
        assertEquals(listOf(ACCESS_COARSE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun tellsWhenTheConfigHasLoaded() {
        call(channel, "registerConfigCallback")
        // Myapp already initialised the SDK and its config has loaded, so registering answers at
        // once.
        assertEquals(listOf("onConfigLoad"), methods())
        // Initialising again marks the config as not loaded and posts the load to the main looper.
        GMMediationAdSdk.initialize(activity, GMMediationAdSdk.config!!)
        call(channel, "registerConfigCallback")
        // The second registration waits for that posted load, so only the first event has arrived.
        assertEquals(1, events.received.size)
        // Idling runs the posted load, which calls the waiting callback.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onConfigLoad", "onConfigLoad"), methods())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun showsTheBannerAtTheBottomCentreAndHidesIt() {
        assertEquals("success: null", call(channel, "loadBannerAd", mapOf("adUnitId" to "banner-1")))
        call(channel, "showBannerAd")
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val banner = content.getChildAt(0)
        // The banner is added to the activity's content, centred at the bottom.
        assertEquals(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(listOf("onLoad", "onDisplay"), methods())
        call(channel, "hideBannerAd")
        // Hiding detaches the banner's view from the content.
        assertNull(banner.parent)
        // 360 dp at 3.0: 1080 px wide, so 168.75 px or 56 dp high
        assertEquals("success: 56", call(channel, "getBannerHeight"))

        // A blank id fails the load with the stub's code 1 and is reported as an event, not as a
        // call error.
        call(channel, "loadBannerAd", mapOf("adUnitId" to " "))
        assertEquals(mapOf("method" to "onLoadFailed", "type" to "bannerAd", "code" to 1, "message" to "adUnitId is blank"), events.received.last())
        // With no adUnitId at all, the call itself fails.
        assertEquals("error: loadBannerAd (adUnitId == null)", call(channel, "loadBannerAd"))
    }

    @Test
    fun showsTheBannerOnTheActivityOfAConfigChange() {
        // A separate plugin instance is added so that the test can call its activity-lifecycle
        // methods directly.
        val plugin = FlutterGromorePlugin()
        activity.flutterEngine.plugins.add(plugin)
        call(channel, "loadBannerAd", mapOf("adUnitId" to "banner-1"))
        call(channel, "showBannerAd")
        plugin.onDetachedFromActivityForConfigChanges()
        val rotated = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding(rotated))
        val content = rotated.findViewById<FrameLayout>(android.R.id.content)
        // The banner shown before the change is now on the new activity's content.
        assertEquals(1, content.childCount)
        call(channel, "showBannerAd")
        // Showing again while the banner is shown adds no second view.
        assertEquals(1, content.childCount)
    }

    @Test
    fun showsAnInterstitialOnce() {
        call(channel, "loadInterstitialAd", mapOf("adUnitId" to "interstitial-1"))
        assertEquals("success: true", call(channel, "hasInterstitialAd"))
        call(channel, "showInterstitialAd")
        // Showing uses up the interstitial.
        assertEquals("success: false", call(channel, "hasInterstitialAd"))
        call(channel, "showInterstitialAd")
        // The second show has no ready ad, so it reports onDisplayFailed.
        assertEquals(listOf("onLoad", "onDisplay", "onClose", "onDisplayFailed"), methods())
        assertEquals("error: loadInterstitialAd (adUnitId == null)", call(channel, "loadInterstitialAd"))
    }

    @Test
    fun rewardsAWatchedVideo() {
        call(channel, "loadRewardedAd", mapOf("adUnitId" to "rewarded-1"))
        assertEquals("success: true", call(channel, "hasRewardedAd"))
        call(channel, "showRewardedAd")
        assertEquals("success: false", call(channel, "hasRewardedAd"))
        call(channel, "loadRewardedAd", mapOf("adUnitId" to ""))
        // The empty id fails only at load, after the earlier ad's full show, reward and close
        // sequence.
        assertEquals(listOf("onLoad", "onDisplay", "onRewarded", "onClose", "onLoadFailed"), methods())
        assertEquals("error: loadRewardedAd (adUnitId == null)", call(channel, "loadRewardedAd"))
    }
}
