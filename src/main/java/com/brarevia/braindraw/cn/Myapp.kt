/*
 * An Application subclass that does process-wide setup when each process starts: analytics
 * pre-initialisation through UMConfigure, a WebView data directory for each process, and
 * initialisation of GMMediationAdSdk. buildV2Config builds the ad SDK configuration with a
 * builder. It supplies a segment user with a channel, a Pangle option block, a privacy config that
 * allows location, and the device id read by getAndroidId. attachBaseContext installs MultiDex
 * before onCreate runs, so that classes in secondary dex files can be loaded during this setup.
 */
package com.brarevia.braindraw.cn

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.bytedance.msdk.api.v2.GMPrivacyConfig
import com.umeng.commonsdk.UMConfigure
import io.flutter.app.FlutterApplication

class Myapp: FlutterApplication() {


    override fun onCreate() {
        super.onCreate()
        val context: Context = this

        UMConfigure.preInit(context,"YOUR_UMENG_APPKEY","yyb")
        // getProcessName and WebView.setDataDirectorySuffix exist only from API 28 (P) onward, so
        // older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = getProcessName()
            // Only secondary processes get a suffix, and that suffix is the process name: a
            // process such as "com.brarevia.braindraw.cn:remote" gets its own WebView directory,
            // while the main process, whose name equals packageName, keeps the default directory.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // The suffix has to be set before any WebView is created in the process, which is why that
        // step comes before SDK initialisation.
        val gmAdConfig = buildV2Config(context)
        GMMediationAdSdk.initialize(context, gmAdConfig)

    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs after super.attachBaseContext, so the application already has its base context
        // when MultiDex is installed.
        MultiDex.install(this)
    }
    private fun buildV2Config(context: Context): GMAdConfig {

//调用配置项设置方法，建议开发者对每个条件设置的外部传入的参数做非空判断
        val user = GMConfigUserInfoForSegment()
        // The same channel string is also passed to UMConfigure.preInit in onCreate.
        user.setChannel("yyb")
        val builder: GMAdConfig.Builder =
                GMAdConfig.Builder()
                        .setAppId("YOUR_APP_ID")
                        .setAppName("全民画家")
                        .setDebug(false)
                        .setPublisherDid(getAndroidId(context))
                        .setOpenAdnTest(false)
                        .setConfigUserInfoForSegment(user)
                        .setPangleOption(
                                GMPangleOption.Builder()
                                        .setIsPaid(false) //pangle aid for activation
                                        .setKeywords("") //pangle contentclassification customization
                                        .setTitleBarTheme(1) //Landing page title bar theme
                                        .setAllowShowNotify(true) //Allow pangle send notification
                                        .setAllowShowPageWhenScreenLock(true) //pangle SDK allows landing pages from lock screen
                                        .setDirectDownloadNetworkType(4, 3)
                                        .setIsUseTextureView(true) //Whether to use textureView for video rendering, return false for surfaceView rendering by default
                                        .setNeedClearTaskReset()
                                        .build()
                        )
                        .setPrivacyConfig(object : GMPrivacyConfig() { //privacy config
                            // Location use is allowed unconditionally, and all other
                            // GMPrivacyConfig members keep their inherited behaviour.
                            override fun isCanUseLocation(): Boolean {
                                return true
                            }
                        })
        return builder.build()
    }

    /**
     * Any exception thrown while reading is printed and swallowed, and the initial value is
     * returned instead, so callers always get a non-null String.
     */
    private fun getAndroidId(context: Context): String {
        var androidId = ""
        try {
            androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return androidId
    }



}
