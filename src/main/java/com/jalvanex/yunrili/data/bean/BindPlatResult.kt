package com.jalvanex.yunrili.data.bean

/**
 * ok is a nullable String, not a Boolean; both fields default to null.
 */
data class BindPlatResult(
    val ok: String? = null,
    val msg: String? = null
)
