package com.jalvanex.yunrili.data.bean

/**
 * One page of messages; hasMore tells whether a further page exists.
 */
data class MessageWrapper(
    val items: List<Message>,
    val hasMore: Boolean
)
