/*
 * Exposes a Flutter method channel named flutter_ad_manager_plugin that answers three calls from
 * Dart: the Android release string, whether a given package is installed and enabled, and opening
 * a market details page for a package. registerWith creates the channel and gives it a plugin
 * instance that holds the registrar, whose context and activity the two private helpers use later.
 * onMethodCall picks a branch by method name and checks that packageName is present, and each
 * helper then answers the Result itself.
 */
package com.ad.flutter_ad_manager_plugin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class FlutterAdManagerPlugin(private val registrar: PluginRegistry.Registrar) : MethodCallHandler {

    companion object {
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(registrar.messenger(), "flutter_ad_manager_plugin")
            channel.setMethodCallHandler(FlutterAdManagerPlugin(registrar))
        }
    }

    /**
     * A missing packageName argument produces an error whose code is the method name, so Dart
     * receives, for example, a PlatformException with code "launch".
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else if (call.method == "isAppEnabled"){
            val packageName = call.argument<String>("packageName")
            if (packageName != null) isAppEnabled(packageName, result)
            else result.error("isAppEnabled", "packageName == null", null)
        } else if (call.method == "launch"){
            val packageName = call.argument<String>("packageName")
            // This argument is optional, and when it is null the intent gets no target package, so
            // the system resolves it among any apps that handle market: URIs.
            val androidIntentPackage = call.argument<String>("androidIntentPackage")
            if (packageName != null) launch(packageName, androidIntentPackage, result)
            else result.error("launch", "packageName == null", null)
        } else {
            result.notImplemented()
        }
    }

    private fun isAppEnabled(packageName: String, result: Result){
        val enabled = try {
            registrar.context().packageManager.getApplicationInfo(packageName, 0)?.enabled ?: false
        } catch (e: PackageManager.NameNotFoundException) {
            result.success(false)
            return
        }
        result.success(enabled)
    }

    private fun launch(packageName: String, androidIntentPackage: String?, result: Result){
        try {
            val launchIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
            )
            androidIntentPackage?.let {
                launchIntent.setPackage(it)
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The intent is started from the registrar's activity, and if no app resolves it, the
            // resulting ActivityNotFoundException is handled by the catch below.
            registrar.activity().startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the store page
            result.error("launch", e.message, null)
            // The return is needed because the error has already been sent and the success(null)
            // below must not also answer.
            return
        }
        result.success(null)
    }
}
