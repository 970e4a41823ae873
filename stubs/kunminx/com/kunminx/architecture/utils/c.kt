// Stand-in for the KunMinX architecture module (com.kunminx.architecture): its size helper (dp to px), handed on to blankj SizeUtils.
package com.kunminx.architecture.utils

import com.blankj.utilcode.util.SizeUtils

object c {
    @JvmStatic
    fun a(dpValue: Float): Int = SizeUtils.dp2px(dpValue)
}
