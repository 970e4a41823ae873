// Stand-in for the KunMinX architecture module (com.kunminx.architecture): its status-bar helper, handed on to the served blankj BarUtils.
package com.kunminx.architecture.utils

import android.app.Activity
import com.blankj.utilcode.util.BarUtils

object b {
    /** Draws the content under a transparent status bar. */
    @JvmStatic
    fun a(activity: Activity) = BarUtils.transparentStatusBar(activity)

    /** Dark status-bar icons when isLightMode. */
    @JvmStatic
    fun a(activity: Activity, isLightMode: Boolean) = BarUtils.setStatusBarLightMode(activity, isLightMode)
}
