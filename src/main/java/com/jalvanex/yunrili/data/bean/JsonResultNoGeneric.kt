package com.jalvanex.yunrili.data.bean

/**
 * The acknowledgement envelope {"success", "message"}, for answers that carry no content.
 */
data class JsonResultNoGeneric(
    val success: Boolean,
    val message: String?
)
