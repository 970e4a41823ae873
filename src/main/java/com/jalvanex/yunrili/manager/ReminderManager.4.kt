package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderManagerItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem
import com.jalvanex.yunrili.data.bean.reminders.convertToReminder
import com.jalvanex.yunrili.data.bean.reminders.toSource
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.helper.LocalSessionStore
import com.jalvanex.yunrili.helper.ReminderExpander
import com.jalvanex.yunrili.utils.ReminderHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Coroutines launched from this object run on the main dispatcher, so each query below switches to
 * Dispatchers.IO for its database work.
 */
object ReminderManager : CoroutineScope by MainScope() {
    private var pendingResult: Deferred<Boolean>? = null
    private lateinit var logTag: String
    private lateinit var reminderDao: ReminderDao
    private lateinit var reminderGroupDao: ReminderGroupDao
    private lateinit var reminderCache: ReminderCache

    /**
     * Walks the cached accounts, then their calendars, then their expanded events, and turns each
     * event that falls in the window into remind pairs.
     */
    suspend fun findReminderPairs(startTime: DateTime, endTime: DateTime): List<Pair<ExpandedReminderItem, Reminder>> {
        return withContext(Dispatchers.IO) {
            val allAccountCaches = getOutLookAccountCacheDao().getAll()
            val filteredAccountCaches = ArrayList<OutLookAccountCacheItem>()
            for (item in allAccountCaches) {
                // Accounts stored with userId "0" are included for every user; any other account
                // is included only for the logged-in user.
                if (item.userId == "0") {
                    filteredAccountCaches += item
                } else {
                    // A null id becomes the string "null", so with nobody logged in only the "0"
                    // accounts pass.
                    val currentUserId = LoginManager.currentUserIdInt.toString()
                    if (item.userId == currentUserId) {
                        filteredAccountCaches += item
                    }
                }
            }
            val outLookCalendarCacheItems = ArrayList<List<OutLookCalendarCacheItem>>()
            for (item in filteredAccountCaches) {
                val calendars = getOutLookCalendarCacheDao().getByAccountId(item.id)
                // A null calendar list from the DAO is skipped rather than treated as an error.
                if (calendars != null) {
                    outLookCalendarCacheItems += calendars
                }
            }
            val allCalendars = outLookCalendarCacheItems.flatten()
            val expandedReminderCaches = ArrayList<List<OutLookExpandEventCacheItem>>()
            for (item in allCalendars) {
                val expandedEvents = getOutLookExpandCacheDao().getByCId(item.id)
                if (expandedEvents != null) {
                    expandedReminderCaches += expandedEvents
                }
            }
            val allExpandedReminderCaches = expandedReminderCaches.flatten()
            val result = ArrayList<List<Pair<ExpandedReminderItem, Reminder>>>()
            for (expandCache in allExpandedReminderCaches) {
                val eventObj = expandCache.toSource()
                    // Series masters are skipped; only their expanded occurrences are used
                    ?.let { outlookEvent ->
                        if (outlookEvent.type != "seriesMaster") {
                            outlookEvent
                        } else {
                            null
                        }
                    }
                    ?.convertToReminder()
                    ?.takeIf { reminderItem ->
                        val timeInMillis = reminderItem.startTime.millis
                        // When suppressed, an all-day event that starts on the same year and
                        // day-of-year as startTime is kept even if it falls outside the window.
                        if (suppressed && reminderItem.allDay && startTime.year == reminderItem.startTime.year && startTime.dayOfYear == reminderItem.startTime.dayOfYear) {
                            return@takeIf true
                        }
                        // Both ends of the window are inclusive.
                        timeInMillis >= startTime.millis && timeInMillis <= endTime.millis
                    }
                    ?.let { reminder ->
                        ReminderExpander.buildRemindPairs(reminder).toList()
                    }
                if (eventObj != null) {
                    result += eventObj
                }
            }
            val remindersPairs = result.flatten()
            resetCaches()
            remindersPairs
        }
    }

    suspend fun getReminderInfoItems(startTime: DateTime, endTime: DateTime, reminderGroupIds: IntArray): List<ReminderInfoItem> {
        return withContext(Dispatchers.IO) {
            val outLookAllReminderItems = run {
                val reminderDao = getReminderDao()
                val longKey = LoginManager.currentUserIdInt
                // With no logged-in user, key 0 is used.
                val keyToUse: Int = longKey ?: 0
                val typesToUse = intArrayOf(2, 1)
                reminderDao.getAllByLocalUserId(keyToUse, typesToUse, reminderGroupIds)
            }
            val reminderGroupsFetched = getReminderGroups()
            // Falls back to the single default group when none are stored, so the lookup map is
            // never empty.
            val actualReminderGroups = if (reminderGroupsFetched.isEmpty()) arrayOf(getDefaultReminderGroup()) else reminderGroupsFetched
            val groupItemsMapped = ArrayList<Pair<Int, ReminderGroup>>()
            for (groupObj in actualReminderGroups) {
                groupItemsMapped.add(Pair(groupObj.reminderGroupId, groupObj))
            }
            // If two groups share an id, the one later in the array wins.
            val actualReminderGroupsMap = groupItemsMapped.toMap()
            expandReminders(
                startTime,
                endTime,
                outLookAllReminderItems,
                actualReminderGroupsMap
            )
        }
    }

    fun getDefaultReminderGroup(): ReminderGroup = ReminderGroup(
        0,
        0,
        0,
        null,
        "我的日历",
        0,
        true,
        0,
        0,
        0,
        null
    )

    suspend fun getReminderManagerItems(reminderGroupIds: IntArray): List<ReminderManagerItem> {
        return withContext(Dispatchers.IO) {
            val defaultGroup = getDefaultReminderGroup()
            val groupsFromDb = getReminderGroups()
            val reminderGroups: Map<Int, ReminderGroup> = if (groupsFromDb.isEmpty()) {
                mapOf(0 to defaultGroup)
            } else {
                groupsFromDb.map { Pair(it.reminderGroupId, it) }.toMap()
            }
            // An empty filter is replaced by the fixed set 3, 2, 4, 1, 0.
            val typesArray = if (reminderGroupIds.isEmpty()) {
                intArrayOf(3, 2, 4, 1, 0)
            } else {
                reminderGroupIds
            }
            val remindersFromDb = run {
                getReminderDao().getAllByLocalUserId((LoginManager.currentUserIdInt ?: 0), typesArray)
            }
            val items = mutableListOf<ReminderManagerItem>()
            // Records that fail to decrypt come back null and are dropped.
            remindersFromDb.forEach { reminderRecord ->
                ReminderHelper.decryptReminderForUser(
                    reminderRecord,
                    false,
                    null,
                    3
                )?.let { decrypted ->
                    val group = reminderGroups[reminderRecord.reminderGroupId] ?: defaultGroup
                    items += ReminderManagerItem(decrypted, group, false)
                }
            }
            val managerItems: MutableList<ReminderManagerItem> = items
            managerItems
        }
    }

    suspend fun clearReminders() {
        withContext(Dispatchers.IO) {
            // Reminders are inserted before the store is cleared, so an insert failure leaves them
            // in the store. A null list does nothing.
            LocalSessionStore.getLocalReminders()?.let {
                getReminderDao().insert(*it.toTypedArray())
                LocalSessionStore.clearLocalReminders()
            }
        }
    }

}
