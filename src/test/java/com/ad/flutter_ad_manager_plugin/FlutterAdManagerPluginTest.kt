/*
 * Checks the ad manager plugin's two package-manager answers through its method channel, called as
 * Dart would call it: whether an app is enabled, and opening an app's store page. Packages go into
 * Robolectric's shadow package manager, and started activities are read back from the activity's
 * shadow. Replies are compared as strings, such as "success: true" or an error naming the method
 * and the missing argument.
 */
package com.ad.flutter_ad_manager_plugin

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.brarevia.braindraw.cn.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FlutterAdManagerPluginTest : StartedApp() {
    private val channel = "flutter_ad_manager_plugin"

    /**
     * Gives the package both a name and an ApplicationInfo carrying the enabled flag, so that
     * isAppEnabled has a flag to read.
     */
    private fun install(name: String, isEnabled: Boolean) = shadowOf(activity.packageManager).installPackage(
        PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = isEnabled }
        })

    private fun isAppEnabled(packageName: String) = call(channel, "isAppEnabled", mapOf("packageName" to packageName))

    @Test
    fun isAppEnabled() {
        install("com.example.on", true)
        install("com.example.off", false)
        assertEquals("success: true", isAppEnabled("com.example.on"))
        assertEquals("success: false", isAppEnabled("com.example.off"))
        // A package that was never installed answers false, not an error.
        assertEquals("success: false", isAppEnabled("com.example.missing"))
        assertEquals("error: isAppEnabled (packageName == null)", call(channel, "isAppEnabled", emptyMap<String, Any>()))
    }

    @Test
    fun launchOpensTheStorePage() {
        val args = mapOf("packageName" to "com.example.game", "androidIntentPackage" to "com.example.store")
        assertEquals("success: null", call(channel, "launch", args))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.example.game", intent.dataString)
        assertEquals("com.example.store", intent.`package`)
        // The store page is opened in a new task.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        call(channel, "launch", mapOf("packageName" to "com.example.game"))
        // Without androidIntentPackage the intent names no store app, so any app that handles
        // market links may open it.
        assertNull(shadowOf(activity).nextStartedActivity.`package`)
        // No store app can open it
        shadowOf(activity.application).checkActivities(true)
        // With no activity to resolve the intent, launch replies with an error rather than
        // throwing, and only its method-named prefix is checked.
        assertTrue(call(channel, "launch", args).startsWith("error: launch"))
        assertEquals("error: launch (packageName == null)", call(channel, "launch", emptyMap<String, Any>()))
    }
}
