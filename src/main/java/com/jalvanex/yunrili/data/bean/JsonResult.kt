package com.jalvanex.yunrili.data.bean

/**
 * The common server envelope {"success", "message", "content"}; content is null on failure.
 */
data class JsonResult<T>(
    val success: Boolean,
    val message: String?,
    val content: T?
)
