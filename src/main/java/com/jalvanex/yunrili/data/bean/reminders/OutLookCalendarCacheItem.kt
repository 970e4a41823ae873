/*
 * Room row in outlook_calendar_cache caching one calendar's account, name and content string.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * All three indices are non-unique, so several rows may share an id, accountName or accountId.
 */
@Entity(indices = [
    Index(name = "IX_outlook_calendar_account_name", value = ["accountName"], unique = false),
    Index(name = "IX_outlook_calendar_id", value = ["id"], unique = false),
    Index(name = "IX_outlook_calendar_account_id", value = ["accountId"], unique = false)], tableName = "outlook_calendar_cache")
data class OutLookCalendarCacheItem(
    @PrimaryKey(autoGenerate = true) val localId: Int,
    val id: String?,
    val accountName: String?,
    val accountId: String?,
    val calendarName: String?,
    val content: String?
)
