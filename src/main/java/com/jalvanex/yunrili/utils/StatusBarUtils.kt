package com.jalvanex.yunrili.utils

import android.annotation.SuppressLint
import android.content.Context

object StatusBarUtils {
    /** The system status bar's height in pixels, or 0 where the system names none. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
