/*
 * Holds one entry of an ExpandedReminder: its start time, remind time and title, all nullable.
 */
package com.jalvanex.yunrili.data.bean.reminders

import org.joda.time.DateTime

data class ExpandedReminderItem(
        val startTime: DateTime?,
        val remindTime: DateTime?,
        val remindTitle: String?
)
