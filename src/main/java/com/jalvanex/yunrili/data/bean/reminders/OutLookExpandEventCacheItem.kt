/*
 * Room row in outlook_expand_cache caching one event's times, title and content per calendar and
 * year.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * No index is unique, so rows may repeat an id, series, calendar or year.
 */
@Entity(indices = [
    Index(name = "IX_outlook_expand_calendarBelongId", value = ["calendarBelongId"], unique = false),
    Index(name = "IX_outlook_expand_id", value = ["id"], unique = false),
    Index(name = "IX_outlook_expand_seriesMasterID", value = ["seriesMasterID"], unique = false),
    Index(name = "IX_outlook_expand_year", value = ["year"], unique = false),
], tableName = "outlook_expand_cache")
data class OutLookExpandEventCacheItem(
    @PrimaryKey(autoGenerate = true) val localId: Int,
    val id: String?,
    val seriesMasterID: String? = null,
    var calendarBelongId: String?,
    val year: Int,
    val startTime: String?,
    val endTime: String?,
    val title: String?,
    val content: String?
)
