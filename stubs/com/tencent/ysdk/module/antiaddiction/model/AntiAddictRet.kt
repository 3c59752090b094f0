// Stand-in for YSDK (an anti-addiction service; no network): one notice. ret 0 is a notice to
// carry out; type 1 informs, 2 ends the game, 3 shows the page at url.
package com.tencent.ysdk.module.antiaddiction.model

class AntiAddictRet(
    val ret: Int,
    val type: Int,
    val modal: Int,
    val title: String,
    val content: String,
    val url: String,
)
