// Stand-in for the KunMinX architecture module (com.kunminx.architecture): its screen helper (is the screen in portrait), handed on to blankj ScreenUtils.
package com.kunminx.architecture.utils

import com.blankj.utilcode.util.ScreenUtils

object d {
    @JvmStatic
    fun a(): Boolean = ScreenUtils.isPortrait()
}
