package com.jalvanex.yunrili.manager

import android.util.SparseArray
import com.jalvanex.yunrili.data.bean.reminders.CalendarEventAccount
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.helper.ReminderExpander
import com.jalvanex.yunrili.utils.CalendarAccounts
import com.jalvanex.yunrili.utils.RepeatTimeUtils
import com.jalvanex.yunrili.utils.UiUtils
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.joda.time.DateTime

class ReminderManager private constructor() : CoroutineScope {

    private val coroutineJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + coroutineJob

    companion object {
        val instance = ReminderManager()

        private val logTag = ReminderManager::class.java.simpleName
        private val reminderDao: ReminderDao = AppDatabase.database.reminderDao()
        private val reminderGroupDao: ReminderGroupDao = AppDatabase.database.reminderGroupDao()

        private val reminderCache = ReminderCache()

        private lateinit var pendingResult: Deferred<Boolean>

        /**
         * Loads the reminders of the given system calendar accounts and expands each one into
         * its occurrences between [startTime] and [endTime]. A reminder that fails with an
         * IllegalArgumentException is skipped.
         */
        suspend fun expandReminders(
            startTime: DateTime,
            endTime: DateTime,
            accounts: List<CalendarEventAccount>
        ): Array<Pair<Reminder, Array<ExpandedReminder>>> = withContext(Dispatchers.IO) {
            // With no accounts nothing is loaded.
            if (accounts.isEmpty()) arrayOf()
            else {
                val reminders = CalendarAccounts.loadReminders(accounts)
                reminders.mapNotNull { reminder: Reminder ->
                    try {
                        val eventRemind = ArrayList<ExpandedReminder>()
                        // Offsets are sorted ascending, so the first remind item uses the smallest
                        // offset. A null event or null reminder list falls back to a single offset
                        // of 0. An empty list gives no offsets at all.
                        val reminderMinutes = reminder.systemCalendarEvent?.reminders?.sortedBy {
                            it.reminderMinute
                        }?.map {
                            it.reminderMinute
                        }?.toIntArray() ?: intArrayOf(0)
                        val eventTimes = ArrayList<Pair<DateTime, Int>>()
                        val fromRange = startTime.millis
                        val toRange = endTime.millis
                        var eventMillis = 0L
                        if (UiUtils.isNotEmpty(reminder.systemCalendarEvent?.rRule)) {
                            val iterator = RecurrenceRule(reminder.systemCalendarEvent?.rRule)
                                .iterator(reminder.startTime.millis, TimeZone.getDefault())
                            // 1-based index of the occurrence within the rule
                            var step = 0
                            // eventMillis starts at 0, so the first pass always runs. The loop
                            // stops at the first occurrence at or past toRange. Occurrences at or
                            // before fromRange still raise step, so step keeps counting from the
                            // rule's first occurrence. For example, if the first two occurrences
                            // fall before the window, the first one added gets index 3.
                            while (iterator.hasNext() && eventMillis < toRange) {
                                step++
                                eventMillis = iterator.nextMillis()
                                // The window is open at the start and closed at the end: an
                                // occurrence exactly at startTime is skipped and one exactly at
                                // endTime is kept.
                                if (eventMillis > fromRange && eventMillis <= toRange) {
                                    eventTimes.add(Pair(DateTime(eventMillis), step))
                                }
                            }
                        } else if (UiUtils.isNotEmpty(reminder.systemCalendarEvent?.rDate)) {
                            val rdates = org.dmfs.rfc5545.a.b(reminder.systemCalendarEvent?.rDate, TimeZone.getDefault())
                            val recurrenceSet = org.dmfs.rfc5545.a.c().apply { a(rdates) }
                            TimeZone.getDefault()
                            val cursor = recurrenceSet.a(fromRange, toRange)
                            // 1-based index of the occurrence within the date list
                            var step = 0
                            // Same stop condition, window and step counting as the rule-based loop
                            // above.
                            while (cursor.a() && eventMillis < toRange) {
                                step++
                                eventMillis = cursor.b()
                                if (eventMillis > fromRange && eventMillis <= toRange) {
                                    eventTimes.add(Pair(DateTime(eventMillis), step))
                                }
                            }
                        }
                        else {
                            // `until` excludes toRange, so a single event exactly at endTime is
                            // not added, although a recurring occurrence at that instant is.
                            if (reminder.startTime.millis in (fromRange + 1) until toRange)  {
                                eventTimes.add(Pair(reminder.startTime, 1))
                            }
                        }
                        eventTimes.forEach {
                            val eventDate = it.first
                            val eventDetailIndex = it.second
                            // Each offset is added to the occurrence time. For example, offsets
                            // [5, 30] on a 10:00 occurrence give remind times 10:05 and 10:30.
                            val remindDates = reminderMinutes.map { minutes ->
                                eventDate.plusMinutes(minutes)
                            }.map { remindTime ->
                                ExpandedReminderItem(
                                    eventTime = eventDate,
                                    remindTime = remindTime,
                                    subText = ""
                                )
                            }.toTypedArray()
                            eventRemind.add(
                                ExpandedReminder(
                                    0,
                                    eventDate,
                                    remindDates.firstOrNull()?.remindTime,
                                    remindDates,
                                    0,
                                    0,
                                    1,
                                    reminder.place,
                                    reminder.title,
                                    reminder.repeat,
                                    reminder.remarks,
                                    eventDetailIndex,
                                    true,
                                    LoginManager.currentUserIdInt ?: 0
                                )
                            )
                        }
                        // A reminder with no occurrences in the window still yields a pair with an
                        // empty array. Only an IllegalArgumentException drops the reminder.
                        reminder to eventRemind.toTypedArray()
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }.toTypedArray()
            }
        }

        /**
         * Stores the given reminders for the current user: reminders that already exist keep
         * their local id and are updated, the others are inserted. Returns the reminders' ids.
         */
        private suspend fun saveReminders(reminders: Array<Reminder>): IntArray = withContext(Dispatchers.IO) {
            val userId = LoginManager.currentUserIdInt ?: 0
            val ids = reminders.map { it.id }.toIntArray()
            val existing = reminderDao.getExistsWithUser(LoginManager.currentUserIdInt ?: 0, ids)
            // This is keyed by reminder id. If two stored rows share an id, the later one wins.
            val existingById = SparseArray<Reminder>(existing.size)
            for (reminder in existing) {
                existingById.put(reminder.id, reminder)
            }
            val toUpdate = ArrayList<Reminder>()
            val toInsert = ArrayList<Reminder>()
            for (reminder in reminders) {
                if (existingById.indexOfKey(reminder.id) >= 0) {
                    // The stored localId is carried over so the update targets the existing row.
                    reminder.localId = existingById.get(reminder.id).localId
                    toUpdate.add(reminder)
                } else {
                    toInsert.add(reminder)
                }
                // These derived times are recomputed for every reminder, whether it is inserted or
                // updated.
                reminder.realFirstRepeatStartTime = RepeatTimeUtils.getRealFirstRepeatStartTime(reminder)
                reminder.realReminderUntilTime = RepeatTimeUtils.getRealReminderUntilTime(reminder)
                reminder.localUserId = userId
            }
            reminderDao.update(toUpdate.toTypedArray())
            reminderDao.insert(toInsert.toTypedArray())
            // These are the ids of the input array in its order, covering both updated and
            // inserted reminders.
            ids
        }

        /** Expands [reminder] between [startTime] and [endTime] and stores the result. */
        private suspend fun saveExpandedReminders(reminder: Reminder, startTime: DateTime, endTime: DateTime) {
            withContext(Dispatchers.IO) {
                val expandedReminders = ReminderExpander.expand(reminder, startTime, endTime).toTypedArray()
                expandedReminderDao.insertAll(expandedReminders)
            }
        }
    }

}
