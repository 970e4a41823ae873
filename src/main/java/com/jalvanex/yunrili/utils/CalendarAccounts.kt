/*
 * Reads the device calendars through CalendarContract and turns their events into app Reminder
 * objects, with small helpers for recurrence data. queryCalendarAccounts lists calendars as
 * CalendarEventAccount values, and loadReminders takes such a list, fetches each account's events
 * and converts them. queryCalendarAccounts runs only after checkCalendarPermission, which honours
 * the user's calendar setting and lets concurrent callers share one READ_CALENDAR request.
 */
package com.jalvanex.yunrili.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.calendar.calendar.CalendarEvent
import com.jalvanex.yunrili.calendar.calendar.CalendarProviderManager
import com.jalvanex.yunrili.data.bean.reminders.CalendarEventAccount
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.vm.SettingViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.dmfs.rfc5545.recur.Freq
import org.joda.time.DateTime
import org.joda.time.Duration

object CalendarAccounts {
    @JvmStatic
    fun readString(cursor: Cursor?, colIdx: Int): String {
        return readStringSafe(cursor, colIdx)
    }

    @JvmStatic
    private fun readStringSafe(cursor: Cursor?, colIdx: Int): String {
        var value = ""
        try {
            // A SQL NULL from getString, a column index of -1 from getColumnIndex, or any other
            // read failure all end as an empty string, so callers never get null.
            value = if (cursor != null) cursor.getString(colIdx) else ""
            if (value == null) value = ""
        } catch (ignored: Exception) {
            value = ""
        }
        return value
    }

    @JvmStatic
    suspend fun getCalendarAccounts(): List<CalendarEventAccount> {
        return queryCalendarAccounts(MainApplication.getContext())
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    suspend fun queryCalendarAccounts(c: Context): List<CalendarEventAccount> {
        return withContext(Dispatchers.IO) {
            // Without permission the provider is never queried and the caller simply gets an empty
            // list.
            if (!checkCalendarPermission()) return@withContext emptyList()

            val cursor = c.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                null,
                null,
                null,
                null
            )
            // A null cursor or one with no rows is closed here and yields an empty list.
            if (cursor == null || !cursor.moveToFirst()) {
                cursor?.close()
                return@withContext emptyList()
            }

            val calendarEventAccounts = mutableListOf<CalendarEventAccount>()
            // Column indexes are resolved once, before the loop, and reused for every row.
            val idIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID)
            val accountNameIndex = cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)
            val accountDisplayNameIndex =
                cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
            val calendarNameIndex = cursor.getColumnIndex(CalendarContract.Calendars.NAME)

            do {
                val id = cursor.getInt(idIndex)
                // Only rows with a positive _ID become accounts.
                if (id > 0) {
                    val account = CalendarEventAccount(
                        id,
                        readString(cursor, calendarNameIndex),
                        readString(cursor, accountNameIndex),
                        readString(cursor, accountDisplayNameIndex)
                    )
                    if ((account.id ?: 0) > 0)
                        calendarEventAccounts.add(account)
                }
            } while (cursor.moveToNext())

            cursor.close()
            calendarEventAccounts
        }
    }

    @JvmStatic
    suspend fun loadReminders(accounts: List<CalendarEventAccount>): Array<Reminder> {
        val c = MainApplication.getContext()
        return withContext(Dispatchers.IO) {
            val liveCalendarEventAccounts = mutableListOf<CalendarEventAccount>()

            // Accounts without an id are dropped here, which keeps the id!! below from throwing.
            for (account in accounts) {
                if (account.id != null) {
                    liveCalendarEventAccounts.add(account)
                }
            }

            val liveCalendarEvents =
                mutableListOf<Pair<CalendarEvent, CalendarEventAccount>>()

            for (account in liveCalendarEventAccounts) {
                val events = CalendarProviderManager.queryAccountEvent(c, account.id!!.toLong())
                for (event in events) {
                    liveCalendarEvents.add(Pair(event, account))
                }
            }


            val reminders = mutableListOf<Reminder>()
            // Each event travels with its account so the converted Reminder carries that account's
            // displayName; events that convert to null are skipped.
            for ((calendarEvent, value) in liveCalendarEvents) {
                val reminder = RecurrenceReminders.convert(calendarEvent, value.displayName)
                if (reminder != null) reminders.add(reminder)
            }

            reminders.toTypedArray()
        }
    }

    @JvmStatic
    fun toFrequencyCode(freq: Freq): Int {
        // Any other Freq value maps to -1, which callers must treat as unsupported.
        return when (freq) {
            Freq.DAILY -> RepeatFrequence.DAY
            Freq.WEEKLY -> RepeatFrequence.WEEK
            Freq.MONTHLY -> RepeatFrequence.MONTH
            Freq.YEARLY -> RepeatFrequence.YEAR
            else -> -1
        }
    }

    @JvmStatic
    fun resolveDateTime(currentDate: DateTime, durationValue: String?, endDate: Long?): DateTime {
        // A usable end date wins: with currentDate at 1000 ms and endDate 5000, the result is
        // DateTime(5000); an endDate of 500 is earlier, so the duration is used.
        if (endDate != null && endDate > 0 && endDate >= currentDate.millis) {
            return DateTime(endDate)
        }
        // A null or unparsable duration throws inside Duration.parse and falls back to
        // currentDate; "PT3600S" adds 3600 seconds.
        return try {
            currentDate.plus(Duration.parse(durationValue))
        } catch (e: Exception) {
            currentDate
        }
    }

    suspend fun checkCalendarPermission(): Boolean {
        return withContext(Dispatchers.Default) {
            val application = MainApplication.getContext() as MainApplication?
            val settingViewModel =
                application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(SettingViewModel::class.java)
                }
            // Only an explicit false disables reading; a missing view model or unset value still
            // proceeds to the permission check.
            if (settingViewModel?.systemCalendarEnabled?.get() == false) return@withContext false

            var owner = false
            // The lock makes checking and setting pendingPermissions one step, so concurrent
            // callers share a single request instead of each starting one.
            val request = permissionMutex.withLock {
                pendingPermissions ?: run {
                    // Already granted means no request; returning from inside withLock still
                    // releases the mutex.
                    if (PermissionHelper.checkCalendarPermission()) return@withContext true
                    // owner marks the one caller that started the request.
                    owner = true
                    PermissionHelper.requestPermissions(
                        Manifest.permission.READ_CALENDAR
                    ).also { deferred ->
                        pendingPermissions = deferred
                        // Cleared once done, so a later call can start a new request.
                        deferred.invokeOnCompletion { if (pendingPermissions === deferred) pendingPermissions = null }
                    }
                }
            }
            // Callers that joined an existing request just report its outcome without touching the
            // setting.
            if (!owner) return@withContext request.await().all { granted -> granted }
            val granted = request.await().all { it }
            // Only the owner turns the calendar setting off after a denial, so it is written once
            // per request.
            if (!granted) settingViewModel?.systemCalendarEnabled?.set(false)

            granted
        }
    }

    /**
     * Holds the in-flight READ_CALENDAR request, or null when none is pending; read and written
     * only under permissionMutex except for the completion handler.
     */
    internal var pendingPermissions: Deferred<Array<Boolean>>? = null

    /**
     * Suspends instead of blocking, so waiting callers do not tie up Default dispatcher threads.
     */
    private val permissionMutex = Mutex()
}
