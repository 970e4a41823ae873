package com.jalvanex.yunrili.data.bean.reminders

import android.util.LruCache

import com.jalvanex.yunrili.utils.ReminderUtils

import org.joda.time.DateTime

/**
 * sizeOf is not overridden, so maxSize counts entries, meaning at most 20 month keys by default.
 */
class ReminderInfoCache(maxSize: Int = 20) : LruCache<String, Map<String, ReminderInfoList>>(maxSize) {

    /**
     * Returns the cached entries for every month key in the range around [date] that are present.
     */
    fun getVisibleItems(
        date: DateTime,
        firstDayOfWeek: Int
    ): Map<String, Map<String, ReminderInfoList>> {
        val monthRange = ReminderUtils.getCalendarRange(date)
        val monthKeys = ReminderUtils.listMonthKeys(monthRange.first, monthRange.second)
        // Months missing from the cache are dropped, so the map can be smaller than the range or
        // empty.
        return monthKeys
            .mapNotNull { it to (get(it) ?: return@mapNotNull null) }
            .toMap()
    }
}
