package com.jalvanex.yunrili.utils

object StringUtils {
    /** Neither null nor "". */
    @JvmStatic
    fun isNotEmpty(str: String?): Boolean = !str.isNullOrEmpty()

    /** Holds more than blanks and is not the text "null". */
    @JvmStatic
    fun isValid(str: String?): Boolean = !str.isNullOrBlank() && str != "null"
}
