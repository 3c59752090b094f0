// Stand-in for YSDK (a sign-in service; no network): what it tells the app about its user.
package com.tencent.ysdk.module.user

interface UserListener {
    fun OnLoginNotify(userLoginRet: UserLoginRet?)
    fun OnRelationNotify(userRelationRet: UserRelationRet?)
    fun OnWakeupNotify(wakeupRet: WakeupRet?)
}

/** A login's outcome: flag 0 is a signed-in user. */
class UserLoginRet(val flag: Int, val loginType: Int) {
    override fun toString() = "UserLoginRet(flag=$flag, loginType=$loginType)"
}

class UserRelationRet

class WakeupRet
