/*
 * Room entity caching one reminder content string per subscription and local user in table
 * subscribe_reminder_cache.
 */
package com.jalvanex.yunrili.data.bean.subs

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The id index is unique, while subscribeId and localUserId get non-unique indexes, so several
 * rows may share a subscription or user.
 */
@Entity(tableName = "subscribe_reminder_cache",
        indices = arrayOf(Index(name = "IX_subscribe_reminder_cache_id", value = ["id"], unique = true)
                , Index(name = "IX_subscribe_reminder_cache_subscribeId", value = ["subscribeId"], unique = false)
                , Index(name = "IX_subscribe_reminder_cache_localUserId", value = ["localUserId"], unique = false))
)
data class SubscribeReminderCacheItem(
        @PrimaryKey(autoGenerate = true)
        val id: Int,
        val subscribeId: Int,
        val localUserId: Int,
        val content: String?
)
