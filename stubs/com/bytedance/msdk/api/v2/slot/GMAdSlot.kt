// Stand-in for the GroMore ad SDK (an ad service; no network): the ad requests. Their options
// choose among ad networks and creatives, which the stand-in does not have.
package com.bytedance.msdk.api.v2.slot

class GMAdSlotBanner {
    class Builder {
        fun setBannerSize(size: Int) = this
        fun setAllowShowCloseBtn(allow: Boolean) = this
        fun build() = GMAdSlotBanner()
    }
}

class GMAdSlotFullVideo {
    class Builder {
        fun setGMAdSlotGDTOption(option: GMAdSlotGDTOption) = this
        fun setGMAdSlotBaiduOption(option: GMAdSlotBaiduOption) = this
        fun setUserID(userId: String) = this
        fun setOrientation(orientation: Int) = this
        fun build() = GMAdSlotFullVideo()
    }
}

class GMAdSlotRewardVideo {
    class Builder {
        fun setGMAdSlotGDTOption(option: GMAdSlotGDTOption) = this
        fun setGMAdSlotBaiduOption(option: GMAdSlotBaiduOption) = this
        fun setUserID(userId: String) = this
        fun setOrientation(orientation: Int) = this
        fun build() = GMAdSlotRewardVideo()
    }
}

class GMAdSlotGDTOption {
    class Builder {
        fun build() = GMAdSlotGDTOption()
    }
}

class GMAdSlotBaiduOption {
    class Builder {
        fun build() = GMAdSlotBaiduOption()
    }
}

object GMAdOptionUtil {
    fun getGMAdSlotGDTOption() = GMAdSlotGDTOption.Builder()
    fun getGMAdSlotBaiduOption() = GMAdSlotBaiduOption.Builder()
}
