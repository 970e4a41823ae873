/*
 * Sorts event reminders by reminderMinute in ascending order, and throws ClassCastException for
 * any element that is not CalendarEvent.EventReminders.
 */
package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.calendar.calendar.CalendarEvent

internal class ReminderMinuteComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as CalendarEvent.EventReminders).reminderMinute, (o2 as CalendarEvent.EventReminders).reminderMinute)
}
