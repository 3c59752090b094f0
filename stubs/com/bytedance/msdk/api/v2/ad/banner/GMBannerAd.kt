// Stand-in for the GroMore ad SDK (an ad service; no network): a banner whose loaded view is a
// plain 320x50 dp placeholder of one colour, shown once it is attached to a window.
package com.bytedance.msdk.api.v2.ad.banner

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner

class GMBannerAd(activity: Activity, adUnitId: String) : GMBaseAd(activity, adUnitId) {
    private var listener: GMBannerAdListener? = null
    var bannerView: View? = null
        private set

    fun setAdBannerListener(listener: GMBannerAdListener) {
        this.listener = listener
    }

    fun loadAd(slot: GMAdSlotBanner, callback: GMBannerAdLoadCallback) = load(callback::onAdFailedToLoad) {
        val density = activity.resources.displayMetrics.density
        bannerView = object : View(activity) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
                setMeasuredDimension((320 * density).toInt(), (50 * density).toInt())

            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                listener?.onAdShow()
            }
        }.apply { setBackgroundColor(Color.rgb(255, 152, 0)) }
        callback.onAdLoaded()
    }

    override fun destroy() {
        super.destroy()
        bannerView = null
    }
}

interface GMBannerAdListener {
    fun onAdClosed()
    fun onAdClicked()
    fun onAdShow()
    fun onAdLeftApplication()
    fun onAdOpened()
    fun onAdShowFail(adError: AdError)
}

interface GMBannerAdLoadCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: AdError)
}
