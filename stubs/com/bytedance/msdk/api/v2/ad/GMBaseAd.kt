// Stand-in for the GroMore ad SDK (an ad service; no network): what every ad type shares. A
// load fails for a blank ad unit id and otherwise gets its ad at once; a shown ad is used up.
package com.bytedance.msdk.api.v2.ad

import android.app.Activity
import com.bytedance.msdk.api.AdError

abstract class GMBaseAd(protected val activity: Activity, private val adUnitId: String) {
    /** What each load of this ad got. */
    val adLoadInfoList = ArrayList<String>()
    var isReady = false
        protected set

    protected fun load(failed: (AdError) -> Unit, loaded: () -> Unit) {
        if (adUnitId.isBlank()) {
            adLoadInfoList += "'$adUnitId': no such ad unit"
            failed(AdError(1, "adUnitId is blank"))
        } else {
            adLoadInfoList += "$adUnitId: loaded"
            loaded()
        }
    }

    protected fun show(failed: (AdError) -> Unit, shown: () -> Unit) {
        if (!isReady) return failed(AdError(2, "no ad is ready"))
        isReady = false
        shown()
    }

    open fun destroy() {
        isReady = false
    }
}
