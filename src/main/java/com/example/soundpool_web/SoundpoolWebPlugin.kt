package com.example.soundpool_web

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

/** SoundpoolWebPlugin */
class SoundpoolWebPlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The channel name must match the Dart side; registerWith below uses the same name for the
    // older embedding.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "soundpool_web")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Every method other than getPlatformVersion is answered with notImplemented.
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops calls from reaching this instance after the engine goes away.
    channel.setMethodCallHandler(null)
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
        // Each registration gets a fresh plugin instance; lateinit channel is never set on this
        // path, so only onMethodCall is used here.
        MethodChannel(registrar.messenger(), "soundpool_web").setMethodCallHandler(SoundpoolWebPlugin())
    }
  }
}
