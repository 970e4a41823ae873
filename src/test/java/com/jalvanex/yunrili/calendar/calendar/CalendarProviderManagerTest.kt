/*
 * Checks that CalendarProviderManager.queryAccountEvent reads one calendar's events, with their
 * reminders, from a fake CalendarContract provider that serves fixed rows. The provider is
 * registered under the calendar authority, so the manager's resolver queries reach it.
 */
package com.jalvanex.yunrili.calendar.calendar

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalendarProviderManagerTest {
    /** A calendar provider holding events of calendars 1 and 2 and one reminder. */
    class FakeCalendar : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // MatrixCursor takes the caller's projection as its columns, and addRow rejects a row
            // whose length differs from it. The 15-value event rows and 4-value reminder rows
            // therefore only fit projections of those sizes.
            val cursor = MatrixCursor(projection)
            if (uri.path!!.contains("reminders")) {
                // The first selection argument is compared with "11", so only event 11 gets its
                // 15-minute reminder. Every other event returns an empty cursor.
                if (args!![0] == "11") cursor.addRow(arrayOf(5L, 11L, 15, CalendarContract.Reminders.METHOD_ALERT))
                return cursor
            }
            val rows = listOf(
                arrayOf<Any?>(11L, 1L, "周会", null, "A101", 1_700_000_000_000L, null, "P3600S", 0, "Asia/Shanghai", "me", "FREQ=WEEKLY", null, "uid-11", 0),
                arrayOf<Any?>(12L, 2L, "other", null, null, 1_700_000_000_000L, 1_700_003_600_000L, null, 0, null, null, null, null, null, 0)
            )
            // The second value of each row is compared as text with the first selection argument.
            // Asking for calendar 1 keeps row 11 and drops row 12.
            rows.filter { it[1].toString() == args!![0] }.forEach { cursor.addRow(it) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun readsTheEventsOfOneCalendarWithTheirReminders() {
        Robolectric.setupContentProvider(FakeCalendar::class.java, CalendarContract.AUTHORITY)
        // Only event 11 belongs to calendar 1, so single() passes. Its null end, "P3600S" duration
        // and weekly rule are read back as given.
        val events = CalendarProviderManager.queryAccountEvent(RuntimeEnvironment.getApplication(), 1L)
        val event = events.single()
        assertEquals("周会", event.title)
        assertEquals(null, event.end)
        assertEquals("P3600S", event.duration)
        assertEquals("FREQ=WEEKLY", event.rRule)
        assertEquals(15, event.reminders!!.single().reminderMinute)
    }
}
