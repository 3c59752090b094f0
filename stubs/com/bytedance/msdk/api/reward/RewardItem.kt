// Stand-in for the GroMore ad SDK (an ad service; no network): the reward of a watched video.
package com.bytedance.msdk.api.reward

class RewardItem(private val verified: Boolean) {
    fun rewardVerify() = verified
}
