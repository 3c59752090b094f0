// Stand-in for the GroMore ad SDK (an ad service; no network): the init config and its parts.
// The stand-in reads the app's identity, its channel and its privacy config; the Pangle
// network's options have nothing to act on here.
package com.bytedance.msdk.api.v2

class GMAdConfig(
    val appId: String,
    val appName: String,
    val publisherDid: String,
    val userInfo: GMConfigUserInfoForSegment?,
    val privacyConfig: GMPrivacyConfig?,
) {
    class Builder {
        private var appId = ""
        private var appName = ""
        private var publisherDid = ""
        private var userInfo: GMConfigUserInfoForSegment? = null
        private var privacyConfig: GMPrivacyConfig? = null

        fun setAppId(appId: String) = apply { this.appId = appId }
        fun setAppName(appName: String) = apply { this.appName = appName }
        /**
         * setDebug and setOpenAdnTest ignore their argument in this stub, while the SDK's builder
         * keeps both in the config it builds.
         */
        fun setDebug(debug: Boolean) = this
        fun setPublisherDid(publisherDid: String) = apply { this.publisherDid = publisherDid }
        fun setOpenAdnTest(openAdnTest: Boolean) = this
        fun setConfigUserInfoForSegment(userInfo: GMConfigUserInfoForSegment) = apply { this.userInfo = userInfo }
        fun setPangleOption(option: GMPangleOption) = this
        fun setPrivacyConfig(privacyConfig: GMPrivacyConfig) = apply { this.privacyConfig = privacyConfig }
        fun build() = GMAdConfig(appId, appName, publisherDid, userInfo, privacyConfig)
    }
}

class GMConfigUserInfoForSegment {
    var channel: String? = null
        private set

    fun setChannel(channel: String) {
        this.channel = channel
    }
}

open class GMPrivacyConfig {
    open fun isCanUseLocation() = false
}

class GMPangleOption {
    class Builder {
        fun setIsPaid(paid: Boolean) = this
        fun setKeywords(keywords: String) = this
        fun setTitleBarTheme(theme: Int) = this
        fun setAllowShowNotify(allow: Boolean) = this
        fun setAllowShowPageWhenScreenLock(allow: Boolean) = this
        fun setDirectDownloadNetworkType(vararg networkTypes: Int) = this
        fun setIsUseTextureView(use: Boolean) = this
        fun setNeedClearTaskReset(vararg activities: String) = this
        fun build() = GMPangleOption()
    }
}
