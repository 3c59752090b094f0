// Stand-in for YSDK (an anti-addiction service; no network): how its notices reach the app.
package com.tencent.ysdk.module.antiaddiction.listener

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet

interface AntiAddictListener {
    fun onLoginLimitNotify(antiAddictRet: AntiAddictRet?)
    fun onTimeLimitNotify(antiAddictRet: AntiAddictRet?)
}
