// Stand-in for the GroMore ad SDK (an ad service; no network): why a load or a show failed.
package com.bytedance.msdk.api

class AdError(val code: Int, val message: String)
