package com.jalvanex.yunrili.data.bean

/**
 * The account an older version of the app kept under "rnUserInfo", read once to migrate it.
 */
data class OldUserInfo(
    val useraccesstoken: String?,
    val userhash: String?
)
