// Stand-in for the GroMore ad SDK (an ad service; no network): a full-screen video, cached as
// soon as it loads; showing it plays it through and closes it.
package com.bytedance.msdk.api.v2.ad.fullvideo

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo

class GMFullVideoAd(activity: Activity, adUnitId: String) : GMBaseAd(activity, adUnitId) {
    private var listener: GMFullVideoAdListener? = null

    fun setFullVideoAdListener(listener: GMFullVideoAdListener) {
        this.listener = listener
    }

    fun loadAd(slot: GMAdSlotFullVideo, callback: GMFullVideoAdLoadCallback) = load(callback::onFullVideoLoadFail) {
        callback.onFullVideoAdLoad()
        isReady = true
        callback.onFullVideoCached()
    }

    fun showFullAd(activity: Activity) = show({ listener?.onFullVideoAdShowFail(it) }) {
        listener?.onFullVideoAdShow()
        listener?.onVideoComplete()
        listener?.onFullVideoAdClosed()
    }
}

interface GMFullVideoAdListener {
    fun onFullVideoAdShow()
    fun onFullVideoAdShowFail(adError: AdError)
    fun onFullVideoAdClick()
    fun onFullVideoAdClosed()
    fun onVideoComplete()
    fun onSkippedVideo()
    fun onVideoError()
}

interface GMFullVideoAdLoadCallback {
    fun onFullVideoAdLoad()
    fun onFullVideoCached()
    fun onFullVideoLoadFail(adError: AdError)
}
