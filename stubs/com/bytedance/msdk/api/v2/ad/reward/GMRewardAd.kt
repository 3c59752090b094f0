// Stand-in for the GroMore ad SDK (an ad service; no network): a rewarded video, cached as soon
// as it loads; showing it plays it through, verifies the reward and closes it.
package com.bytedance.msdk.api.v2.ad.reward

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo

class GMRewardAd(activity: Activity, adUnitId: String) : GMBaseAd(activity, adUnitId) {
    private var listener: GMRewardedAdListener? = null

    fun setRewardAdListener(listener: GMRewardedAdListener) {
        this.listener = listener
    }

    fun loadAd(slot: GMAdSlotRewardVideo, callback: GMRewardedAdLoadCallback) = load(callback::onRewardVideoLoadFail) {
        callback.onRewardVideoAdLoad()
        isReady = true
        callback.onRewardVideoCached()
    }

    fun showRewardAd(activity: Activity) = show({ listener?.onRewardedAdShowFail(it) }) {
        listener?.onRewardedAdShow()
        listener?.onVideoComplete()
        listener?.onRewardVerify(RewardItem(true))
        listener?.onRewardedAdClosed()
    }
}

interface GMRewardedAdListener {
    fun onRewardedAdShow()
    fun onRewardedAdShowFail(adError: AdError)
    fun onRewardClick()
    fun onRewardedAdClosed()
    fun onVideoComplete()
    fun onSkippedVideo()
    fun onVideoError()
    fun onRewardVerify(rewardItem: RewardItem)
}

interface GMRewardedAdLoadCallback {
    fun onRewardVideoAdLoad()
    fun onRewardVideoCached()
    fun onRewardVideoLoadFail(adError: AdError)
}
