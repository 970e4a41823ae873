package com.jalvanex.yunrili.calendar.calendar

/**
 * One event of the system calendar (a row of CalendarContract.Events) with its reminders.
 * Times are epoch milliseconds; [duration] is the RFC 2445 duration of recurring events.
 */
class CalendarEvent(
    val id: Long,
    val calendarId: Long,
    val title: String,
    val description: String?,
    val eventLocation: String?,
    val start: Long,
    val end: Long?,
    val duration: String?,
    val allDay: Boolean,
    val timeZone: String?,
    val organizer: String?,
    val rRule: String?,
    val rDate: String?,
    val uid2445: String?,
    val isDeleted: Boolean,
    val reminders: List<EventReminders>?
) {
    /** A reminder of the event, [reminderMinute] minutes before its start. */
    class EventReminders(val id: Long, val eventId: Long, val reminderMinute: Int, val method: Int)
}
