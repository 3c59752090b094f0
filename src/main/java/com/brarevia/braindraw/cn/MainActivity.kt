/*
 * Registers the app's native plugins on the Flutter engine the activity creates, so that Dart's
 * channel calls reach Android code: three are added as plugin instances and the ad manager through
 * its static registerWith.
 */
package com.brarevia.braindraw.cn

import com.ad.flutter_ad_manager_plugin.FlutterAdManagerPlugin
import com.brarevia.flutter_gromore_plugin.FlutterGromorePlugin
import com.brarevia.flutter_ysdk_plugin.FlutterYsdkPlugin
import com.example.soundpool_web.SoundpoolWebPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(FlutterGromorePlugin())
        flutterEngine.plugins.add(FlutterYsdkPlugin())
        flutterEngine.plugins.add(SoundpoolWebPlugin())
        FlutterAdManagerPlugin.registerWith(registrar)
    }
}
