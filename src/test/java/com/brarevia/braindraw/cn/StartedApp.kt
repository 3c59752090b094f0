package com.brarevia.braindraw.cn

import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app as Android does (Myapp, then MainActivity); [call] then calls a channel as Dart would. */
@RunWith(RobolectricTestRunner::class)
abstract class StartedApp {
    lateinit var activity: MainActivity
    val dart get() = activity.flutterEngine.dartExecutor

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun call(channel: String, method: String, arguments: Any? = null) = dart.invokeMethod(channel, method, arguments).toString()
}
