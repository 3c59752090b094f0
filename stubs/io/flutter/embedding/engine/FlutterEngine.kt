// Stand-in for the Flutter engine (a host that no registry serves): its Dart side is the
// messenger, and its plugin registry attaches the plugins added to it.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.plugins.PluginRegistry
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = BinaryMessenger()
    val plugins = PluginRegistry(this)
}
