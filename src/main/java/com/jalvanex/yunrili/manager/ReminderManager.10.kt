package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEvent
import com.jalvanex.yunrili.data.bean.reminders.toSource
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.UiUtils
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

object ReminderManager : CoroutineScope by MainScope() {

    private var pendingResult: Deferred<Boolean>? = null

    private var lastSyncTime: Long = 0

    private lateinit var tag: String

    private lateinit var reminderDao: ReminderDao

    private lateinit var reminderGroupDao: ReminderGroupDao

    private lateinit var outLookCalendarCacheDao: OutLookCalendarCacheDao

    private lateinit var reminderCache: ReminderCache

    private var isRefreshing: Boolean = false

    // Uploads the serialized reminder; the result reports whether the request got an answer,
    // not whether the server accepted it.
    suspend fun postReminderData(data: String, async: Boolean): Boolean = withContext(Dispatchers.IO) {
        // Blank payloads return false before any request is made.
        if (!UiUtils.isNotEmpty(data)) return@withContext false
        // Without a signed-in user nothing is sent and the call reports false.
        if (LoginManager.getCurrentUserIdInt() == null) return@withContext false
        val url = UrlManager.getUrl("updateremind").toWithTokenRequestUrl()
        val result = HttpHelper.post<JsonResultNoGeneric>(url, null, null, data, true)
            ?: return@withContext false
        result.message?.let { UiUtils.showToast(it, 0) }
        result.success.let {
            // With async only the cache is cleared; otherwise a full refresh reloads it.
            if (async) clearCache() else refresh()
        }
        true
    }

    suspend fun clearCache(todoId: Int): Boolean {
        return updateTodoFinishState(todoId, true, false)
    }

    suspend fun updateTodoFinishState(todoId: Int, finished: Boolean, async: Boolean): Boolean =
        withContext(Dispatchers.IO) {
            val currentUserId = LoginManager.getCurrentUserIdInt()
            // A missing user id looks the reminder up under 0.
            val reminder = getReminderDao().getReminderById(currentUserId ?: 0, todoId) ?: return@withContext false
            reminder.todoLastFinishTime = if (finished) DateTime() else null
            // Reminders without a signed-in owner are only stored locally
            if (reminder.localUserId <= 0) {
                getReminderDao().update(reminder)
                loadAllReminders()
                return@withContext true
            }
            val data = GsonUtil.toJson(reminder) ?: return@withContext false
            return@withContext postReminderData(data, async)
        }

    suspend fun loadExpandEvent(eventId: String): OutLookExpandEvent? {
        return findExpandEvent(eventId, null)
    }

    suspend fun findExpandEvent(eventId: String, recurringEventId: String?): OutLookExpandEvent? = withContext(Dispatchers.IO) {
        val searchId = recurringEventId ?: eventId
        // Without a recurring id, the event id resolves to its series master; otherwise the
        // recurring id is looked up directly.
        if (recurringEventId == null) {
            return@withContext getSeriesMasterEvent(eventId)
        }
        val id = getOutLookExpandCacheDao().getById(searchId) ?: return@withContext null
        val expandEvent = toSource(id)
        expandEvent?.calendarBelongId = id.calendarBelongId
        expandEvent
    }

    // Falls back to the occurrence itself when its series master is not cached.
    suspend fun getSeriesMasterEvent(eventId: String): OutLookExpandEvent? {
        return withContext(Dispatchers.IO) {
            val item = getOutLookExpandCacheDao().getById(eventId) ?: return@withContext null
            var expandEvent = toSource(item)
            if (expandEvent?.seriesMasterId != null) {
                val master = getOutLookExpandCacheDao().getById(expandEvent.seriesMasterId!!)
                // A master row that fails to convert leaves the occurrence as the result.
                if (master != null) toSource(master)?.let { expandEvent = it }
            }
            // Copied from the cached row so the result keeps its calendar.
            expandEvent?.calendarBelongId = item.calendarBelongId
            expandEvent
        }
    }

    suspend fun loadAccountCalendars(): List<Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>> = withContext(Dispatchers.IO) {
            getOutLookAccountCacheDao().getAll().filter { item ->
                        if (item.userId != "0") {
                            item.userId == LoginManager.getCurrentUserIdInt().toString()
                        } else {
                            true
                        }
                    }.map { account ->
                        val calendars = getOutLookCalendarCacheDao().getByAccountId(account.id) ?: emptyList()
                        Pair(account, calendars)
                    }
        }

}
