// Stand-in for the Flutter engine (a host that no registry serves): the plugin interface and
// the engine's plugin registry.
package io.flutter.embedding.engine.plugins

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

interface FlutterPlugin {
    fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    class FlutterPluginBinding(val flutterEngine: FlutterEngine) {
        val binaryMessenger get() = flutterEngine.dartExecutor
    }
}

class PluginRegistry(private val engine: FlutterEngine) {
    /** The activity the engine is attached to; ActivityAware plugins added from then on get it. */
    var activityBinding: ActivityPluginBinding? = null

    fun add(plugin: FlutterPlugin) {
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(engine))
        activityBinding?.let { (plugin as? ActivityAware)?.onAttachedToActivity(it) }
    }
}
