/*
 * Connects a Flutter app to a mediation ad SDK, with banner, interstitial (full-screen video) and
 * rewarded video ads. Dart sends commands over the method channel, and onMethodCall routes each
 * one to a private helper. Ad outcomes come back later as maps with "method" and "type" keys on
 * the event channel. Each ad kind has one field holding the latest ad object, and each load
 * destroys the previous object before replacing it. The plugin must be attached to the engine and
 * then to an activity before any call that uses mActivity. A load must finish before "has" reports
 * true or "show" displays anything.
 */
package com.brarevia.flutter_gromore_plugin

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Plays three roles: as a FlutterPlugin it owns both channels, as a MethodCallHandler it receives
 * Dart commands, and as ActivityAware it tracks the activity that ads are created in and shown on.
 */
class FlutterGromorePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Log tag used only by the interstitial and rewarded load-failure callbacks.
     */
    private val TAG = "FlutterGromorePlugin"

    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel
    /**
     * Null until Dart starts listening on the event channel. Every callback reaches it through ?.,
     * so events raised before a listener exists are dropped, not queued.
     */
    private var eventSink: EventChannel.EventSink? = null
    /**
     * Set in onAttachedToActivity, and again when a configuration change reattaches the plugin. Any
     * call that uses it before then throws UninitializedPropertyAccessException, and it is never
     * cleared when the activity detaches.
     */
    private lateinit var mActivity: Activity

    /**
     * Latest interstitial ad, or null before the first loadInterstitialAd. While it is null,
     * hasInterstitialAd returns false and showInterstitialAd does nothing.
     */
    private var mTTFullVideoAd: GMFullVideoAd? = null
    private var mTTBannerViewAd: GMBannerAd? = null
    private var mttRewardAd: GMRewardAd? = null
    /**
     * The banner view currently added to the activity's content container, or null when no banner
     * is on screen. Show, hide and reattach test it to decide whether a view must be removed
     * first.
     */
    private var bannerView: View? = null

    /**
     * Sent as the "type" value of events. The "method" names (onLoad, onClick, onClose and so on)
     * are shared by all three ad kinds, so Dart tells them apart by this value.
     */
    companion object {
        const val BANNER_AD = "bannerAd"
        const val INTERSTITIAL_AD = "interstitialAd"
        const val REWARDED_AD = "rewardedAd"
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The Dart side must open channels with these exact names, or its calls and event
        // subscription reach nothing.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_gromore_plugin")
        channel.setMethodCallHandler(this)

        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "flutter_gromore_plugin.event")
        // Stores the sink given when Dart subscribes. All ad events are pushed through that stored
        // sink.
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                eventSink = events
            }

            override fun onCancel(arguments: Any?) {
            }
        })
    }

    /**
     * Load commands return success as soon as the SDK request starts, because the actual outcome
     * arrives later as an onLoad or onLoadFailed event. The has* commands and getBannerHeight
     * answer synchronously with a value. Unknown method names get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "requestPermissionIfNecessary" -> {
                requestPermissionIfNecessary()
                result.success(null)
            }
            "registerConfigCallback" -> {
                registerConfigCallback()
                result.success(null)
            }
            "loadBannerAd" -> {
                // A missing adUnitId argument is reported as an error whose code is the command
                // name, and no load is started.
                val adUnitId = call.argument<String>("adUnitId")
                if (adUnitId != null) {
                    loadBannerAd(adUnitId)
                    result.success(null)
                } else {
                    result.error("loadBannerAd", "adUnitId == null", null)
                }
            }
            "showBannerAd" -> {
                showBannerAd()
                result.success(null)
            }
            "hideBannerAd" -> {
                hideBannerAd()
                result.success(null)
            }
            "getBannerHeight" -> {
                result.success(getBannerHeight())
            }
            "loadInterstitialAd" -> {
                val adUnitId = call.argument<String>("adUnitId")
                if (adUnitId != null) {
                    loadInterstitialAd(adUnitId)
                    result.success(null)
                } else {
                    result.error("loadInterstitialAd", "adUnitId == null", null)
                }
            }
            "hasInterstitialAd" -> {
                result.success(hasInterstitialAd())
            }
            "showInterstitialAd" -> {
                showInterstitialAd()
                result.success(null)
            }
            "loadRewardedAd" -> {
                val adUnitId = call.argument<String>("adUnitId")
                if (adUnitId != null) {
                    loadRewardedAd(adUnitId)
                    result.success(null)
                } else {
                    result.error("loadRewardedAd", "adUnitId == null", null)
                }
            }
            "hasRewardedAd" -> {
                result.success(hasRewardedAd())
            }
            "showRewardedAd" -> {
                showRewardedAd()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
        // Signals end of stream to a Dart listener if one is subscribed. With no listener,
        // eventSink is null and nothing is sent.
        eventSink?.endOfStream()
    }

    // ActivityAware
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {}
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A banner on screen moves from the old activity's content to the new one's.
        val shown = bannerView != null
        // Must run before mActivity is reassigned: hideBannerAd looks up the content container
        // through mActivity, so it removes the view from the old activity. Afterwards bannerView
        // is null.
        hideBannerAd()
        mActivity = binding.activity
        // Re-adds the current banner ad's view, this time to the new activity's content container.
        if (shown) showBannerAd()
    }
    override fun onDetachedFromActivity() {}

    // 申请权限
    private fun requestPermissionIfNecessary() {
        // Needs mActivity, so it throws if called before onAttachedToActivity.
        GMMediationAdSdk.requestPermissionIfNecessary(mActivity)
    }

    // 注册配置回调
    private fun registerConfigCallback() {
        // When the config is already loaded, onConfigLoad is emitted right away; otherwise the
        // callback emits it later. Either way the event is lost if Dart is not yet listening.
        if (GMMediationAdSdk.configLoadSuccess()) {
            // 如果配置已经加载成功，立即通知
            eventSink?.success(mapOf("method" to "onConfigLoad"))
            return
        }
        GMMediationAdSdk.registerConfigCallback(object : GMSettingConfigCallback {
            override fun configLoad() {
                eventSink?.success(mapOf(
                    "method" to "onConfigLoad",
                ))
            }
        })
    }

    // 加载Banner广告
    private fun loadBannerAd(adUnitId: String) {
        val adSlot = GMAdSlotBanner.Builder()
            .setBannerSize(1)
            .setAllowShowCloseBtn(true)
            .build()

        // Destroys the previous banner ad before the replacement is created. A view from the old
        // ad that is still on screen stays referenced in bannerView until the next show or hide
        // removes it.
        mTTBannerViewAd?.destroy()
        mTTBannerViewAd = GMBannerAd(mActivity, adUnitId)

        // Forwards close, click, show and show-failure as events tagged BANNER_AD. The
        // left-application and opened callbacks emit nothing.
        mTTBannerViewAd?.setAdBannerListener(object : GMBannerAdListener {
            override fun onAdClosed() {
                eventSink?.success(mapOf(
                    "method" to "onClose",
                    "type" to BANNER_AD
                ))
            }

            override fun onAdClicked() {
                eventSink?.success(mapOf(
                    "method" to "onClick",
                    "type" to BANNER_AD
                ))
            }

            override fun onAdShow() {
                eventSink?.success(mapOf(
                    "method" to "onDisplay",
                    "type" to BANNER_AD
                ))
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {
            }

            override fun onAdShowFail(adError: AdError) {
                eventSink?.success(mapOf(
                    "method" to "onDisplayFailed",
                    "type" to BANNER_AD,
                    "code" to adError.code,
                    "message" to adError.message
                ))
            }
        })

        // Load success or failure reaches Dart only through these callbacks; the method call has
        // already returned by then.
        mTTBannerViewAd?.loadAd(adSlot, object : GMBannerAdLoadCallback {
            override fun onAdLoaded() {
                eventSink?.success(mapOf(
                    "method" to "onLoad",
                    "type" to BANNER_AD
                ))
            }

            override fun onAdFailedToLoad(adError: AdError) {
                eventSink?.success(mapOf(
                    "method" to "onLoadFailed",
                    "type" to BANNER_AD,
                    "code" to adError.code,
                    "message" to adError.message
                ))
            }
        })
    }

    // 显示Banner广告
    private fun showBannerAd() {
        // The activity's android.R.id.content FrameLayout, which holds the Flutter view. The
        // banner is layered on top of it.
        val rootContainer =
            mActivity.window.decorView.findViewById<FrameLayout>(android.R.id.content)
        // Removing the tracked view first means repeated showBannerAd calls never stack two
        // banners in the container.
        if (bannerView != null) {
            // Remove the existing banner ad before showing a new one.
            rootContainer.removeView(bannerView)
            bannerView = null
        }
        // Local value shadowing the field. If no banner ad was loaded, or the ad has no view yet,
        // nothing is added and the field stays null.
        val bannerView = mTTBannerViewAd?.bannerView
        if (bannerView != null) {
            val bannerLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Places the banner centred horizontally along the bottom edge, over the Flutter
            // content rather than resizing it.
            bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            rootContainer.addView(bannerView, bannerLayoutParams)
            // Recorded so hideBannerAd and reattachment can find and remove it later.
            this.bannerView = bannerView
        }
    }

    // 隐藏Banner广告
    private fun hideBannerAd() {
        val rootContainer =
            mActivity.window.decorView.findViewById<FrameLayout>(android.R.id.content)
        // Does nothing when no banner is shown. The ad object is kept, so a later showBannerAd can
        // re-add its view without loading again.
        if (bannerView != null) {
            rootContainer.removeView(bannerView)
            bannerView = null
        }
    }

    // Banner广告高度
    private fun getBannerHeight(): Int {
        val wm = mActivity.windowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)

        // Example: a width of 1080 px gives 50 × 1080 / 320 = 168.75 px. At density 3.0, px2dip
        // turns that into 56.25 + 0.5 = 56.75, truncated to 56 dp.
        val width = dm.widthPixels // 屏幕宽度（像素）

        // 按320x50的宽高比，以屏幕宽度计算Banner高度（像素）
        val bannerHeightPx =
            50 * width.toFloat() / 320

        // 转换为dp返回
        return px2dip(mActivity, bannerHeightPx)
    }

    // 根据手机分辨率从dp的单位转成px(像素)
    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    // 根据手机的分辨率从px(像素)的单位转成为dp
    private fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding in the other direction. For example, 100 px at density 2.75 is 36.36 +
        // 0.5, truncated to 36 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    // 加载插屏广告
    private fun loadInterstitialAd(adUnitId: String) {
        // 创建广告请求参数AdSlot
        val adSlot = GMAdSlotFullVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 优量汇配置
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setUserID("user123") //用户id
            .setOrientation(1) //期望视频的播放方向
            .build()

        // Destroys the previous interstitial ad before replacing it, so at most one interstitial
        // ad object is held.
        mTTFullVideoAd?.destroy()
        mTTFullVideoAd = GMFullVideoAd(mActivity, adUnitId)

        // Forwards show, show-failure, click and close as events tagged INTERSTITIAL_AD. The video
        // complete, skip and error callbacks emit nothing.
        mTTFullVideoAd?.setFullVideoAdListener(object : GMFullVideoAdListener {
            override fun onFullVideoAdShow() {
                eventSink?.success(mapOf(
                    "method" to "onDisplay",
                    "type" to INTERSTITIAL_AD
                ))
            }

            override fun onFullVideoAdShowFail(adError: AdError) {
                eventSink?.success(mapOf(
                    "method" to "onDisplayFailed",
                    "type" to INTERSTITIAL_AD,
                    "code" to adError.code,
                    "message" to adError.message
                ))
            }

            override fun onFullVideoAdClick() {
                eventSink?.success(mapOf(
                    "method" to "onClick",
                    "type" to INTERSTITIAL_AD
                ))
            }

            override fun onFullVideoAdClosed() {
                eventSink?.success(mapOf(
                    "method" to "onClose",
                    "type" to INTERSTITIAL_AD
                ))
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoError() {
            }
        })

        // onLoad is emitted only from onFullVideoCached, not from onFullVideoAdLoad. Dart
        // therefore hears about the ad once the SDK reports it cached.
        mTTFullVideoAd?.loadAd(adSlot, object : GMFullVideoAdLoadCallback {
            override fun onFullVideoAdLoad() {
            }

            override fun onFullVideoCached() {
                eventSink?.success(mapOf(
                    "method" to "onLoad",
                    "type" to INTERSTITIAL_AD
                ))
            }

            override fun onFullVideoLoadFail(adError: AdError) {
                eventSink?.success(mapOf(
                    "method" to "onLoadFailed",
                    "type" to INTERSTITIAL_AD,
                    "code" to adError.code,
                    "message" to adError.message
                ))
                // Besides the event sent to Dart, the failure is logged, followed by the SDK's
                // per-source load info when the ad object is still present.
                Log.e(TAG, "load interaction ad error : ${adError.code}, ${adError.message}")

                mTTFullVideoAd?.let {
                    Log.d(TAG, "ad load infos: ${it.adLoadInfoList}")
                }
            }
        })
    }

    // 是否加载插屏广告
    private fun hasInterstitialAd(): Boolean {
        // Relies on the SDK's isReady. It returns false when no interstitial ad was ever loaded.
        return mTTFullVideoAd?.isReady ?: false
    }

    // 显示插屏广告
    private fun showInterstitialAd() {
        // Does nothing when no ad was loaded. Whether the ad actually appeared is reported only
        // through the onDisplay or onDisplayFailed events.
        mTTFullVideoAd?.showFullAd(mActivity)
    }

    // 加载激励视频
    private fun loadRewardedAd(adUnitId: String) {

        // 创建广告请求参数AdSlot
        val adSlot = GMAdSlotRewardVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 优量汇配置，用于设置优量汇激励视频参数
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setUserID("user123") //用户id
            .setOrientation(1) //期望视频的播放方向
            .build()

        // Destroys the previous rewarded ad before replacing it, mirroring the interstitial flow.
        mttRewardAd?.destroy()
        mttRewardAd = GMRewardAd(mActivity, adUnitId)

        // Forwards show, show-failure, click and close as events tagged REWARDED_AD. The reward is
        // reported separately through onRewardVerify.
        mttRewardAd?.setRewardAdListener(object : GMRewardedAdListener {
            override fun onRewardedAdShow() {
                eventSink?.success(mapOf(
                    "method" to "onDisplay",
                    "type" to REWARDED_AD
                ))
            }

            override fun onRewardedAdShowFail(adError: AdError) {
                eventSink?.success(mapOf(
                    "method" to "onDisplayFailed",
                    "type" to REWARDED_AD,
                    "code" to adError.code,
                    "message" to adError.message
                ))
            }

            override fun onRewardClick() {
                eventSink?.success(mapOf(
                    "method" to "onClick",
                    "type" to REWARDED_AD
                ))
            }

            override fun onRewardedAdClosed() {
                eventSink?.success(mapOf(
                    "method" to "onClose",
                    "type" to REWARDED_AD
                ))
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoError() {
            }

            override fun onRewardVerify(rewardItem: RewardItem) {
                // onRewarded is emitted only when the SDK's rewardVerify() is true; a failed
                // verification sends no event at all. Reward amounts and names are not passed to
                // Dart.
                if (rewardItem.rewardVerify()) {
                    eventSink?.success(mapOf(
                        "method" to "onRewarded",
                        "type" to REWARDED_AD
                    ))
                }
            }
        })

        mttRewardAd?.loadAd(adSlot, object: GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {
            }

            // As with interstitials, onLoad fires on the cached callback; onRewardVideoAdLoad
            // emits nothing.
            override fun onRewardVideoCached() {
                eventSink?.success(mapOf(
                    "method" to "onLoad",
                    "type" to REWARDED_AD
                ))
            }

            override fun onRewardVideoLoadFail(adError: AdError) {
                eventSink?.success(mapOf(
                    "method" to "onLoadFailed",
                    "type" to REWARDED_AD,
                    "code" to adError.code,
                    "message" to adError.message
                ))
                // Logs the failure and then the SDK's load info for the current rewarded ad
                // object, if any.
                Log.e(TAG, "load RewardVideo ad error : ${adError.code}, ${adError.message}")

                mttRewardAd?.let {
                    Log.d(TAG, "reward ad loadinfos: ${it.adLoadInfoList}")
                }
            }
        })
    }

    // 是否加载激励视频
    private fun hasRewardedAd(): Boolean {
        // Returns false when no rewarded ad was loaded; otherwise it reflects the SDK's isReady.
        return mttRewardAd?.isReady ?: false
    }

    // 显示激励视频
    private fun showRewardedAd() {
        // Shows on the current mActivity. Does nothing if no rewarded ad was loaded, and the
        // outcome reaches Dart only through events.
        mttRewardAd?.showRewardAd(mActivity)
    }
}
