/*
 * Holds a subscription detail id and an optional user configuration string.
 */
package com.jalvanex.yunrili.data.bean

data class AddSubScribeBean(
    val subscribedetailid: Int,
    val userconfig: String?
)
