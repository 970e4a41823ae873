package com.jalvanex.yunrili.data.bean

import org.joda.time.DateTime

/**
 * A message from messageget; it is shown once enableTime has passed (null shows at once).
 */
data class Message(
    val id: Int,
    val title: String?,
    val pushContent: String?,
    val url: String?,
    val enableTime: DateTime?,
    val isRead: Boolean
)
