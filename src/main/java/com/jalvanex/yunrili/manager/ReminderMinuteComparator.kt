package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.calendar.calendar.CalendarEvent

internal class ReminderMinuteComparator<T> : Comparator<T> {
    /**
     * Sorts ascending by reminderMinute; any non-EventReminders element throws ClassCastException
     */
    override fun compare(o: T, o1: T): Int = compareValues((o as CalendarEvent.EventReminders).reminderMinute, (o1 as CalendarEvent.EventReminders).reminderMinute)
}
