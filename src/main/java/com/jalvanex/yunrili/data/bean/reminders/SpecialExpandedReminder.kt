/*
 * Extends ExpandedReminder with three extra mutable properties and passes the other fourteen
 * constructor arguments to it unchanged.
 */
package com.jalvanex.yunrili.data.bean.reminders

import org.joda.time.DateTime

/**
 * Nothing here derives daysFromStart, daysFromStartStr or showPoint from the inherited values; the
 * caller supplies them, and showPoint defaults to false so it may be omitted.
 */
class SpecialExpandedReminder(id: Int,
                              startTime: DateTime,
                              firstReminderTime: DateTime?,
                              reminds: Array<ExpandedReminderItem>,
                              reminderId: Int,
                              groupId: Int,
                              reminderType: Int,
                              place: String?,
                              title: String,
                              repeat: Reminder.Repeat,
                              remarks: String?,
                              times: Int,
                              hasMore: Boolean,
                              localUserId: Int,
                              var daysFromStart: Int,
                              var daysFromStartStr: String?,
                              var showPoint: Boolean = false
) : ExpandedReminder(id, startTime, firstReminderTime, reminds, reminderId, groupId, reminderType, place, title, repeat, remarks, times, hasMore, localUserId) {
}
