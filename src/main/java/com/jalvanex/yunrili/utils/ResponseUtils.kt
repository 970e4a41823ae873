package com.jalvanex.yunrili.utils

object ResponseUtils {
    /** A response body worth parsing: not null, not blank and not the text "null". */
    @JvmStatic
    fun isValid(response: String?): Boolean = StringUtils.isValid(response)
}
