/*
 * Reads the events of one calendar from the Android calendar provider and turns each cursor row
 * into a CalendarEvent with its reminders attached. queryAccountEvent runs one Events query sorted
 * by start time and, for every row, calls queryReminders, which runs its own Reminders query for
 * that event id. Both methods return an empty list on a SecurityException or a null cursor, so a
 * caller cannot tell a missing permission from an empty calendar. Columns are read by position, so
 * the order of each projection array must match the indexes read in the loops.
 */
package com.jalvanex.yunrili.calendar.calendar

import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract

/** Reads events of the system calendar through CalendarContract (needs READ_CALENDAR). */
object CalendarProviderManager {
    /**
     * This order fixes cursor indexes 0 to 14 in queryAccountEvent; reordering or inserting a
     * column here shifts every read below.
     */
    private val EVENT_COLUMNS = arrayOf(
        CalendarContract.Events._ID,
        CalendarContract.Events.CALENDAR_ID,
        CalendarContract.Events.TITLE,
        CalendarContract.Events.DESCRIPTION,
        CalendarContract.Events.EVENT_LOCATION,
        CalendarContract.Events.DTSTART,
        CalendarContract.Events.DTEND,
        CalendarContract.Events.DURATION,
        CalendarContract.Events.ALL_DAY,
        CalendarContract.Events.EVENT_TIMEZONE,
        CalendarContract.Events.ORGANIZER,
        CalendarContract.Events.RRULE,
        CalendarContract.Events.RDATE,
        CalendarContract.Events.UID_2445,
        CalendarContract.Events.DELETED
    )

    /**
     * queryReminders reads indexes 0 to 3 in this order: id, event id, minutes, method.
     */
    private val REMINDER_COLUMNS = arrayOf(
        CalendarContract.Reminders._ID,
        CalendarContract.Reminders.EVENT_ID,
        CalendarContract.Reminders.MINUTES,
        CalendarContract.Reminders.METHOD
    )

    /** The events of calendar [calendarId], each with its reminders; empty where none can be read. */
    @JvmStatic
    fun queryAccountEvent(context: Context, calendarId: Long): List<CalendarEvent> {
        val resolver = context.contentResolver
        // DTSTART ASC makes the returned list run from the earliest start to the latest.
        val cursor = try {
            resolver.query(
                CalendarContract.Events.CONTENT_URI, EVENT_COLUMNS,
                "${CalendarContract.Events.CALENDAR_ID} = ?", arrayOf(calendarId.toString()),
                "${CalendarContract.Events.DTSTART} ASC"
            )
        } catch (e: SecurityException) {
            // A query refused for lack of permission falls through the elvis to the same empty
            // list as a null cursor.
            null
        } ?: return emptyList()
        val events = mutableListOf<CalendarEvent>()
        // use closes the cursor even when building an event throws.
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                // title becomes an empty string when null, and ALL_DAY and DELETED become true for
                // any nonzero value. Reminders cost one more query per event, so 50 events make 51
                // provider queries.
                events += CalendarEvent(
                    id = id,
                    calendarId = it.getLong(1),
                    title = it.getString(2) ?: "",
                    description = it.getString(3),
                    eventLocation = it.getString(4),
                    start = it.getLong(5),
                    end = it.longOrNull(6),
                    duration = it.getString(7),
                    allDay = it.getInt(8) != 0,
                    timeZone = it.getString(9),
                    organizer = it.getString(10),
                    rRule = it.getString(11),
                    rDate = it.getString(12),
                    uid2445 = it.getString(13),
                    isDeleted = it.getInt(14) != 0,
                    reminders = queryReminders(context, id)
                )
            }
        }
        return events
    }

    /** The reminders of event [eventId]. */
    @JvmStatic
    fun queryReminders(context: Context, eventId: Long): List<CalendarEvent.EventReminders> {
        val cursor = try {
            context.contentResolver.query(
                CalendarContract.Reminders.CONTENT_URI, REMINDER_COLUMNS,
                "${CalendarContract.Reminders.EVENT_ID} = ?", arrayOf(eventId.toString()), null
            )
        } catch (e: SecurityException) {
            null
        } ?: return emptyList()
        val reminders = mutableListOf<CalendarEvent.EventReminders>()
        cursor.use {
            while (it.moveToNext()) {
                reminders += CalendarEvent.EventReminders(it.getLong(0), it.getLong(1), it.getInt(2), it.getInt(3))
            }
        }
        return reminders
    }

    /**
     * isNull is checked first because getLong has no null result, so an absent DTEND stays null
     * instead of turning into a number.
     */
    private fun Cursor.longOrNull(index: Int): Long? = if (isNull(index)) null else getLong(index)
}
