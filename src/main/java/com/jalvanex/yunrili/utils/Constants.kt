package com.jalvanex.yunrili.utils

object Constants {
    /** Week day names, Sunday first (index 0), as the app shows them. */
    @JvmField
    val WEEK_NAME_LIST = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
}
