// Stand-in for the Flutter engine (a host that no registry serves): the activity that owns an
// engine and hands it, attached to itself, to configureFlutterEngine for the plugins.
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

open class FlutterActivity : Activity() {
    lateinit var flutterEngine: FlutterEngine
        private set

    /** What the older embedding's `registerWith` plugins take: this engine's messenger and this activity. */
    val registrar = object : PluginRegistry.Registrar {
        override fun messenger() = flutterEngine.dartExecutor
        override fun context(): Context = applicationContext
        override fun activity(): Activity = this@FlutterActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
        flutterEngine.plugins.activityBinding = ActivityPluginBinding(this)
        configureFlutterEngine(flutterEngine)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
