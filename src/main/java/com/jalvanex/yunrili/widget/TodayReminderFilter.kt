/*
 * Returns the reminders that start today. If `time` falls within today, the preloaded list is
 * reused; otherwise reminders for today are loaded fresh. The result keeps items starting today
 * that are either not special or flagged showPoint, and it is null when today has no entry.
 */
package com.jalvanex.yunrili.widget

import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.utils.ReminderUtils
import org.joda.time.DateTime

class TodayReminderFilter(
    private val time: DateTime,
    private val list: List<ReminderInfoItem>,
    private val flag: Boolean
) {
    suspend fun filter(): List<ReminderInfoItem>? {
        val today = DateTime().withTimeAtStartOfDay()
        val tomorrow = today.plusDays(1)
        val loadedList = if (time >= today && time < tomorrow) {
            list
        } else {
            // `flag` is passed through as the system-calendar toggle of loadReminders.
            val expandedReminderMap = CalendarWidget.loadReminders(today, tomorrow, flag)
            expandedReminderMap[ReminderUtils.formatDate(DateTime())]
        }
        return loadedList?.filter {
            val r = it.expandedReminder
            r.startTime != null && r.startTime!! >= today && r.startTime!! < tomorrow &&
                    (it.specialExpandedReminder == null || it.showPoint)
        }
    }
}
