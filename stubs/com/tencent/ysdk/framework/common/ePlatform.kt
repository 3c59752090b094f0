// Stand-in for YSDK (a sign-in service; no network): the ways to sign in.
package com.tencent.ysdk.framework.common

enum class ePlatform { Guest }
