// Stand-in for YSDK (a sign-in and anti-addiction service; no network): it keeps the state the
// service would. Notices reach the app through the anti-addiction listener set here, handed
// their AntiAddictRet by whoever plays the service.
package com.tencent.ysdk.api

import com.tencent.ysdk.framework.common.ePlatform
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import com.tencent.ysdk.module.user.UserListener
import com.tencent.ysdk.module.user.UserLoginRet

object YSDKApi {
    var userListener: UserListener? = null
        private set
    var antiAddictListener: AntiAddictListener? = null
        private set
    /** How the signed-in user signed in; null when nobody is. */
    var loginPlatform: ePlatform? = null
        private set
    /** How often a signed-in user's anti-addiction play time was started since init. */
    var gameStarts = 0
        private set
    var logEnabled = false
        private set
    /** Each notice the app reported as shown, with when it was shown (ms). */
    val reports = ArrayList<Pair<AntiAddictRet, Long>>()

    fun init() {
        logout()
        gameStarts = 0
        reports.clear()
    }

    fun setUserListener(listener: UserListener) {
        userListener = listener
    }

    fun setAntiAddictListener(listener: AntiAddictListener) {
        antiAddictListener = listener
    }

    fun login(platform: ePlatform) {
        loginPlatform = platform
        userListener?.OnLoginNotify(UserLoginRet(0, 0))
    }

    fun logout() {
        loginPlatform = null
    }

    fun setAntiAddictGameStart() {
        if (loginPlatform != null) gameStarts++
    }

    fun setAntiAddictLogEnable(enable: Boolean) {
        logEnabled = enable
    }

    fun reportAntiAddictExecute(antiAddictRet: AntiAddictRet, time: Long) {
        reports += antiAddictRet to time
    }
}
