/*
 * Converts a ReminderModel into a Microsoft Graph Event and into a local Reminder. toEvent maps
 * title, body, times, alert, place and recurrence onto a new Event, writing times as UTC strings;
 * convertToLocalReminder builds a Reminder with zeroed ids and current timestamps, giving null if
 * construction throws.
 */
@file:JvmName("ReminderModelKt")

package com.jalvanex.yunrili.data.bean.reminders

import com.microsoft.graph.models.extensions.DateTimeTimeZone
import com.microsoft.graph.models.extensions.Event
import com.microsoft.graph.models.extensions.ItemBody
import com.microsoft.graph.models.extensions.Location
import com.microsoft.graph.models.generated.BodyType
import com.microsoft.graph.models.generated.EventType
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

fun ReminderModel.toEvent(old: Event? = null): Event{
    val event: Event = Event()
    event.subject = title
    event.body = ItemBody().apply {
        content = this@toEvent.remarks
        contentType = BodyType.HTML
    }
    event.isAllDay = this.allDay
    event.start = DateTimeTimeZone().apply {
        timeZone = "UTC"
        // The instant is shifted to UTC before formatting, so the literal 'Z' suffix matches the
        // value.
        dateTime = DateTime(startTime).toDateTime(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")
        if (allDay) {
            // For all-day events, the time of day is forced to midnight of the local date.
            dateTime = DateTime(startTime).toString("yyyy-MM-dd'T'00:00:00'Z'")
        }
    }
    event.end = DateTimeTimeZone().apply {
        timeZone = "UTC"
        dateTime = DateTime(endTime).toDateTime(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")
        if (allDay){
            // Takes the local date of endTime, formatted the same way as the all-day start.
            val lTime = DateTime(endTime).toString("yyyy-MM-dd'T'00:00:00'Z'")
            dateTime = lTime
            // An all-day event must end at least one day after it starts
            if (event.start.dateTime == lTime){
                // For example, an all-day event starting and ending on date D ends at D+1
                // midnight.
                dateTime = DateTime(endTime).plusDays(1).toString("yyyy-MM-dd'T'00:00:00'Z'")
            }
        }
    }
    // Any entry other than -1 turns the alert on; the lead time is then remind[0] divided by 60,
    // so 1800 gives 30.
    event.isReminderOn = remind.any { it != -1 }
    event.reminderMinutesBeforeStart = if (remind.any { it != -1 } ) {remind[0] / 60}else{0}
    event.location = Location().apply {
        displayName = place
    }
    event.recurrence = this.toRecurrence()
    // A non-null recurrence marks the event as a series master, otherwise a single instance.
    if(event.recurrence != null) {
        event.type = EventType.SERIES_MASTER
    } else {
        event.type = EventType.SINGLE_INSTANCE
    }
    return event
}

fun ReminderModel.convertToLocalReminder(): Reminder? {
    val startDateTime = DateTime(start)
    try {
        val localUserName = "本地用户"
        // Ids and counters are zero, the user name is the fixed local-user text, and the time
        // stamps are the current time.
        return Reminder(
            0,
            0,
            0,
            0,
            localUserName,
            0,
            title,
            startDateTime,
            DateTime(endTime),
            lunarCalendar,
            remind,
            if(todoLastFinishTime == null) null else DateTime(todoLastFinishTime),
            place,
            remarks,
            reminderType,
            DateTime(),
            0,
            DateTime(),
            false,
            timeZone,
            allDay,
            Reminder.Repeat(
                frequence = repeat.frequence,
                everyBy = repeat.everyBy,
                weekDays = repeat.weekDays,
                monthDays = repeat.monthDays,
                weekNumber = repeat.weekNumber,
                months = repeat.months,
                endCount = repeat.endCount,
                endTime = if(repeat.endTime == null) null else DateTime(repeat.endTime),
                firstDayOfWeek = firstDayOfWeek
            ),
            null,
            null,
            firstDayOfWeek,
            DateTime(),
            null
        ).apply {
            // The new Reminder starts with no system calendar event attached.
            systemCalendarEvent = null
        }
    } catch (e: Exception) {
        // Any exception while building the Reminder yields null instead of propagating.
        return null
    }

}
