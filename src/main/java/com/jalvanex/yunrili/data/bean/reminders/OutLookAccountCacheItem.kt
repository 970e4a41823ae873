/*
 * Room entity for the outlook_account_cache table. localId is generated on insert, and every other
 * column is nullable text, including the access token.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "outlook_account_cache")
data class OutLookAccountCacheItem(
        @PrimaryKey(autoGenerate=true) val localId: Int,
        val id: String?,
        val accountName: String?,
        val accessToken: String?,
        val userId: String?,
        val content: String?
)
