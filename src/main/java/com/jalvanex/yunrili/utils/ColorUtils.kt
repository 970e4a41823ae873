package com.jalvanex.yunrili.utils

import android.graphics.Color

object ColorUtils {
    /** The colour of a text such as "#RRGGBB", or null where the text is no colour. */
    @JvmStatic
    fun parseColorSafe(color: String?): Int? = try {
        if (color.isNullOrEmpty()) null else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    /** The same colour at half its opacity. */
    @JvmStatic
    fun translucentColor(color: Int): Int = (color and 0x00FFFFFF) or ((Color.alpha(color) / 2) shl 24)
}
