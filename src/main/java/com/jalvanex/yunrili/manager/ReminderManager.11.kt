package com.jalvanex.yunrili.manager

import android.annotation.SuppressLint
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendar
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoList
import com.jalvanex.yunrili.data.bean.reminders.convertToReminder
import com.jalvanex.yunrili.data.bean.reminders.createDefaultRepeat
import com.jalvanex.yunrili.data.bean.reminders.toSource
import com.jalvanex.yunrili.data.dao.OutLookAccountCacheDao
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

@SuppressLint("StaticFieldLeak")
object ReminderManager: CoroutineScope by MainScope() {

    private var pendingResult: Deferred<Boolean>? = null

    private var lastSyncTime: Long = 0L

    private lateinit var logTag: String

    private lateinit var reminderDao: ReminderDao

    private lateinit var reminderGroupDao: ReminderGroupDao

    private lateinit var outLookCalendarCacheDao: OutLookCalendarCacheDao

    private lateinit var outLookAccountCacheDao: OutLookAccountCacheDao

    private lateinit var reminderCache: ReminderCache

    fun getCalendarsByUserId(userId: String): List<OutLookCalendarCacheItem> {
        val accounts = outLookAccountCacheDao.getByUserIDSync(userId = userId)
        // An account whose calendar lookup returns null adds no calendars.
        return accounts.flatMap { account ->
            outLookCalendarCacheDao.getByAccountIdSync(accountId = account.id) ?: emptyList()
        }
    }

    suspend fun fetchOutlookCalendar(id: String): OutLookCalendar? = withContext(Dispatchers.IO) {
        val calendarCache = outLookCalendarCacheDao.getById(id)
        return@withContext calendarCache?.let { toSource(it) }
    }

    suspend fun getCalendarCacheById(id: String): OutLookCalendarCacheItem? = withContext(Dispatchers.IO) {
        outLookCalendarCacheDao.getById(id)
    }
    suspend fun findExpandedReminders(start: DateTime, end: DateTime, calendars: List<OutLookCalendar>): Array<Pair<Reminder,Array<ExpandedReminder>>>? = withContext(Dispatchers.IO) {

        // An empty calendar list gives null rather than an empty array, so
        // buildOutlookReminderInfo returns null too.
        if (calendars.isEmpty()) return@withContext null

        val startTime = start.millis
        val endTime = end.millis

        val allExpandedEvents = outLookExpandCacheDao.getAll()

        // The cached calendarBelongId is set again on the converted event, because
        // convertToReminder below needs it.
        val specifiedExpandedEvents = allExpandedEvents.filter { event ->
            return@filter calendars.any { calendar -> return@any calendar.id == event.calendarBelongId }
        }.mapNotNull { event ->
            toSource(event)?.apply { calendarBelongId = event.calendarBelongId }
        }.filter { event ->
            val eventStart = event.start
            val eventEnd = event.end

            // Only single occurrences with both a start and an end dateTime are kept, and the
            // range test is strict on both sides. With a window of 09:00–18:00, an event from
            // 09:00 to 10:00 is dropped because it does not start after 09:00.
            event.type != "seriesMaster" && eventStart != null && eventEnd != null && StringUtils.isNotEmpty(eventStart.dateTime) && StringUtils.isNotEmpty(eventEnd.dateTime) && eventStart.dateTime.let { DateTime(it).millis } > startTime && eventEnd.dateTime.let { DateTime(it).millis } < endTime
        }.map { event ->
            val parent = event.convertToReminder(event.calendarBelongId)!!
            // Each Outlook event becomes exactly one expansion at the parent's start time. A
            // missing current user id falls back to 0.
            val expanded = ExpandedReminder(0, parent.startTime, parent.startTime, arrayOf(), 0, 0, 1, "", parent.title, createDefaultRepeat(), "", 0, false, LoginManager.currentUserIdInt ?: 0)
            return@map Pair(parent,arrayOf(expanded))
        }
        return@withContext specifiedExpandedEvents.toTypedArray()
    }

    suspend fun buildOutlookReminderInfo(start: DateTime,end: DateTime,calendars: List<OutLookCalendar>): Map<String,ReminderInfoList>? = withContext(Dispatchers.IO){
        val reminders = findExpandedReminders(start,end,calendars)?: return@withContext null
        // Pairs with no expansions are skipped, and a null result from create is dropped.
        val reminderItems = reminders.filter { it.second.isNotEmpty() }.map { (parent,child) ->
            return@map ReminderInfoItem.create(parent,null,child)
        }.filterNotNull()

        val reminderInfoItemList = arrayListOf<ReminderInfoItem>()
        reminderItems.forEach {
            reminderInfoItemList.addAll(it)
        }

        return@withContext ReminderUtils.groupByDate(reminderInfoItemList)

    }
    suspend fun getAllCalendars(): List<OutLookCalendar>? = withContext(Dispatchers.IO) {
        // Accounts stored with user id "0" are kept for every user. If the current user id is
        // null, it becomes the string "null", so only those accounts match.
        val outLookAccounts = outLookAccountCacheDao.getAll().filter { account ->
            return@filter account.userId == "0" || account.userId == LoginManager.currentUserIdInt.toString()
        }

        return@withContext outLookAccounts.flatMap { account ->
            return@flatMap outLookCalendarCacheDao.getByAccountId(account.id)?.mapNotNull { calendar ->
                toSource(calendar)
            } ?: emptyList()
        }
    }
}
