// Stand-in for the Flutter engine (a host that no registry serves): the older embedding's
// registrar.
package io.flutter.plugin.common

import android.app.Activity
import android.content.Context

interface PluginRegistry {
    interface Registrar {
        fun messenger(): BinaryMessenger
        fun context(): Context
        fun activity(): Activity
    }
}
