/*
 * Bridges a Flutter method channel to the YSDK API. The "init" call initializes the SDK, registers
 * the login and anti-addiction listeners, then starts a guest login. The "setAntiAddictLogEnable"
 * call forwards a boolean flag. The login listener keeps the session only when the login flag is
 * 0, and every other flag ends in logout. The plugin holds the current activity and
 * mAntiAddictExecuteState, which MyAntiAddictListener reads and writes so that only one
 * anti-addiction prompt shows at a time. An activity must be attached before any anti-addiction
 * prompt can be built on mActivity.
 */
package com.brarevia.flutter_ysdk_plugin

import android.app.Activity
import android.util.Log

import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.framework.common.ePlatform
import com.tencent.ysdk.module.user.UserListener
import com.tencent.ysdk.module.user.UserLoginRet
import com.tencent.ysdk.module.user.UserRelationRet
import com.tencent.ysdk.module.user.WakeupRet

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterYsdkPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private val TAG = "FlutterYsdkPlugin"
    /**
     * Set when an activity attaches or reattaches after a configuration change;
     * MyAntiAddictListener builds its dialogs and popup on it.
     */
    internal lateinit var mActivity: Activity
    /**
     * True while an anti-addiction prompt is open; only the prompt's own button clears it, so
     * notices arriving in the meantime are dropped.
     */
    internal var mAntiAddictExecuteState = false
    /**
     * Given this plugin so it can reach mActivity and mAntiAddictExecuteState.
     */
    private var myAntiAddictListener: MyAntiAddictListener = MyAntiAddictListener(this)
    private var myUserListener: UserListener = object : UserListener {
        override fun OnLoginNotify(userLoginRet: UserLoginRet?) {
            Log.d(TAG, "YSDKCallback#OnLoginNotify>>>$userLoginRet")

            if (userLoginRet == null) return

            Log.d(TAG, "called")

            Log.d(TAG, "ret.flag ${userLoginRet.flag}")

            Log.d(TAG, toString())

            // Only flag 0 keeps the user logged in; 3101, 3103, 3105 and any unlisted flag all
            // call logout, the first three after logging a message.
            when (userLoginRet.flag) {
                0 -> {
                    // With flag 0 and loginType 2, no anti-addiction game start is sent.
                    if (userLoginRet.loginType != 2) {
                        YSDKApi.setAntiAddictGameStart()
                    }
                }
                3101 -> {
                    Log.d(TAG, "您的账号没有进行实名认证")
                    YSDKApi.logout()
                }
                3103 -> {
                    Log.d(TAG, "您的账号没有进行实名认证，请完成实名认证后重试")
                    YSDKApi.logout()
                }
                3105 -> {
                    Log.d(TAG, "您已退出登录，请重新登录")
                    YSDKApi.logout()
                }
                else -> {
                    YSDKApi.logout()
                }
            }
        }

        override fun OnRelationNotify(userRelationRet: UserRelationRet?) {

        }

        override fun OnWakeupNotify(wakeupRet: WakeupRet?) {

        }
    }


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_ysdk_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "init" -> {
                init()
                result.success(null)
            }
            "setAntiAddictLogEnable" -> {
                // A missing or null "enable" argument is treated as false.
                val enable = call.argument<Boolean>("enable") ?: false
                setAntiAddictLogEnable(enable)
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the channel handler is removed; the listeners registered with YSDKApi stay in
        // place.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivity() {

    }

    private fun init() {
        // Runs in this order: init, both listeners, then a guest login; each "init" call from Dart
        // repeats all four steps.
        YSDKApi.init()
        YSDKApi.setUserListener(myUserListener)
        YSDKApi.setAntiAddictListener(myAntiAddictListener)
        YSDKApi.login(ePlatform.Guest)
    }

    private fun setAntiAddictLogEnable(enable: Boolean) {
        YSDKApi.setAntiAddictLogEnable(enable)
    }
}
