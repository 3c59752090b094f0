// Stand-in for the GroMore ad SDK (an ad service; no network): it keeps the config it is
// initialised with, and that config finishes loading on the main looper just after.
package com.bytedance.msdk.api.v2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

object GMMediationAdSdk {
    var config: GMAdConfig? = null
        private set
    private var configLoaded = false
    private val configCallbacks = ArrayList<GMSettingConfigCallback>()

    fun initialize(context: Context, config: GMAdConfig) {
        this.config = config
        configLoaded = false
        Handler(Looper.getMainLooper()).post {
            configLoaded = true
            configCallbacks.forEach { it.configLoad() }
            configCallbacks.clear()
        }
    }

    fun configLoadSuccess() = configLoaded

    /** Called once, when the config has loaded. */
    fun registerConfigCallback(callback: GMSettingConfigCallback) {
        configCallbacks += callback
    }

    /** Asks the activity for the runtime permissions the SDK uses that it has not been granted. */
    fun requestPermissionIfNecessary(activity: Activity) {
        val missing = listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)
            .filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) activity.requestPermissions(missing.toTypedArray(), 0)
    }
}

interface GMSettingConfigCallback {
    fun configLoad()
}
