/*
 * Turns YSDK anti-addiction notices, both login-limit and time-limit, into prompts on the plugin's
 * activity. Only notices with ret 0 are acted on, and the notice's type picks the prompt: type 1
 * shows an acknowledge dialog, type 2 shows a dialog whose button logs out and ends the process,
 * and type 3 shows a popup whose WebView loads the notice's url. The plugin's
 * mAntiAddictExecuteState works as a shared lock. It is set before a prompt shows and cleared by
 * that prompt's button, so a notice that arrives while a prompt is open is ignored rather than
 * queued. Each prompt that is shown is reported back to YSDK with the current time.
 */
package com.brarevia.flutter_ysdk_plugin

import android.app.AlertDialog
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.PopupWindow

import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet

import kotlin.system.exitProcess

class MyAntiAddictListener(private val plugin: FlutterYsdkPlugin) : AntiAddictListener {
    override fun onLoginLimitNotify(antiAddictRet: AntiAddictRet?) {
        executeInstruction(antiAddictRet)
    }

    override fun onTimeLimitNotify(antiAddictRet: AntiAddictRet?) {
        executeInstruction(antiAddictRet)
    }

    private fun executeInstruction(antiAddictRet: AntiAddictRet?) {
        // A null notice or any nonzero ret does nothing, as do types other than 1, 2 and 3.
        if (antiAddictRet != null && antiAddictRet.ret == 0) {
            // Captured here so the type 3 close button can check it when it is clicked later.
            val modal = antiAddictRet.modal
            when (antiAddictRet.type) {
                // Example: if two type 1 notices arrive back to back, the first one shows a
                // dialog, and the second finds the flag true and is skipped.
                1 -> if (!plugin.mAntiAddictExecuteState) {
                    plugin.mAntiAddictExecuteState = true

                    // 知道了弹框
                    val normal_builder = AlertDialog.Builder(plugin.mActivity)
                    normal_builder.setTitle(antiAddictRet.title)
                    normal_builder.setMessage(antiAddictRet.content)
                    normal_builder.setPositiveButton("知道了") { _, _ -> plugin.mAntiAddictExecuteState = false }
                    // Not cancelable, so the button is the only way to close the dialog, and
                    // closing it is what clears the flag.
                    normal_builder.setCancelable(false)
                    // The report is sent right after show(), with the time in epoch milliseconds,
                    // not when the user presses the button.
                    normal_builder.show()

                    // 上报弹框数据到YSDK
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis())
                }
                2 -> {
                    if (!plugin.mAntiAddictExecuteState) {
                        plugin.mAntiAddictExecuteState = true
                        val builder = AlertDialog.Builder(plugin.mActivity)
                        builder.setTitle(antiAddictRet.title)
                        builder.setMessage(antiAddictRet.content)
                        builder.setPositiveButton("知道了") { _, _ ->
                            YSDKApi.logout()
                            plugin.mAntiAddictExecuteState = false
                            // Logout and clearing the flag happen first; the process then exits
                            // with status 0 and nothing after this line runs.
                            exitProcess(0)
                        }
                        builder.setCancelable(false)
                        builder.show()

                        // 上报弹框数据到YSDK
                        YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis())
                    }
                }
                3 -> if (!plugin.mAntiAddictExecuteState) {
                    plugin.mAntiAddictExecuteState = true
                    // The inflated layout must contain the views pop_window_webview and
                    // pop_window_close.
                    val view = View.inflate(plugin.mActivity, R.layout.pop_window_web_layout, null)
                    val webView = view.findViewById<WebView>(R.id.pop_window_webview)
                    val webSettings = webView.settings

                    // 支持Javascript
                    webSettings.javaScriptEnabled = true
                    webView.webViewClient = WebViewClient()
                    webView.loadUrl(antiAddictRet.url)
                    // Fixed size of 1000 by 1000 pixels, whatever the screen size.
                    val popupWindow = PopupWindow(view, 1000, 1000)
                            .apply {
                                isTouchable = true
                                isOutsideTouchable = false
                                setBackgroundDrawable(BitmapDrawable())
                            }
                    view.findViewById<Button>(R.id.pop_window_close).setOnClickListener {
                        // A modal value of 1 also logs out on close; any other value only
                        // dismisses the popup.
                        if (modal == 1) {
                            YSDKApi.logout()
                        }
                        popupWindow.dismiss()
                        plugin.mAntiAddictExecuteState = false
                    }
                    // Centered on the window of its own inflated view, with no offset.
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

                    // 上报弹框数据到YSDK
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis())
                }
                else -> {
                }
            }
        }
    }
}
