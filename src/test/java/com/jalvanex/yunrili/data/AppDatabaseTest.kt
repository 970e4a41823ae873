package com.jalvanex.yunrili.data

import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's database, opened as the managers open it, stores and reads back through the DAO queries
 * the jobs call.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun storesAndReadsThroughTheDaos() = runBlocking {
        val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        val start = DateTime(2024, 5, 1, 9, 0)
        val repeat = Reminder.Repeat(2, 1, intArrayOf(3), intArrayOf(), 0, intArrayOf(), 0, start.plusMonths(1))
        val reminder = Reminder(0, 7, 1, 1, "nick", 3, "title", start, start.plusHours(1), false, intArrayOf(900),
            null, "place", null, 1, null, 1, start, false, "64", false, repeat, null, null, 0, null, null)
        db.reminderDao().insert(reminder)
        // The date range is strict: a reminder starting exactly at the bound is not before it.
        assertEquals(listOf(reminder), db.reminderDao().getBefore(1, start.plusMinutes(1).millis, intArrayOf(1)))
        assertTrue(db.reminderDao().getBefore(1, start.millis, intArrayOf(1)).isEmpty())

        val users = arrayOf(ReminderGroupUserInfo("nick", 11, 1, 3, -1))
        db.reminderGroupDao().insert(ReminderGroup(0, 5, 1, "nick", "Work", 2, true, 1, 3, -1, users))
        assertEquals(users.toList(), db.reminderGroupDao().get(1, 3)!!.users!!.toList())
        db.reminderGroupDao().clearByUserId(1)
        assertNull(db.reminderGroupDao().get(1, 3))

        // Of two cached calendars with one id, the first stored wins.
        db.outLookCalendarCacheDao().insertAll(arrayOf(OutLookCalendarCacheItem(0, "c1", "a", "acc", "first", "{}"),
            OutLookCalendarCacheItem(0, "c1", "a", "acc", "second", "{}")))
        assertEquals("first", db.outLookCalendarCacheDao().getById("c1")!!.calendarName)
        // Clearing one year of a calendar's expanded events keeps the other years.
        db.outLookExpandCacheDao().insertAll(arrayOf(OutLookExpandEventCacheItem(0, "e1", null, "c1", 2024, "s", "e", "t", "{}"),
            OutLookExpandEventCacheItem(0, "e2", null, "c1", 2025, "s", "e", "t", "{}")))
        db.outLookExpandCacheDao().clearByCIdAndYear("c1", 2024)
        assertEquals(listOf("e2"), db.outLookExpandCacheDao().getByCId("c1").map { it.id })
    }
}
