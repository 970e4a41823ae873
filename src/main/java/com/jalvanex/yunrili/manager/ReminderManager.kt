package com.jalvanex.yunrili.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.SparseArray
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.room.withTransaction
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanList
import com.jalvanex.yunrili.data.bean.GetReminderGroupModel
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.data.bean.RemindGroupBean
import com.jalvanex.yunrili.data.bean.reminders.CalendarEventAccount
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendar
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEvent
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoList
import com.jalvanex.yunrili.data.bean.reminders.ReminderList
import com.jalvanex.yunrili.data.bean.reminders.ReminderManagerItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.reminders.SpecialExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.convertToReminder
import com.jalvanex.yunrili.data.bean.reminders.createDefaultRepeat
import com.jalvanex.yunrili.data.bean.reminders.toSource
import com.jalvanex.yunrili.data.dao.ExpandedReminderDao
import com.jalvanex.yunrili.data.dao.OutLookAccountCacheDao
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.LocalSessionStore
import com.jalvanex.yunrili.helper.ReminderExpander
import com.jalvanex.yunrili.utils.AesCrypto
import com.jalvanex.yunrili.utils.CalendarAccounts
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.RecurrenceUtils
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.RepeatTimeUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.StringUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.MainActivityViewModel
import com.jalvanex.yunrili.vm.SettingViewModel
import java.util.Locale
import java.util.TimeZone
import kotlin.Pair
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The object is its own CoroutineScope backed by MainScope, so a plain launch with no dispatcher
 * (deleteReminder, updateReminderTodo) runs on the main thread. Every other entry point switches
 * to Dispatchers.IO itself. The DAO fields below are resolved once, the first time the object is
 * touched.
 */
@SuppressLint("StaticFieldLeak")
object ReminderManager : CoroutineScope by MainScope(){



    private val logTag = ReminderManager::class.java.simpleName

    /**
     * Public so other classes can query reminders directly. Every DAO here comes from the same
     * AppDatabase instance, so the withTransaction in getAllReminderGroups covers writes made
     * through any of them.
     */
    val reminderDao=AppDatabase.getInstance(MainApplication.getAppContext()).reminderDao()
    val expandedReminderDao=AppDatabase.getInstance(MainApplication.getAppContext()).expandedReminderDao()
    private val reminderGroupDao=AppDatabase.getInstance(MainApplication.getAppContext()).reminderGroupDao()
    private val outLookExpandCacheDao=AppDatabase.getInstance(MainApplication.getAppContext()).outLookExpandCacheDao()
    private val outLookCalendarCacheDao=AppDatabase.getInstance(MainApplication.getAppContext()).outLookCalendarCacheDao()
    private val outLookAccountCacheDao=AppDatabase.getInstance(MainApplication.getAppContext()).outLookAccountCacheDao()
    /**
     * Cleared before each reload (deleteReminderGroup, clearExpandedReminders, clearCache,
     * onRemindersSynced), so a reload never starts from entries built before the data changed.
     */
    private val reminderCache = ReminderCache()

    private var initialized=true

    /**
     * Stamped when a sync job starts, not when it finishes. A sync that is later cancelled or
     * fails still moves this value forward.
     */
    var lastSyncTime : Long = 0
        private set
    /**
     * The one sync job that may be running. It is read and replaced only while holding the
     * object's monitor in syncLauncher.
     */
    private var pendingResult : Deferred<Boolean>? =null

    /**
     * Fire-and-forget: the Boolean result is dropped. Callers that must see the synced data before
     * going on use clearCache or syncLauncher instead.
     */
    fun refresh(){
        launch(Dispatchers.IO) {
            syncLauncher()
        }
    }

    /**
     * Shorthand used by refresh and clearCache; it always passes syncType 1.
     */
    suspend fun syncLauncher(): Boolean {
        return syncLauncher(1)
    }

    /**
     * Only one sync runs at a time. The newest caller cancels the previous job and installs its
     * own, while the await stays outside the lock. If caller A is awaiting and caller B then
     * arrives, A's job is cancelled and A's await throws CancellationException rather than
     * returning false.
     */
    suspend fun syncLauncher(syncType: Int):Boolean {
        return withContext(Dispatchers.IO) {
            // The check-cancel-replace sequence must be atomic, otherwise two callers could each
            // see no active job and start two syncs that write the same rows.
            val job = synchronized(this@ReminderManager) {
            // cancel a sync that is still running before starting a new one
            if (pendingResult != null && pendingResult!!.isActive) {
                pendingResult!!.cancel()
                pendingResult = null
            }
            // This async belongs to the withContext block, not to MainScope. The sync is therefore
            // a child of the calling coroutine and stops if that caller is cancelled.
            pendingResult = async(Dispatchers.IO) {
                lastSyncTime=System.currentTimeMillis()
                syncRemoteReminders(syncType)
            }
            pendingResult!!
            }
            job.await()
        }
    }



    /**
     * Returns false only when there is no access token. When the user is not logged in, or the
     * request fails or reports no success, it still runs the group sync and reload and returns
     * true. Any exception is rethrown to the awaiting caller.
     */
    private suspend fun syncRemoteReminders(syncType: Int):Boolean = withContext(Dispatchers.IO) {
        try {
            if (!StringUtils.isNotEmpty(LoginManager.instance.accessToken)) {
                return@withContext false
            }
            if (LoginManager.instance.isLoggedIn) {
                // The since parameter comes from the lastUpdateTime getter, which falls back to a
                // full download when the stored mark is missing, unparseable or too old.
                val url = CloudConfig.getApi("getremind")
                    .addParam("lastupdatetime", lastUpdateTime)
                    .toWithTokenRequestUrl()
                val type = object : TypeToken<JsonResult<ReminderList>>() {}.type
                val jsonResult = HttpHelper.getJson<ReminderList>(url, null, null, true, type)

                // A failed request or an empty body skips all local reminder changes, and the
                // stored timestamp is left as it was.
                if (jsonResult != null && jsonResult.success && jsonResult.content != null) {
                    val reminderList=jsonResult.content!!
                    //保存获取到的reminders
                    saveReminders(reminderList.updated)
                    //删除已被云端删除的reminders
                    reminderDao.deleteById(reminderList.deleted)
                    // The updates and server-side deletions above have already been written. If a
                    // newer sync cancelled this one, only the expanded-row cleanup and the new
                    // timestamp are skipped. The next run then asks again from the old mark, and
                    // the server resends the same changes, which saveReminders simply upserts.
                    if (isActive) {
                        expandedReminderDao.clearExpandedRemindersByIds(reminderList.deleted)
                        // The timestamp is kept per user id (0 when signed out), so switching
                        // accounts never resumes from another user's mark. It is stored exactly as
                        // the server sent it, and the getter parses it back with DateTime.parse.
                        SpUtils.putValue("lastUpdateTime_${LoginManager.currentUserIdInt ?: 0}", reminderList.lastUpdateTime)
                    }
                }
            }
            // A cancelled run leaves group sync and reloading to the newer job that replaced it.
            if (isActive) {
                syncReminderGroups()
                onRemindersSynced(syncType)
            }
            true
        } catch (e: Throwable) {
            throw e
        }
    }


    /**
     * Chooses the since value for incremental sync. The stored per-user mark is used when it
     * exists, parses, and is not older than the allowed number of days; otherwise the fixed
     * default triggers a full download.
     */
    private val lastUpdateTime:String get() {
        val defaultStartTime="1900-01-01T00:00:00Z"
        // Missing key and empty string both mean no sync has finished for this user yet.
        var startUpdateTime = SpUtils.getValue("lastUpdateTime_${LoginManager.currentUserIdInt ?: 0}", "") as String?
        if (startUpdateTime != null) {
            if (StringUtils.isNotEmpty(startUpdateTime)) {
                //是否超出增量更新的最大间隔天数
                try {
                    // The limit comes from cloud config and falls back to 223 days when no config
                    // is loaded.
                    val maxDeltaUpdateInterval =CloudConfig.getCloud()?.reminderDeltaUpdateMaxIntervalDay  ?:223
                    val now=System.currentTimeMillis()
                    val since=DateTime.parse(startUpdateTime)
                    // Whole days by integer division. A mark 223.9 days old counts as 223 and is
                    // still used with the fallback limit; one 224 days old forces a full download.
                    if (((now-since.millis)/86400000L).toInt() > maxDeltaUpdateInterval) {
                        startUpdateTime = defaultStartTime
                    }
                }catch (e:Exception){
                    startUpdateTime = defaultStartTime
                }
            } else {
                startUpdateTime = defaultStartTime
            }
            // The elvis operator is never reached here, since every branch above has already
            // assigned a non-null value.
            return startUpdateTime ?: defaultStartTime
        }
        return defaultStartTime
    }


/**
 * 任务管理器
 * 主要负责从网络获取最新的信息，保存到 room 数据库，并处理各类请求与远程数据的一致性
 */



    /**
     * 删除任务
     * @param reminderId 远程 id (>0)
     * @param localId 本地存储 id (>0)
     * @param flag 删除成功后为 true 时调用 clearCache，否则调用 refresh
     * @return 删除成功为 true，反之为 false
     */
    suspend fun updateReminderFlag(reminderId: Int, localId: Int, flag: Boolean): Boolean =
        withContext(Dispatchers.IO) {
            // A signed-in user's reminder that was only referenced by localId is resolved to its
            // server id first. An offline user's reminder is deleted locally with no request. Any
            // other combination, or a reminder that never got a server id, returns false.
            var realReminderId = reminderId
            val userId = LoginManager.getCurrentUserIdInt() ?: 0
            // The signed-in branch needs a server id, because the request below deletes by remote
            // id only.
            if (userId > 0) {
                //登录用户
                if (realReminderId == 0 && localId > 0) {
                    //使用localId来查询
                    val thisReminder = getReminderWithGroup(realReminderId, localId)?.first
                    // getReminderWithGroup returns null for a reminder owned by another user,
                    // which leaves the id at 0 and makes the call return false below.
                    realReminderId = thisReminder?.id ?: 0
                }
            } else if (localId > 0) {
                //离线用户
                reminderDao.deleteByLocalId(localId)
                // Offline deletion reloads the drawer and notifications right away, because no
                // sync will follow.
                loadAllReminders()
                return@withContext true
            } else {
                return@withContext false
            }
            // A reminder created while signed in that has not been uploaded yet (server id 0)
            // cannot be deleted here; false is returned and the local row stays.
            if (realReminderId <= 0) {
                return@withContext false
            }

            // The endpoint template contains the literal token reminderid, which is replaced by
            // the numeric id.
            val url =
                CloudConfig.getApi("deleteremind").replace("reminderid", realReminderId.toString())
                    .toWithTokenRequestUrl()
            // A null response, such as a network failure, returns false without touching local
            // data.
            val result: JsonResultNoGeneric = withContext(Dispatchers.IO) {
                GenericJsonRequest<JsonResultNoGeneric>(url, null, null, null, true)
            } ?: return@withContext false

            val success = result.success
            // With flag true the caller waits for a complete sync; with flag false the sync runs
            // in the background after true is returned. In both cases the local row only
            // disappears through that sync's deleted list or upsert.
            if (success) {
                if (flag) {
                    clearCache()
                } else {
                    refresh()
                }
            }
            return@withContext success
        }

    /**
     * 获取任务（Reminder）的具体数据及其分类
     * @param reminderId 远程 id
     * @param localId 本地存储id
     * @return Pair(reminder: [Reminder], group: [ReminderGroup])
     */
    suspend fun getReminderWithGroup(reminderId: Int, localId: Int): Pair<Reminder?, ReminderGroup?>? =
        withContext(Dispatchers.IO) {
            // A null user id, or user id 0 with a local id, looks the row up by localId only and
            // returns it with no group. That row may itself be null, and even then the Pair is
            // returned rather than null.
            val userId = LoginManager.getCurrentUserIdInt()
            //离线模式
            if (userId == null || (userId == 0 && localId > 0)) {
                val localReminder = reminderDao.getReminderByLocalId(localId)
                return@withContext Pair(localReminder, null)
            }
            //登录模式

            // 查询待办事项数据
            val reminder = if (reminderId > 0) {
                // A positive server id takes precedence; localId is only a fallback for reminders
                // that have not been uploaded yet.
                reminderDao.getReminderById(reminderId)
            } else if (localId > 0) {
                reminderDao.getReminderByLocalId(localId)
            } else null
            // 待办事项数据为空 或不受本用户管理，返回空
            if (reminder == null || reminder.localUserId != LoginManager.getCurrentUserIdInt()) {
                // Returns null rather than a Pair when the row is missing or its localUserId is
                // not the current user, so callers cannot read or act on another account's
                // reminder.
                return@withContext null
            }

            // 获取分类信息数据
            val groupId = reminder.reminderGroupId
            // Groups come from Room only, without a network call. A reminder whose group is not
            // stored, such as group id 0 with no matching row, gets a null group.
            val groupList = getReminderGroups()

            val groupMap = groupList.map { Pair(it.reminderGroupId, it) }.toMap()

            val group = groupMap[groupId]

            return@withContext Pair(reminder, group)
        }

    /**
     * 获取离线用户的任务数据
     */
    suspend fun getAllReminders(): List<Reminder> =
        withContext(Dispatchers.IO) {
            // Rows with localUserId 0 are the ones created while signed out; hasPendingSync
            // uploads exactly this set.
            reminderDao.getAllByLocalUserId(0)
        }






    /**
     * When true, findReminderPairs also keeps all-day events that fall on startTime's calendar
     * day. findReminderPairs clears it through resetCaches each time it runs, so it covers at most
     * one query.
     */
    private var suppressed: Boolean = false



    /**
     * 搜索，先查询到指定用户的所有Reminder，然后解密，再进行搜索
     *
     * @param key             搜索关键字
     * @param preReminders    已解密的 Reminder，如果为空则先查数据库
     * @param preGroups       事项分组
     * @param preloadedGroups 是否所有reminderGroups已经预加载
     * @return 搜索结果
     * 注意：返回的结果中事项备注是解密之后的
     */
    @JvmStatic
    suspend fun searchReminders(
        key: String, preReminders: ArrayList<Reminder>?,
        preGroups: HashMap<Int, ReminderGroup>?, preloadedGroups: Boolean
    ): List<Pair<Reminder, ReminderGroup?>> {
        // Both caches passed in may be filled in place: an empty preReminders list (when
        // preloadedGroups is true) and an empty preGroups map receive the decrypted rows and
        // groups, so the caller can reuse them on the next keystroke without another database
        // read.
        return withContext(Dispatchers.IO) {
            // A key made only of spaces that passes this check trims to an empty string, which
            // every title contains, so all reminders match.
            if (UiUtils.isNotEmpty(key)) {
                // The key and every field are lowercased with the same default locale, making the
                // match a case-insensitive substring test. For example, key " Meet " matches the
                // title "Team MEETING".
                val keyLowerCase = key.trim().lowercase(Locale.getDefault())
                val groups: HashMap<Int, ReminderGroup>
                val listReminders = if (preReminders == null) {
                    val encryptedReminders = reminderDao.getAllByLocalUserId(LoginManager.currentUserIdInt ?: 0)
                    // Rows that fail to decrypt are dropped from the search rather than matched on
                    // their encrypted text.
                    encryptedReminders.mapNotNull { ReminderHelper.decryptReminderForUser(it) }.toMutableList()
                } else if (preloadedGroups && preReminders.isEmpty()) {
                    val encryptedReminders = reminderDao.getAllByLocalUserId(LoginManager.currentUserIdInt ?: 0)
                    encryptedReminders.forEach { encryptedReminder ->
                        ReminderHelper.decryptReminderForUser(encryptedReminder)?.let {
                            preReminders.add(it)
                        }
                    }
                    // preReminders is returned as the list to search, so it now holds the
                    // decrypted rows for later calls.
                    preReminders
                } else {
                    // A non-empty preReminders list is trusted to be already decrypted and is
                    // searched as given.
                    preReminders
                }
                if (preGroups != null) {
                    // A map that is already non-empty is used unchanged, even if preloadedGroups
                    // is true.
                    if (preloadedGroups && preGroups.isEmpty()) {
                        reminderGroupDao.getAllByUserId(LoginManager.currentUserIdInt ?: 0).forEach { rg ->
                            preGroups[rg.reminderGroupId] = rg
                        }
                    }
                    groups = preGroups
                } else {
                    // Without a caller map, groups are loaded into a fresh map keyed by
                    // reminderGroupId, used for this search only.
                    groups = HashMap(reminderGroupDao.getAllByUserId(LoginManager.currentUserIdInt ?: 0).associateBy { it.reminderGroupId })
                }

                // A reminder also matches when only its group's name contains the key, so
                // searching a group name lists every reminder in that group.
                return@withContext listReminders.filter {
                    it.title.lowercase(Locale.getDefault()).contains(keyLowerCase) ||
                            it.place?.lowercase(Locale.getDefault())?.contains(keyLowerCase) == true ||
                            it.remarks?.lowercase(Locale.getDefault())?.contains(keyLowerCase) == true ||
                            it.userNick?.lowercase(Locale.getDefault())?.contains(keyLowerCase) == true ||
                            groups[it.reminderGroupId]?.name?.lowercase(Locale.getDefault())?.contains(keyLowerCase) == true
                }.map { eit ->
                    Pair(eit, groups[eit.reminderGroupId])
                }

            }
            // Reached only for an empty key; no database access happens in that case.
            return@withContext emptyList()

        }
    }

    /**
     * 加载通知栏，日程缓存，抽屉等
     */
    @JvmStatic
    suspend fun loadAllReminders() {
        // 抽屉、日程缓存
        deleteReminderGroup(2)
    }

    /**
     * 清除日程缓存，重新加载抽屉和通知栏
     *
     * @param currentGroupId 当前日程分组
     */
    @JvmStatic
    suspend fun deleteReminderGroup(currentGroupId: Int) {
        // Despite its name this deletes no rows. It clears the reminder cache, reloads the drawer
        // for currentGroupId, then restarts the notification job, in that order.
        withContext(Dispatchers.IO) {
            reminderCache.clear()
            // 加载抽屉
            FMHomeViewModel.loadDrawerReminders(currentGroupId)

            // 加载通知栏
            ReminderNotificationScheduler.restartJob()


        }
    }

    /**
     * Expands birthdays and schedules for the current user between minDate and maxDate through the
     * list overload of expandReminders. When the user has no stored groups, the default group
     * stands in so group id 0 still resolves.
     */
    @JvmStatic
    suspend fun loadReminderItems(minDate: DateTime, maxDate: DateTime): List<ReminderInfoItem> {
        // Only BIRTHDAY and SCHEDULE rows are queried here; the other types go through
        // buildReminderInfoItems instead.
        return withContext(Dispatchers.IO) {
            // 查询当前用户的 Reminder
            val thisMonthReminders = reminderDao.getAllByLocalUserId(LoginManager.currentUserIdInt ?: 0, intArrayOf(ReminderType.BIRTHDAY, ReminderType.SCHEDULE))

            var reminderGroups = getReminderGroups()
            if (reminderGroups.isEmpty()) {
                reminderGroups = arrayOf(getDefaultReminderGroup())
            }
            val reminderGroupsMap = reminderGroups.associateBy { it.reminderGroupId }
            return@withContext expandReminders(minDate, maxDate, thisMonthReminders, reminderGroupsMap)

        }
    }

    @JvmStatic
    fun getSuppressed(): Boolean {
        return suppressed
    }

    /**
     * 重置 suppressed 标志
     */
    @JvmStatic
    fun resetCaches() {
        // Called at the end of every findReminderPairs run, so a flag set before a query lasts
        // only for that query.
        suppressed = false
    }


    /**
     * Builds reminder pairs from the cached Outlook data. It walks from accounts to their
     * calendars to cached occurrences, drops series masters, converts each occurrence to a
     * Reminder, keeps those starting inside the range, and expands each one into its remind pairs.
     */
    suspend fun findReminderPairs(startTime: DateTime, endTime: DateTime): List<Pair<ExpandedReminderItem, Reminder>> {
        return withContext(Dispatchers.IO) {
            val allAccountCaches = outLookAccountCacheDao.getAll()
            val filteredAccountCaches = ArrayList<OutLookAccountCacheItem>()
            for (item in allAccountCaches) {
                // Accounts stored under user id "0" belong to no signed-in user and are shown to
                // everyone.
                if (item.userId == "0") {
                    filteredAccountCaches += item
                } else {
                    // When no one is signed in, a null id becomes the string "null", so only the
                    // "0" accounts pass.
                    val currentUserId = LoginManager.currentUserIdInt.toString()
                    if (item.userId == currentUserId) {
                        filteredAccountCaches += item
                    }
                }
            }
            val outLookCalendarCacheItems = ArrayList<List<OutLookCalendarCacheItem>>()
            for (item in filteredAccountCaches) {
                // Cached accounts and calendars must carry ids; a null id throws here.
                val calendars = outLookCalendarCacheDao.getByAccountId(item.id!!)
                if (calendars != null) {
                    outLookCalendarCacheItems += calendars
                }
            }
            val allCalendars = outLookCalendarCacheItems.flatten()
            val expandedReminderCaches = ArrayList<List<OutLookExpandEventCacheItem>>()
            for (item in allCalendars) {
                val expandedEvents = outLookExpandCacheDao.getByCId(item.id!!)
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
                        // When suppressed is set, an all-day event on startTime's year and day of
                        // year is kept even if its exact start lies outside the window, for
                        // example an all-day event at local midnight when startTime is later that
                        // day.
                        if (suppressed && reminderItem.allDay && startTime.year == reminderItem.startTime.year && startTime.dayOfYear == reminderItem.startTime.dayOfYear) {
                            return@takeIf true
                        }
                        // Both ends are inclusive: an occurrence starting exactly at endTime is
                        // still kept.
                        timeInMillis >= startTime.millis && timeInMillis <= endTime.millis
                    }
                    ?.let { reminder ->
                        ReminderExpander.buildRemindPairs(reminder).toList()
                    }
                if (eventObj != null) {
                    result += eventObj
                }
            }
            // Each occurrence can yield several pairs (one per remind item), so the per-occurrence
            // lists are flattened into one list.
            val remindersPairs = result.flatten()
            resetCaches()
            remindersPairs
        }
    }

    /**
     * Like loadReminderItems, but the DAO query is also narrowed to the given reminderGroupIds.
     * The group map falls back to the default group so group 0 still resolves.
     */
    suspend fun getReminderInfoItems(startTime: DateTime, endTime: DateTime, reminderGroupIds: IntArray): List<ReminderInfoItem> {
        return withContext(Dispatchers.IO) {
            val reminders = run {
                val keyToUse: Int = LoginManager.currentUserIdInt ?: 0
                val typesToUse = intArrayOf(ReminderType.BIRTHDAY, ReminderType.SCHEDULE)
                reminderDao.getAllByLocalUserId(keyToUse, typesToUse, reminderGroupIds)
            }
            val reminderGroupsFetched = getReminderGroups()
            // The fallback only applies when the user has no stored groups at all. A reminder
            // pointing at a missing group still gets a null group.
            val actualReminderGroups = if (reminderGroupsFetched.isEmpty()) arrayOf(getDefaultReminderGroup()) else reminderGroupsFetched
            val groupItemsMapped = ArrayList<Pair<Int, ReminderGroup>>()
            for (groupObj in actualReminderGroups) {
                groupItemsMapped.add(Pair(groupObj.reminderGroupId, groupObj))
            }
            val actualReminderGroupsMap = groupItemsMapped.toMap()
            expandReminders(
                startTime,
                endTime,
                reminders,
                actualReminderGroupsMap
            )
        }
    }

    /**
     * Placeholder group with id 0 and READ_WRITE authority, used wherever the user has no stored
     * groups, so reminders with group id 0 still have a name to show. A new instance is built on
     * each call.
     */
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
        ReminderGroupAuthority.READ_WRITE,
        null
    )

    /**
     * Lists decrypted reminders with their groups for the management screen. An empty argument
     * queries all five types; otherwise the given ints are passed to the DAO as the type filter.
     */
    suspend fun getReminderManagerItems(reminderGroupIds: IntArray = intArrayOf()): List<ReminderManagerItem> {
        return withContext(Dispatchers.IO) {
            val defaultGroup = getDefaultReminderGroup()
            val groupsFromDb = getReminderGroups()
            // With no stored groups the map has only key 0. A reminder in any other group then
            // falls back to the default group below.
            val reminderGroups: Map<Int, ReminderGroup> = if (groupsFromDb.isEmpty()) {
                mapOf(0 to defaultGroup)
            } else {
                groupsFromDb.map { Pair(it.reminderGroupId, it) }.toMap()
            }
            // An empty filter is replaced by the fixed set of all five reminder types.
            val typesArray = if (reminderGroupIds.isEmpty()) {
                intArrayOf(ReminderType.ANNIVERSARY, ReminderType.BIRTHDAY, ReminderType.COUNTDOWN, ReminderType.SCHEDULE, ReminderType.TODO)
            } else {
                reminderGroupIds
            }
            val remindersFromDb = run {
                // The offline user is queried as 0, so signed-out users see their locally created
                // reminders.
                reminderDao.getAllByLocalUserId((LoginManager.currentUserIdInt ?: 0), typesArray)
            }
            val items = mutableListOf<ReminderManagerItem>()
            // Rows that fail to decrypt are left out; the items carry the decrypted copy, while
            // the group is looked up by the stored row's group id.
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
            // Every item is created with false as its third flag.
            items
        }
    }

    /**
     * Moves reminders held in LocalSessionStore into Room. The store is cleared only after the
     * insert returns, so an insert that throws leaves the session copy in place for another
     * attempt.
     */
    suspend fun clearReminders() {
        withContext(Dispatchers.IO) {
            LocalSessionStore.getLocalReminders()?.let {
                reminderDao.insert(it.toTypedArray())
                LocalSessionStore.clearLocalReminders()
            }
        }
    }





    /**
     * Writes a reminder locally without contacting the server, then reloads the drawer and
     * notifications.
     */
    @JvmStatic
    suspend fun insertReminder(reminder: Reminder): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Any Exception from the insert or from the reload returns false. The row may
                // therefore already be stored even when false is returned.
                reminderDao.insert(reminder)
                loadAllReminders()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Updates an existing row locally without a server call. As in insertReminder, a failure
     * during the reload also returns false after the row was written.
     */
    @JvmStatic
    suspend fun saveReminder(reminder: Reminder): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                reminderDao.update(reminder)
                loadAllReminders()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Rebuilds expanded rows from scratch. It empties the whole expanded table, clears the cache,
     * regenerates on IO, and only then reloads the drawer, so the drawer reads the regenerated
     * rows.
     */
    suspend fun clearExpandedReminders(userId: Int) {
        // Runs before any dispatcher switch, on the caller's context.
        expandedReminderDao.clearAll()
        reminderCache.clear()
        withContext(Dispatchers.IO) {
            ReloadRemindersCoroutine()
        }
        // Called with no group argument, so the drawer loader uses its own default group.
        FMHomeViewModel.loadDrawerReminders()
    }

    /**
     * 获取 start 到 end 之间的提醒（按天索引）
     *    输出：每日提醒信息
     */
    @JvmStatic
    suspend fun getReminderInfoMap(start: DateTime, end: DateTime): Map<String, ReminderInfoList>? {
        // Takes the device's calendar accounts, expands their events over the range, drops events
        // with no occurrence in it, and groups the resulting info items by their date key through
        // ReminderUtils.groupByDate.
        return withContext(Dispatchers.IO) {
            val calendarAccounts = CalendarAccounts.getCalendarAccounts()
            // No group is passed to ReminderInfoItem.create, because system calendar events belong
            // to no reminder group.
            expandReminders(start, end, calendarAccounts)?.filter { it.second.isNotEmpty() }
                    ?.map { (reminder, expandedReminderList) ->
                        ReminderInfoItem.create(reminder, null, expandedReminderList)
                    }?.filterNotNull()?.flatten()?.let { ReminderUtils.groupByDate(it) }
        }
    }

    /**
     * Same pipeline as getReminderInfoMap, but the caller chooses which calendar accounts to read
     * instead of taking all of them.
     */
    @JvmStatic
    suspend fun buildReminderInfoMap(start: DateTime, end: DateTime, calendarAccounts: List<CalendarEventAccount>):
            Map<String, ReminderInfoList>? {
        return withContext(Dispatchers.IO) {
            expandReminders(start, end, calendarAccounts)?.filter { it.second.isNotEmpty() }
                    ?.map { (reminder, expandedReminders) ->
                        ReminderInfoItem.create(reminder, null, expandedReminders)
                    }?.filterNotNull()?.flatten()?.let { ReminderUtils.groupByDate(it) }
        }
    }

    /**
     * 为 reminderType 为 3 的提醒在每个日期上生成带说明标题的展开项，其他类型返回 null
     */
    @JvmStatic
    private fun createSpecialReminderItems(reminder: Reminder, validStartTime: ArrayList<DateTime>, group: ReminderGroup?): List<ReminderInfoItem>? {
        // Each entry in validStartTime is a local-midnight day. The reminder start is moved to
        // local midnight as well, so equality means the same calendar day.
        if (reminder.reminderType == ReminderType.ANNIVERSARY) {
            // lds stays null for solar reminders; it decides below whether days are matched by
            // lunar or solar month and day.
            var lds: LunarDate? = null
            val start = reminder.startTime.withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay()
            if (reminder.lunarCalendar) {
                lds = LunarDate(start.millis)
            }
            // Every day gets an entry; matchSpecialDate records whether that day is the
            // anniversary itself, and specialTitle holds the text shown for it.
            val expandedReminders = validStartTime.map<DateTime, ExpandedReminder> {
                var specialTitle = ""
                var matchSpecialDate = true
                var diffDays = 0
                if (start == it) {
                    specialTitle = "今天"
                } else {
                    // Integer days from the day to the start, positive when the day comes before
                    // the start. A day five days before gives 5 and later "5天后"; five days after
                    // gives -5 and "5天前".
                    diffDays = ((start.millis - it.millis) / (24 * 60 * 60 * 1000)).toInt()
                    if (lds != null) {
                        val sld = LunarDate(it.millis)
                        // Lunar dates must agree on month, day and leap-month flag, so a date in a
                        // leap month never matches the ordinary month of the same number.
                        if (lds.month() == sld.month() && lds.day() == sld.day() && lds.leapMonth() == sld.leapMonth()) {
                            if (lds.year() == sld.year()) {
                                specialTitle = "今天"
                            } else {
                                // yearDiff is the day's lunar year minus the start's. Three years
                                // after the start gives "农历3周年"; two years before gives "农历2年后".
                                val yearDiff = sld.year() - lds.year()
                                specialTitle = if (yearDiff > 0) {
                                    "农历$yearDiff" + "周年"
                                } else {
                                    "农历${-yearDiff}" + "年后"
                                }
                            }
                        } else {
                            matchSpecialDate = false
                        }
                    } else {
                        // Solar matching compares month and day only. A start three years before
                        // the day gives yearDiff 3 and "3周年"; a start one year after gives -1 and
                        // "1年后".
                        if (it.monthOfYear == start.monthOfYear && it.dayOfMonth == start.dayOfMonth) {
                            if (it.year == start.year) {
                                specialTitle = "今天"
                            } else {
                                val yearDiff = it.year - start.year
                                specialTitle = if (yearDiff > 0) {
                                    "$yearDiff" + "周年"
                                } else {
                                    "${-yearDiff}" + "年后"
                                }
                            }
                        } else {
                            matchSpecialDate = false
                        }
                    }
                    // Days that are not anniversaries get a day-count title built from diffDays.
                    if (TextUtils.isEmpty(specialTitle)) {
                        specialTitle = if (diffDays > 0) {
                            "${diffDays}天后"
                        } else {
                            "${-diffDays}天前"
                        }
                    }
                }
                // The entry is stamped with the current user id, or 0 when signed out.
                SpecialExpandedReminder(0, it, null, arrayOf<ExpandedReminderItem>(), reminder.id,
                        reminder.reminderGroupId, reminder.reminderType, reminder.place, reminder.title,
                        reminder.repeat, reminder.remarks, 0, false, LoginManager.getCurrentUserIdInt() ?: 0,
                        diffDays, specialTitle, matchSpecialDate)
            }
            // ReminderInfoItem.create returns the list of info items, or null, which the callers
            // filter out.
            return ReminderInfoItem.create(reminder, group, expandedReminders.toTypedArray())
        } else {
            return null
        }
    }


// ReminderManager: private helpers that build repeat and todo info items, and the
// suspend queries that load reminders and expand them into info items for a date range.
// Used here, declared elsewhere:
//   suspend fun getReminderGroups(): Array<ReminderGroup>
//   fun getDefaultReminderGroup(): ReminderGroup
//   fun buildReminderInfoItems(start: DateTime, end: DateTime, reminders: List<Reminder>, groups: Map<Int, ReminderGroup>): List<ReminderInfoItem>
//   (in LoginManager.Companion) fun getCurrentUserIdInt(): Int?
//   (in SettingViewModel.SettingsAccessor) var firstDayLocal: Int
//   (in ReminderExpander) fun buildRemindItems(start: DateTime, remind: IntArray): Array<ExpandedReminderItem>
//   (in ReminderExpander) fun expandNext(reminder: Reminder, start: DateTime?, first: Int, times: Int): ExpandedReminder?
//   (in ReminderExpander) fun expandInRange(reminder: Reminder, start: DateTime, end: DateTime): List<ExpandedReminder>
//   (in RecurrenceUtils) fun calculateFirstRepeatStart(reminder: Reminder): DateTime


    suspend fun getReminderInfoList(start: DateTime, end: DateTime) = withContext(Dispatchers.IO) {
        // Loads anniversaries, countdowns and to-dos and lays them out day by day through
        // buildReminderInfoItems. Unlike the ByType variant, there is no default-group fallback,
        // so group 0 resolves to null when the user has no groups.
        val reminders = reminderDao.getAllByLocalUserId(LoginManager.getCurrentUserIdInt() ?: 0,
            intArrayOf(ReminderType.ANNIVERSARY, ReminderType.COUNTDOWN, ReminderType.TODO))
        val groups = getReminderGroups().associateBy {
            it.reminderGroupId
        }
        buildReminderInfoItems(start, end, reminders, groups)
    }

    suspend fun getReminderInfoListByType(
        start: DateTime, end: DateTime, types: IntArray,
    ) = withContext(Dispatchers.IO) {
        // The same type set as getReminderInfoList; the extra types array is passed as the DAO's
        // third filter argument.
        val reminders = reminderDao.getAllByLocalUserId(LoginManager.getCurrentUserIdInt() ?: 0,
            intArrayOf(ReminderType.ANNIVERSARY, ReminderType.COUNTDOWN, ReminderType.TODO), types)
        // The default group fills in only when the user has no stored groups at all.
        val groups = getReminderGroups().takeIf { it.isNotEmpty() } ?: arrayOf(getDefaultReminderGroup())
        buildReminderInfoItems( start, end, reminders, groups.associateBy {
            it.reminderGroupId
        })
    }

    /**
     * 将提醒在指定时间范围内展开为信息项
     */
    suspend fun getExpandedInfoItems(start: DateTime, end: DateTime): List<ReminderInfoItem> =
        withContext(Dispatchers.IO) {
            // Unlike buildReminderInfoItems, this expands through ReminderExpander.expandInRange,
            // so each item is a real occurrence rather than a per-day countdown entry.
            val reminders = reminderDao.getAllByLocalUserId(LoginManager.getCurrentUserIdInt() ?: 0,
                intArrayOf(ReminderType.ANNIVERSARY, ReminderType.COUNTDOWN, ReminderType.TODO))

            val groups = getReminderGroups().associateBy {
                it.reminderGroupId
            }
            // To-dos that carry a finish time are left out entirely, whatever the range.
            return@withContext reminders.map { reminder ->
                if (reminder.reminderType == ReminderType.TODO && reminder.todoLastFinishTime != null) {
                    null
                } else {
                    // The value is set only on the in-memory entity before expanding; nothing here
                    // writes it back to Room.
                    reminder.realFirstRepeatStartTime =
                        RecurrenceUtils.calculateFirstRepeatStart(reminder)
                    val group = groups[reminder.reminderGroupId]
                    val expanded = ReminderExpander.expandInRange(reminder, start, end)
                    // Groups come straight from Room; a missing group gives null, with no default
                    // fallback here.
                    ReminderInfoItem.create(reminder, group, expanded.toTypedArray())
                }
            }.filterNotNull().flatten()
        }

    /**
     * Only unfinished to-dos get entries, one per day in timeList. Finished ones, and every other
     * type, return null.
     */
    private fun buildTodoInfos(
        reminder: Reminder, timeList: ArrayList<DateTime>, group: ReminderGroup?,
    ): List<ReminderInfoItem>? {
        return if (reminder.reminderType == ReminderType.TODO && reminder.todoLastFinishTime == null) {
            // matchSpecialDate is true only on the start's calendar day, comparing year and day of
            // year. A to-do starting on a range's second day is flagged only on that day's entry.
            ReminderInfoItem.create(reminder, group, timeList.map { time ->
                SpecialExpandedReminder(0, time, null, arrayOf<ExpandedReminderItem>(),
                    reminder.id, reminder.reminderGroupId, reminder.reminderType, reminder.place,
                    reminder.title, reminder.repeat, reminder.remarks, 0,
                    false, LoginManager.getCurrentUserIdInt() ?: 0, 0, "",
                    time.year == reminder.startTime.year && time.dayOfYear == reminder.startTime.dayOfYear)
            }.toTypedArray<ExpandedReminder>())
        } else {
            null
        }
    }

    /**
     * 构建重复类型的ReminderInfoItems，通过ExpandInfo
     */
    private fun buildRepeatInfos(
        reminder: Reminder, start: DateTime, end: DateTime,
        timeList: ArrayList<DateTime>, group: ReminderGroup?,
    ): List<ReminderInfoItem>? {
        // For countdowns, each day in timeList is paired with the next occurrence on or after it,
        // labelled with the days remaining. Occurrences are collected first, then walked alongside
        // the days.
        if (reminder.reminderType == ReminderType.COUNTDOWN) {
            val repeatStartDate =
                reminder.startTime.withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay()
            // Computed when the reminder is lunar, but not read again in this method.
            val lunarCalendarRepeatStartDate = if (reminder.lunarCalendar) {
                LunarDate(repeatStartDate.millis)
            } else null

            val expandedReminderList = arrayListOf<ExpandedReminder?>()
            //首次提醒正好在开始时间时，添加首次提醒
            if (reminder.startTime >= start && reminder.startTime <= start) {
                val remindItems =
                    ReminderExpander.buildRemindItems(reminder.startTime, reminder.remind)
                val data = ExpandedReminder(
                    0, reminder.startTime,
                    remindItems.firstOrNull()?.remindTime, remindItems, reminder.id,
                    reminder.reminderGroupId, reminder.reminderType, reminder.place,
                    reminder.title, reminder.repeat, reminder.remarks, 0,
                    true, reminder.localUserId
                )
                expandedReminderList.add(data)
            }
            // Passing null as the previous start asks expandNext for the first repeat;
            // SettingViewModel.firstDayLocal supplies the configured first day of the week.
            var nextRepeat =
                ReminderExpander.expandNext(reminder, null, SettingViewModel.firstDayLocal, 0)
            // A reminder whose repeat frequence is NEVER skips the loop and keeps at most the
            // entries added above.
            var oneTime = reminder.repeat.frequence == RepeatFrequence.NEVER
            //首次重复晚于开始时间时加入
            if (nextRepeat?.startTime != null && nextRepeat.startTime!! > start)
                // Only occurrences strictly after start are kept; an occurrence exactly at start
                // is covered by the check before.
                expandedReminderList.add(nextRepeat)

            //循环计算后续重复
            if (!oneTime) {
                // times carries the occurrence counter from one expandNext call to the next,
                // starting at 1 when there is no first repeat.
                var times = nextRepeat?.times ?: 1
                //逐个展开后续重复，最多循环99999次
                var i = 0
                // Keeps advancing until expandNext returns no start time or an occurrence past end
                // has been added. That one occurrence past end is kept, so days near the end of
                // the range still have a next occurrence to count down to.
                do {
                    if(oneTime) break
                    nextRepeat = ReminderExpander.expandNext(
                        reminder, nextRepeat?.startTime,
                        SettingViewModel.firstDayLocal,
                        times
                    )
                    if (nextRepeat?.startTime != null && nextRepeat.startTime!! > start) {
                        expandedReminderList.add(nextRepeat)
                        // An occurrence after end stops the loop at the next pass, through the
                        // oneTime flag.
                        if (nextRepeat.startTime!! <= end) {
                            times = nextRepeat.times
                        } else {
                            oneTime = true
                        }
                    }
                    // The guard throws after 100000 passes, for example when every occurrence
                    // returned stays at or before start and neither exit condition is ever met.
                    i++
                    if (i > 99999) throw Exception("陷入死循环")
                } while (nextRepeat?.startTime != null)
            }
            // A countdown with no occurrence after start returns null, so its days show nothing.
            if (expandedReminderList.isEmpty()) return null
            val expandIterator = expandedReminderList.iterator()
            var matchedExpandedReminder = expandIterator.next()
            // The first target is moved to local midnight so a day equal to it counts as 0 days.
            var nextExpandedRepeatRemindTime = matchedExpandedReminder?.startTime?.withZone(
                DateTimeZone.getDefault())?.withTimeAtStartOfDay()!!
            if (matchedExpandedReminder?.startTime == null)
                return null

            // Days and occurrences both ascend, so one forward-only iterator suffices. For
            // occurrences at midnight on day 10 and day 20: day 8 gives "2天后", day 10 gives "今天"
            // with the match flag set, and day 15 moves on to day 20 and gives "5天后".
            val specialExpandedInfoList = timeList.map { time ->
                while (time > nextExpandedRepeatRemindTime && expandIterator.hasNext()) {
                    matchedExpandedReminder = expandIterator.next()
                    nextExpandedRepeatRemindTime = matchedExpandedReminder?.startTime?.withZone(
                        DateTimeZone.getDefault())!!
                }
                // Days after the last collected occurrence produce null and are dropped.
                if (time <= nextExpandedRepeatRemindTime) {
                    // 显示距下次提醒的天数, 如 今天, 1天后, 2天后
                    val days =
                        ((nextExpandedRepeatRemindTime.millis - time.millis) / 1000 / 3600 / 24).toInt()
                    val time2NextText = if (days == 0) "今天" else "${days}天后"
                    SpecialExpandedReminder(0, time, matchedExpandedReminder!!.firstReminderTime,
                        matchedExpandedReminder!!.reminds, reminder.id, reminder.reminderGroupId,
                        reminder.reminderType, reminder.place, reminder.title, reminder.repeat,
                        reminder.remarks, 0, false,
                        LoginManager.getCurrentUserIdInt() ?: 0,
                        days, time2NextText, days == 0)
                } else {
                    null
                }
            }.filterNotNull()

            return ReminderInfoItem.create(reminder, group, specialExpandedInfoList.toTypedArray<ExpandedReminder>())
        } else {
            return null
        }
    }




    /**
     * 获取当前创建的日历分组列表
     */
    suspend fun getReminderGroups(): Array<ReminderGroup> = withContext(Dispatchers.IO) {
        val userId = LoginManager.currentUserIdInt

        return@withContext if (userId == null) {
            arrayOf()
        } else {
            reminderGroupDao.getAllByUserId(userId) ?: arrayOf()
        }
    }

    /**
     * 获取所有分组列表
     */
    suspend fun getAllReminderGroups(): Array<ReminderGroup> = withContext(Dispatchers.IO) {
        // Refreshes the groups from the server when logged in, otherwise reads them from Room. It
        // then prunes reminders in groups that are no longer listed and publishes the list to the
        // main screen's drawer filter.
        val userId = LoginManager.currentUserIdInt

        var groups: Array<ReminderGroup>? = null
        if (userId != null) {
            // If the request fails or reports no success, groups stays null. Nothing is stored or
            // pruned, and an empty result is published.
            if (LoginManager.instance.isLoggedIn) {
                val api = CloudConfig.getApi("getremindergroup").toWithTokenRequestUrl()
                val type = object : TypeToken<JsonResult<GetReminderGroupModel>>() {}.type
                val result = HttpHelper.getJson<GetReminderGroupModel>(api, type = type)
                if (result != null && result.success && result.content != null) {
                    val resultGroups = ArrayList<ReminderGroup>()

                    // 获取分享到的分组信息
                    val joinedGroups = getReminderGroups()
                    // Member lists are known only locally, from fetchGroupUsers. They are read
                    // before the transaction below clears the rows, so they can be copied onto the
                    // refreshed groups.
                    val groupUsersMap = joinedGroups
                        .filter { it.users?.isNotEmpty() == true }
                        .map { it.reminderGroupId to it.users }
                        .toMap()

                    // A successful response must contain both create and join; a null list throws.
                    if (result.content!!.create!!.isNotEmpty()) {
                        val myGroups = result.content!!.create!!.map {
                            val users = groupUsersMap[it.id]
                            if (users != null) {
                                // Own groups are stored with local id 0, the current user as owner
                                // and creator, and the server id moved into reminderGroupId. The
                                // copied member list is kept when there is one.
                                it.copy(id = 0, userId = userId, createUserId = userId, reminderGroupId = it.id, users = users)
                            } else {
                                it.copy(id = 0, userId = userId, createUserId = userId, reminderGroupId = it.id)
                            }
                        }

                        resultGroups.addAll(myGroups)
                    }

                    val joinGroups = result.content!!.join!!
                    // Joined groups are stored exactly as the server sent them.
                    resultGroups.addAll(joinGroups.toList())
                    groups = resultGroups.toTypedArray()

                    // Clearing and inserting in one transaction means no reader sees the user's
                    // groups missing halfway through the replacement; if the insert fails, the old
                    // rows stay.
                    AppDatabase.getInstance(MainApplication.getAppContext()).withTransaction {
                        reminderGroupDao.apply {
                            clearByUserId(userId)
                            insertAll(groups!!)
                        }
                    }
                }
            } else {
                groups = reminderGroupDao.getAllByUserId(userId)
            }

            // 清理不存在的分组
            groups?.let {
                val ids = it.map { it.reminderGroupId }.toIntArray()
                // Passes the surviving group ids to deleteByNotInGroupIds for this user, so local
                // reminders tied to groups that are no longer listed are removed.
                reminderDao.deleteByNotInGroupIds(userId, ids)
            }
        }

        val result = groups ?: arrayOf()

        // main ui
        val application = MainApplication.instance
        // The view model is taken from the application's ViewModelStore, not an activity's.
        // Without an application instance, the drawer update is skipped.
        val mainViewModel = if (application != null) {
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(MainActivityViewModel::class.java)
        } else {
            null
        }

        if (mainViewModel != null) {
            // An empty result still publishes one filter entry, the default group, so the drawer
            // never has an empty list.
            val groupFilters = (if (result.isEmpty()) {
                // 为空时使用默认数据
                arrayOf(ReminderManager.getDefaultReminderGroup())
            } else {
                result
            }).map { DrawerReminderBean(it.name, true, reminderGroup = it) }

            val beanList = DrawerReminderBeanList(groupFilters, 0)

            // The filter list is persisted first and then set on the live view model; every group
            // starts enabled and the index is 0.
            MainActivityViewModel.persistReminderGroupFilter(beanList)
            mainViewModel.reminderGroupList.set(beanList)
        }

        result
    }


// Manages reminders and reminder groups. The functions here talk to the
// server for reminder groups: fetching members and invite links, creating,
// updating, and changing the colour or authority of a user's group.
    
    
    suspend fun fetchGroupUsers(groupId: Int): Array<ReminderGroupUserInfo>? = withContext(Dispatchers.IO) {
        // Only the group's creator may list members. A group not stored for this user, a failed
        // request, or an empty member list all return null and leave the stored row unchanged.
        val currentUserId = LoginManager.getCurrentUserIdInt() ?: return@withContext null
        val targetGroup = reminderGroupDao.get(currentUserId, groupId)
            ?: return@withContext null
        
        if (targetGroup.createUserId != currentUserId) {
            return@withContext null
        }
        
        val requestUrl = CloudConfig.getApi("getuserremindergroup")
            .addParam("reminderGroupId", groupId)
            .toWithTokenRequestUrl()
        val typeToken = object : TypeToken<JsonResult<Array<ReminderGroupUserInfo>>>() {}.type
        
        val result = withContext(Dispatchers.IO) {
            HttpHelper.getJson<Array<ReminderGroupUserInfo>>(requestUrl, null, null, true, typeToken)
        }
        
        if (result == null || !result.success || result.content == null) {
            return@withContext null
        }
        
        val content = result.content!!
        if (content.isEmpty()) {
            return@withContext null
        }
        
        // The members are saved onto the local row, which is what getAllReminderGroups later
        // copies forward on refresh.
        targetGroup.users = content
        reminderGroupDao.update(targetGroup)
        targetGroup.users
    }
    
    /**
     * Returns an empty string for every failure: no user, group not stored, not created by the
     * current user, failed request or empty content. Callers test for emptiness rather than null.
     */
    suspend fun fetchGroupInviteUrl(groupId: Int, authority: Int): String = withContext(Dispatchers.IO) {
        val currentUserId = LoginManager.getCurrentUserIdInt() ?: return@withContext ""
        val targetGroup = reminderGroupDao.get(currentUserId, groupId)
        if (targetGroup == null) {
            return@withContext ""
        }
        
        if (!ReminderHelper.isCreatedByCurrentUser(targetGroup)) {
            return@withContext ""
        }
        
        // authority is passed through unchanged as a query parameter for the invite.
        val requestUrl = CloudConfig.getApi("getuserremindergroupinviteurl")
            .addParam("reminderGroupId", groupId)
            .addParam("authority", authority)
            .toWithTokenRequestUrl()
        val typeToken = object : TypeToken<JsonResult<String>>() {}.type
        
        val result = withContext(Dispatchers.IO) {
            HttpHelper.getJson<String>(requestUrl, null, null, true, typeToken)
        }
        
        if (result != null && result.success && UiUtils.isNotEmpty(result.content)) {
            return@withContext result.content ?: ""
        }
        
        ""
    }
    
    /**
     * Creates the group on the server only; nothing is written to Room. The group appears locally
     * after the next getAllReminderGroups.
     */
    suspend fun createReminderGroup(name: String, color: Int): Boolean = withContext(Dispatchers.IO) {
        if (UiUtils.isNotEmpty(name)) {
            val currentUserId = LoginManager.getCurrentUserIdInt()
            if (currentUserId != null) {
                val requestUrl = CloudConfig.getApi("addremindergroup").toWithTokenRequestUrl()
                val jsonBody = GsonUtil.toJson(RemindGroupBean(name, color))
                
                val result = withContext(Dispatchers.IO) {
                    NoGenericJsonRequest(requestUrl, null, null, jsonBody, true)
                }
                
                return@withContext result != null && result.success
            }
        }
        false
    }
    
    suspend fun updateReminderGroup(group: RemindGroupBean): Boolean = withContext(Dispatchers.IO) {
        // color is an index into ReminderUtils.colorPalette; a value at or above the palette size
        // returns false without sending a request.
        if (UiUtils.isNotEmpty(group.name) 
            && group.color < ReminderUtils.colorPalette.size) {
            val currentUserId = LoginManager.getCurrentUserIdInt()
            if (currentUserId != null) {
                val requestUrl = CloudConfig.getApi("updateremindergroup").toWithTokenRequestUrl()
                val jsonBody = GsonUtil.toJson(group)
                
                val result = withContext(Dispatchers.IO) {
                    NoGenericJsonRequest(requestUrl, null, null, jsonBody, true)
                }
                
                // As with creation, the local row is not changed here; only the next group sync
                // brings it in.
                return@withContext result != null && result.success
            }
        }
        false
    }
    
    /**
     * The body is built by string templating; both values are Ints, so no escaping is needed. The
     * user id only gates the call and is not sent.
     */
    suspend fun updateUserGroupColor(id: Int, color: Int): Boolean = withContext(Dispatchers.IO) {
        val currentUserId = LoginManager.getCurrentUserIdInt() ?: return@withContext false
        val requestUrl = CloudConfig.getApi("updateuserremindergroup").toWithTokenRequestUrl()
        val jsonBody = "{\"id\":$id,\"color\":$color}"
        
        val result = withContext(Dispatchers.IO) {
            NoGenericJsonRequest(requestUrl, null, null, jsonBody, true)
        }
        
        if (result != null && result.success) {
            return@withContext true
        }
        false
    }
    
    /**
     * Same endpoint as updateUserGroupColor; only the field in the body differs, so each call
     * changes one setting.
     */
    suspend fun updateUserGroupAuthority(id: Int, authority: Int): Boolean = withContext(Dispatchers.IO) {
        val currentUserId = LoginManager.getCurrentUserIdInt() ?: return@withContext false
        val requestUrl = CloudConfig.getApi("updateuserremindergroup").toWithTokenRequestUrl()
        val jsonBody = "{\"id\":$id,\"authority\":$authority}"
        
        val result = withContext(Dispatchers.IO) {
            NoGenericJsonRequest(requestUrl, null, null, jsonBody, true)
        }
        
        if (result != null && result.success) {
            return@withContext true
        }
        false
    }

// This part of ReminderManager holds the suspend calls that delete reminder groups
// over the network and then refresh local data, plus the call that adds a reminder.
// Members used here, declared in other parts of the class:
//   the CoroutineScope of MainScope()
//   val reminderDao: ReminderDao
//   val reminderGroupDao: ReminderGroupDao
//   suspend fun loadAllReminders()
//   fun refresh()
//   suspend fun clearCache()

    /// 删除用户提醒组及组内提醒
    @JvmStatic
    suspend fun deleteUserGroupWithReminders(userReminderGroupId: Int): Boolean = withContext(Dispatchers.IO) {
        // Deletes on the server first, then removes the group's reminders locally and reloads. If
        // the server refuses, nothing local changes.
        LoginManager.getCurrentUserIdInt() ?: return@withContext false

        // The endpoint template holds the literal token userReminderGroupId, which is replaced by
        // the number.
        val api = CloudConfig.getApi("deleteuserremindergroup")
            .replace("userReminderGroupId", userReminderGroupId.toString())
            .toWithTokenRequestUrl()

        val rsp = withContext(Dispatchers.IO) {
            GenericJsonRequest<JsonResultNoGeneric>(api, null, null, null, true)
        }

        if (rsp == null) {
            return@withContext false
        }
        if (!rsp.success) {
            return@withContext false
        }

        // 这里 userReminderGroupId -> reminderGroupId
        val reminderGroupId = reminderGroupDao.getByUserReminderGroupId(LoginManager.getCurrentUserIdInt() ?: 0, userReminderGroupId)?.reminderGroupId ?: return@withContext false

        // If no local row maps userReminderGroupId to a reminderGroupId, the method has already
        // returned false, even though the server deletion succeeded.
        reminderDao.deleteByGroupId(LoginManager.getCurrentUserIdInt() ?: 0, reminderGroupId)
        loadAllReminders()

        true
    }

    /// 删除用户提醒组
    @JvmStatic
    suspend fun deleteUserReminderGroup(userReminderGroupId: Int): Boolean = withContext(Dispatchers.IO) {
        // Same server call as deleteUserGroupWithReminders, but the local reminders are kept. Only
        // the reload follows, and the stored group rows change only at the next
        // getAllReminderGroups.
        LoginManager.getCurrentUserIdInt() ?: return@withContext false

        val api = CloudConfig.getApi("deleteuserremindergroup")
            .replace("userReminderGroupId", userReminderGroupId.toString())
            .toWithTokenRequestUrl()

        val rsp = withContext(Dispatchers.IO) {
            GenericJsonRequest<JsonResultNoGeneric>(api, null, null, null, true)
        }

        if (rsp == null) {
            return@withContext false
        }
        if (!rsp.success) {
            return@withContext false
        }

        loadAllReminders()

        true
    }

    /// 删除提醒组
    @JvmStatic
    suspend fun deleteReminderGroup2(reminderGroupId: Int): Boolean = withContext(Dispatchers.IO) {
        // Deletes the group itself by reminderGroupId on the server, then its reminders locally by
        // the same id. No mapping through the user group row is needed here.
        LoginManager.getCurrentUserIdInt() ?: return@withContext false

        val api = CloudConfig.getApi("deleteremindergroup")
            .replace("reminderGroupId", reminderGroupId.toString())
            .toWithTokenRequestUrl()

        val deleteResult = withContext(Dispatchers.IO) {
            GenericJsonRequest<JsonResultNoGeneric>(api, null, null, null, true)
        } ?: return@withContext false

        if (!deleteResult.success) {
            return@withContext false
        }

        // 直接删除
        reminderDao.deleteByGroupId(LoginManager.getCurrentUserIdInt() ?: 0, reminderGroupId)
        loadAllReminders()

        // Always true at this point, since false was returned above for an unsuccessful response.
        deleteResult.success
    }

    /// 添加提醒
    @JvmStatic
    suspend fun addReminder(json: String, UpdateCache: Boolean): Boolean = withContext(Dispatchers.IO) {
        // Sends the reminder JSON as given; the server assigns its id. The new row reaches Room
        // only through the sync that follows.
        if (!UiUtils.isNotEmpty(json)) {
            return@withContext false
        }

        LoginManager.getCurrentUserIdInt() ?: return@withContext false

        val api = CloudConfig.getApi("addremind").toWithTokenRequestUrl()
        val addResult = withContext(Dispatchers.IO) {
            GenericJsonRequest<JsonResultNoGeneric>(api, null, null, json, true)
        } ?: return@withContext false

        // Any server message is shown as a toast, whether or not the request succeeded.
        val message = addResult.message
        if (message != null) {
            UiUtils.showToast(message, Toast.LENGTH_SHORT)
        }

        // UpdateCache true makes the caller wait for a full sync; false starts one in the
        // background.
        if (UpdateCache) {
            clearCache()
        } else {
            refresh()
        }

        // True whenever the server answered, whatever its success flag; only an empty body, no
        // user or no response returns false.
        true
    }










    private var isRefreshing: Boolean = false

    // Uploads the serialized reminder; the result reports whether the request got an answer,
    // not whether the server accepted it.
    suspend fun postReminderData(data: String, async: Boolean): Boolean = withContext(Dispatchers.IO) {
        if (!UiUtils.isNotEmpty(data)) return@withContext false
        if (LoginManager.getCurrentUserIdInt() == null) return@withContext false
        val url = CloudConfig.getApi("updateremind").toWithTokenRequestUrl()
        val result = GenericJsonRequest<JsonResultNoGeneric>(url, null, null, data, true)
            ?: return@withContext false
        result.message?.let { UiUtils.showToast(it, Toast.LENGTH_SHORT) }
        result.success.let {
            if (async) clearCache() else refresh()
        }
        true
    }

    suspend fun clearCache(todoId: Int, localId: Int = 0): Boolean {
        return updateTodoFinishState(todoId, true, false, localId)
    }

    /**
     * Sets or clears the finish time. Reminders with no signed-in owner are saved and reloaded
     * locally; owned ones are uploaded whole through postReminderData and reach Room only through
     * the sync that follows.
     */
    suspend fun updateTodoFinishState(todoId: Int, finished: Boolean, async: Boolean, localId: Int = 0): Boolean =
        withContext(Dispatchers.IO) {
            val currentUserId = LoginManager.getCurrentUserIdInt()
            // A missing user id looks the reminder up under 0; a to-do without a server id by its local id.
            val reminder = (if (todoId == 0 && localId > 0) reminderDao.getReminderByLocalId(localId)
                else reminderDao.getReminderById(currentUserId ?: 0, todoId)) ?: return@withContext false
            // The finish time is the current instant; unfinishing stores null, which the to-do
            // filters treat as open.
            reminder.todoLastFinishTime = if (finished) DateTime() else null
            // Reminders without a signed-in owner are only stored locally
            if (reminder.localUserId <= 0) {
                reminderDao.update(reminder)
                loadAllReminders()
                return@withContext true
            }
            // The whole reminder is serialised as stored, with the new finish time. The local row
            // is not updated before the upload.
            val data = GsonUtil.toJson(reminder) ?: return@withContext false
            return@withContext postReminderData(data, async)
        }

    /**
     * Looks up by event id alone, which always resolves through getSeriesMasterEvent.
     */
    suspend fun loadExpandEvent(eventId: String): OutLookExpandEvent? {
        return findExpandEvent(eventId, null)
    }

    /**
     * With a recurring id, the cache row is looked up by that id rather than eventId. Without one,
     * the series master of eventId is returned when cached.
     */
    suspend fun findExpandEvent(eventId: String, recurringEventId: String?): OutLookExpandEvent? = withContext(Dispatchers.IO) {
        val searchId = recurringEventId ?: eventId
        if (recurringEventId == null) {
            return@withContext getSeriesMasterEvent(eventId)
        }
        val item = outLookExpandCacheDao.getById(searchId) ?: return@withContext null
        val expandEvent = item.toSource()
        // The owning calendar id is copied from the cache row onto the parsed event.
        expandEvent?.calendarBelongId = item.calendarBelongId
        expandEvent
    }

    // Falls back to the occurrence itself when its series master is not cached.
    suspend fun getSeriesMasterEvent(eventId: String): OutLookExpandEvent? {
        return withContext(Dispatchers.IO) {
            val item = outLookExpandCacheDao.getById(eventId) ?: return@withContext null
            var expandEvent = item.toSource()
            if (expandEvent?.seriesMasterId != null) {
                val master = outLookExpandCacheDao.getById(expandEvent.seriesMasterId!!)
                if (master != null) master.toSource()?.let { expandEvent = it }
            }
            expandEvent?.calendarBelongId = item.calendarBelongId
            expandEvent
        }
    }

    /**
     * Pairs each visible Outlook account with its cached calendars; an account with none gets an
     * empty list. Visibility matches findReminderPairs: user "0" accounts plus the current user's.
     */
    suspend fun loadAccountCalendars(): List<Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>> = withContext(Dispatchers.IO) {
            outLookAccountCacheDao.getAll().filter { item ->
                        if (item.userId != "0") {
                            item.userId == LoginManager.getCurrentUserIdInt().toString()
                        } else {
                            true
                        }
                    }.map { account ->
                        val calendars = outLookCalendarCacheDao.getByAccountId(account.id!!) ?: emptyList()
                        Pair(account, calendars)
                    }
        }











    /**
     * Blocking variant with no dispatcher switch; the caller picks the thread. The user id is
     * compared as the string stored on the account.
     */
    fun getCalendarsByUserId(userId: String): List<OutLookCalendarCacheItem> {
        val accounts = outLookAccountCacheDao.getByUserIDSync(userId)
        return accounts.flatMap { account ->
            outLookCalendarCacheDao.getByAccountIdSync(account.id!!) ?: emptyList()
        }
    }

    /**
     * Returns the parsed calendar, or null when it is not cached or cannot be converted.
     */
    suspend fun fetchOutlookCalendar(id: String): OutLookCalendar? = withContext(Dispatchers.IO) {
        val calendarCache = outLookCalendarCacheDao.getById(id)
        return@withContext calendarCache?.let { it.toSource() }
    }

    suspend fun getCalendarCacheById(id: String): OutLookCalendarCacheItem? = withContext(Dispatchers.IO) {
        outLookCalendarCacheDao.getById(id)
    }
    /**
     * Turns cached Outlook occurrences of the given calendars into one-occurrence reminders. An
     * empty calendar list returns null rather than an empty array.
     */
    suspend fun findExpandedReminders(start: DateTime, end: DateTime, calendars: List<OutLookCalendar>): Array<Pair<Reminder,Array<ExpandedReminder>>>? = withContext(Dispatchers.IO) {

        if (calendars.isEmpty()) return@withContext null

        val startTime = start.millis
        val endTime = end.millis

        // Every cached event is loaded and then filtered by calendar in memory.
        val allExpandedEvents = outLookExpandCacheDao.getAll()

        val specifiedExpandedEvents = allExpandedEvents.filter { event ->
            return@filter calendars.any { calendar -> return@any calendar.id == event.calendarBelongId }
        }.mapNotNull { event ->
            event.toSource()?.apply { calendarBelongId = event.calendarBelongId }
        }.filter { event ->
            val eventStart = event.start
            val eventEnd = event.end

            // Series masters and events without both start and end date-times are dropped. The
            // event must lie strictly inside the window: in a window from midnight to midnight, an
            // event from 23:00 to 01:00 the next day is excluded because its end falls outside.
            event.type != "seriesMaster" && eventStart != null && eventEnd != null && StringUtils.isNotEmpty(eventStart.dateTime) && StringUtils.isNotEmpty(eventEnd.dateTime) && eventStart.dateTime.let { DateTime(it).millis } > startTime && eventEnd.dateTime.let { DateTime(it).millis } < endTime
        }.map { event ->
            val parent = event.convertToReminder(event.calendarBelongId)!!
            // The single occurrence starts and reminds at the event start, has no remind items,
            // and is typed SCHEDULE for the current user.
            val expanded = ExpandedReminder(0, parent.startTime, parent.startTime, arrayOf(), 0, 0, ReminderType.SCHEDULE, "", parent.title, createDefaultRepeat(), "", 0, false, LoginManager.currentUserIdInt ?: 0)
            return@map Pair(parent,arrayOf(expanded))
        }
        return@withContext specifiedExpandedEvents.toTypedArray()
    }

    /**
     * Info items of the cached Outlook events in the range, keyed by date; null when no calendars
     * are given.
     */
    suspend fun buildOutlookReminderInfo(start: DateTime,end: DateTime,calendars: List<OutLookCalendar>): Map<String,ReminderInfoList>? = withContext(Dispatchers.IO){
        val reminders = findExpandedReminders(start,end,calendars)?: return@withContext null
        // No group is passed, because Outlook events belong to no reminder group.
        val reminderItems = reminders.filter { it.second.isNotEmpty() }.map { (parent,child) ->
            return@map ReminderInfoItem.create(parent,null,child)
        }.filterNotNull()

        val reminderInfoItemList = arrayListOf<ReminderInfoItem>()
        reminderItems.forEach {
            reminderInfoItemList.addAll(it)
        }

        return@withContext ReminderUtils.groupByDate(reminderInfoItemList)

    }
    /**
     * Visible accounts are user "0" plus the signed-in user's; calendars whose cache row cannot be
     * converted are left out.
     */
    suspend fun getAllCalendars(): List<OutLookCalendar>? = withContext(Dispatchers.IO) {
        val outLookAccounts = outLookAccountCacheDao.getAll().filter { account ->
            return@filter account.userId == "0" || account.userId == LoginManager.currentUserIdInt.toString()
        }

        return@withContext outLookAccounts.flatMap { account ->
            return@flatMap outLookCalendarCacheDao.getByAccountId(account.id!!)?.mapNotNull { calendar ->
                calendar.toSource()
            } ?: emptyList()
        }
    }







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
            // An empty account list returns at once, without reading the calendar provider.
            if (accounts.isEmpty()) arrayOf()
            else {
                val reminders = CalendarAccounts.loadReminders(accounts)
                reminders.mapNotNull { reminder: Reminder ->
                    try {
                        val eventRemind = ArrayList<ExpandedReminder>()
                        // Remind offsets are sorted ascending, so the first remind time is the
                        // smallest offset. An event without reminders gets a single offset of 0,
                        // which reminds at the event time.
                        val reminderMinutes = reminder.systemCalendarEvent?.reminders?.sortedBy {
                            it.reminderMinute
                        }?.map {
                            it.reminderMinute
                        }?.toIntArray() ?: intArrayOf(0)
                        val eventTimes = ArrayList<Pair<DateTime, Int>>()
                        val fromRange = startTime.millis
                        val toRange = endTime.millis
                        var eventMillis = 0L
                        // A recurrence rule takes precedence over an RDATE list; an event with
                        // neither is treated as a single occurrence.
                        if (UiUtils.isNotEmpty(reminder.systemCalendarEvent?.rRule)) {
                            // The iterator starts at the event's own start, so step counts every
                            // occurrence of the series, including those before the window.
                            val iterator = RecurrenceRule(reminder.systemCalendarEvent?.rRule)
                                .iterator(reminder.startTime.millis, TimeZone.getDefault())
                            // 1-based index of the occurrence within the rule
                            var step = 0
                            // Stops once an occurrence at or past toRange has been read, so an
                            // endless rule ends at the window. The last value read may lie past
                            // toRange and is not added.
                            while (iterator.hasNext() && eventMillis < toRange) {
                                step++
                                eventMillis = iterator.nextMillis()
                                // The window excludes fromRange and includes toRange: an
                                // occurrence exactly at fromRange is skipped even though it is
                                // counted in step.
                                if (eventMillis > fromRange && eventMillis <= toRange) {
                                    eventTimes.add(Pair(DateTime(eventMillis), step))
                                }
                            }
                        } else if (UiUtils.isNotEmpty(reminder.systemCalendarEvent?.rDate)) {
                            val rdates = org.dmfs.rfc5545.recurrenceset.RecurrenceList(reminder.systemCalendarEvent?.rDate, TimeZone.getDefault())
                            val recurrenceSet = org.dmfs.rfc5545.recurrenceset.RecurrenceSet().apply { addInstances(rdates) }
                            // This iterator is created with the window bounds, and the same window
                            // test is applied again below.
                            val cursor = recurrenceSet.iterator(TimeZone.getDefault(), fromRange, toRange)
                            // 1-based index of the occurrence within the date list
                            var step = 0
                            while (cursor.hasNext() && eventMillis < toRange) {
                                step++
                                eventMillis = cursor.next()
                                if (eventMillis > fromRange && eventMillis <= toRange) {
                                    eventTimes.add(Pair(DateTime(eventMillis), step))
                                }
                            }
                        }
                        else {
                            // A single event is kept only when it lies strictly between fromRange
                            // and toRange; here both ends are excluded.
                            if (reminder.startTime.millis in (fromRange + 1) until toRange)  {
                                eventTimes.add(Pair(reminder.startTime, 1))
                            }
                        }
                        eventTimes.forEach {
                            val eventDate = it.first
                            val eventDetailIndex = it.second
                            // Each remind time is the occurrence plus the offset in minutes.
                            // Offsets 10 and 0 sort to 0 and 10, giving remind times at the event
                            // and ten minutes after it.
                            val remindDates = reminderMinutes.map { minutes ->
                                eventDate.plusMinutes(minutes)
                            }.map { remindTime ->
                                ExpandedReminderItem(
                                    startTime = eventDate,
                                    remindTime = remindTime,
                                    remindTitle = ""
                                )
                            }.toTypedArray()
                            // System events are stored with ids 0 and type SCHEDULE;
                            // eventDetailIndex records the step computed above.
                            eventRemind.add(
                                ExpandedReminder(
                                    0,
                                    eventDate,
                                    remindDates.firstOrNull()?.remindTime,
                                    remindDates,
                                    0,
                                    0,
                                    ReminderType.SCHEDULE,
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
                        // empty array. Only an IllegalArgumentException or an invalid rule drops the reminder.
                        reminder to eventRemind.toTypedArray()
                    } catch (e: IllegalArgumentException) {
                        null
                    } catch (e: InvalidRecurrenceRuleException) {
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
            // Rows are looked up by server id, restricted to the current user. The same server id
            // stored under another user is not matched and gets inserted as a new row.
            val userId = LoginManager.currentUserIdInt ?: 0
            val ids = reminders.map { it.id }.toIntArray()
            val existing = reminderDao.getExistsWithUser(LoginManager.currentUserIdInt ?: 0, ids)
            val existingById = SparseArray<Reminder>(existing.size)
            for (reminder in existing) {
                existingById.put(reminder.id, reminder)
            }
            val toUpdate = ArrayList<Reminder>()
            val toInsert = ArrayList<Reminder>()
            for (reminder in reminders) {
                // For example, the server sends ids 5 and 9 and only 5 is stored: 5 takes the
                // stored localId and is updated, while 9 is inserted.
                if (existingById.indexOfKey(reminder.id) >= 0) {
                    // The incoming object keeps the stored localId, so the write replaces the
                    // existing row instead of creating a second one.
                    reminder.localId = existingById.get(reminder.id).localId
                    toUpdate.add(reminder)
                } else {
                    toInsert.add(reminder)
                }
                // The derived first-repeat and until times are computed before writing, for both
                // updated and inserted rows. Each row is stamped with the current user, 0 when
                // signed out.
                reminder.realFirstRepeatStartTime = RepeatTimeUtils.getRealFirstRepeatStartTime(reminder)
                reminder.realReminderUntilTime = RepeatTimeUtils.getRealReminderUntilTime(reminder)
                reminder.localUserId = userId
            }
            // Updates run before inserts; the returned ids are the server ids in input order.
            reminderDao.update(toUpdate.toTypedArray())
            reminderDao.insert(toInsert.toTypedArray())
            ids
        }

        /** Expands [reminder] between [startTime] and [endTime] and stores the result. */
        suspend fun saveExpandedReminders(reminder: Reminder, startTime: DateTime, endTime: DateTime) {
            // Inserts the expansion as it is; existing expanded rows for the reminder are not
            // removed first.
            withContext(Dispatchers.IO) {
                val expandedReminders = ReminderExpander.expandInRange(reminder, startTime, endTime).toTypedArray()
                expandedReminderDao.insertAll(expandedReminders)
            }
        }



    /** 是否有 userId=0 的本地提醒待合并（仅在 mergeLocal_ 标记未设置时检查） */
    suspend fun hasLocalReminders(): Boolean = withContext(Dispatchers.IO) {
        // Signed-out users have nothing to merge, so they always get false.
        val userId = LoginManager.currentUserIdInt ?: return@withContext false
        if (userId <= 0) return@withContext false
        // -1 is the default for an unset flag; ignoreLocalReminders stores 0 and a successful
        // upload deletes the local rows, so either stops the prompt.
        val flag = SpUtils.getValue("mergeLocal_$userId", -1)
        if (flag is Int && flag == -1) {
            // Local rows are those stored under user id 0.
            val reminders = reminderDao.getAllByLocalUserId(0)
            return@withContext reminders.isNotEmpty()
        }
        return@withContext false
    }


    /** 把本地提醒加密后上传到服务器，成功后删除本地数据并刷新 */
    suspend fun hasPendingSync(): Boolean = withContext(Dispatchers.IO) {
        // Uploads every offline reminder under the signed-in account. Local rows are deleted only
        // after the server reports success, so a failed upload can be retried.
        val userId = LoginManager.currentUserIdInt
        if (userId == null || userId <= 0) {
            UiUtils.showToast("", 0)
            return@withContext false
        }

        // 取出所有提醒，清空 id 与分组 id；未加密的提醒先加密
        val allItems = getAllReminders().map { reminder ->
            reminder.id = 0
            // id and reminderGroupId are cleared on the objects before upload; these objects are
            // not written back to Room.
            reminder.reminderGroupId = 0
            // Rows that fail to decrypt are left out of the upload.
            val decrypted = ReminderHelper.decryptReminder(reminder, false, 0, 1) ?: return@map null
            // Rows that are already encrypted are uploaded unchanged.
            if (ReminderHelper.isEncrypted(decrypted)) {
                decrypted
            } else {
                val singleKey = ReminderUtils.getUserKey(null)
                // A missing nickname is filled from the signed-in profile.
                val userNick = decrypted.userNick ?: LoginManager.instance.userInfo?.nickname
                when (decrypted.reminderType) {
                    // To-dos and schedules get title, place and remarks encrypted with the user
                    // key.
                    ReminderType.TODO, ReminderType.SCHEDULE -> decrypted.copy(
                        title = AesCrypto.encryptToBase64(singleKey, "", decrypted.title),
                        place = AesCrypto.encryptToBase64(singleKey, "", decrypted.place),
                        remarks = AesCrypto.encryptToBase64(singleKey, "", decrypted.remarks),
                        userNick = userNick
                    )
                    // Birthdays, anniversaries and countdowns only have the title encrypted; place
                    // and remarks go as they are.
                    ReminderType.BIRTHDAY, ReminderType.ANNIVERSARY, ReminderType.COUNTDOWN -> decrypted.copy(
                        title = AesCrypto.encryptToBase64(singleKey, "", decrypted.title),
                        userNick = userNick
                    )
                    else -> decrypted.copy(
                        title = AesCrypto.encryptToBase64(singleKey, "", decrypted.title),
                        place = AesCrypto.encryptToBase64(singleKey, "", decrypted.place),
                        remarks = AesCrypto.encryptToBase64(singleKey, "", decrypted.remarks),
                        userNick = userNick
                    )
                }
            }
        }.filterNotNull()

        val jsonData = GsonUtil.toJson(allItems)

        // 上传到服务器
        val response: JsonResultNoGeneric? = PostRequestCoroutine(
            CloudConfig.getApi("addremindlist").toWithTokenRequestUrl(),
            null, null, jsonData, true
        )

        // On failure the server message is shown and false returned, and the local rows stay.
        if (response?.success != true) {
            UiUtils.showToast(response?.message ?: "", Toast.LENGTH_SHORT)
            return@withContext response?.success == true
        }

        // Deletes the offline rows before the refresh, so the sync brings the reminders back under
        // the signed-in account instead of showing them twice.
        reminderDao.deleteAllLocal()
        refresh()
        return@withContext true
    }

    /** 请求 upgrade 接口，有返回时清除提醒缓存与 SP 中的 lastUpdateTime_ 记录 */
    suspend fun resetCache() = withContext(Dispatchers.IO) {
        // The request is built without the access token. A null response stops here and leaves
        // every cache in place.
        val url = CloudConfig.getApi("upgrade").toRequestUrl()
        val respStr = FormParamsRequest(url, null, null, false) ?: return@withContext

        // After the local reminder cache is deleted, the lastUpdateTime_ marks of every user are
        // removed. The lastUpdateTime getter then falls back to its default, and the refresh below
        // downloads everything again.
        reminderDao.deleteCache()

        // 清除 SP 中所有 lastUpdateTime_ 相关的记录
        SpUtils.getAll(MainApplication.context).filterKeys { it.startsWith("lastUpdateTime_") }.forEach { (key, _) ->
            SpUtils.remove(MainApplication.context, key)
        }

        refresh()
    }

    // ========== 提醒展开 ==========

    fun expandReminders(
        from: DateTime,
        to: DateTime,
        list: List<Reminder>,
        groups: Map<Int, ReminderGroup>
    ) = list.map { reminder ->
        reminder.realFirstRepeatStartTime = RecurrenceUtils.calculateFirstRepeatStart(reminder)
        // The list overload used by loadReminderItems and getReminderInfoItems. Both derived times
        // are set on each in-memory entity before expandInRange runs; reminders whose create call
        // returns null are dropped and the rest flattened.
        reminder.realReminderUntilTime = RecurrenceUtils.getLastRepeatTime(reminder)
        // A reminder whose group is not in the map gets a null group; callers pass a map with the
        // default group when the user has none.
        ReminderInfoItem.create(
            reminder = reminder,
            reminderGroup = groups[reminder.reminderGroupId],
            expandedReminders = ReminderExpander.expandInRange(reminder, from, to).toTypedArray()
        )
    }.filterNotNull().flatten()

    /**
     * Lays out anniversaries, to-dos and countdowns as one entry per local day across the range;
     * any other type yields nothing.
     */
    fun buildReminderInfoItems(
        from: DateTime,
        to: DateTime,
        list: List<Reminder>,
        groups: Map<Int, ReminderGroup>,
    ): List<ReminderInfoItem> {
        // The range is widened to whole local days: from the midnight of from's day to the last
        // millisecond of to's day.
        val fromDate = from.withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay()
        val toDate = to.withZone(DateTimeZone.getDefault()).plusDays(1).withTimeAtStartOfDay().minusMillis(1)

        val dates = ArrayList<DateTime>()
        var d = fromDate
        // For example, from Monday 15:00 to Wednesday 09:00 produces the three midnights of
        // Monday, Tuesday and Wednesday.
        while (d <= toDate) {
            dates.add(d)
            d = d.plusDays(1)
        }

        return list.map { reminder ->
            val group = groups[reminder.reminderGroupId]

            when (reminder.reminderType) {
                // The helpers check the type again, so a finished to-do still returns null here.
                ReminderType.TODO -> buildTodoInfos(reminder, dates, group)
                ReminderType.ANNIVERSARY -> createSpecialReminderItems(reminder, dates, group)
                // Countdowns also get the raw range, because buildRepeatInfos compares occurrence
                // times against it.
                ReminderType.COUNTDOWN -> buildRepeatInfos(reminder, from, to, dates, group)
                else -> null
            }
        }.filterNotNull().flatten()
    }


    // ========== 缓存与同步 ==========

    /** 清除提醒缓存并立即同步一次 */
    suspend fun clearCache(): Boolean {
        // Clears the cache and waits for a full sync. It returns the sync result, or throws
        // CancellationException if a newer sync replaces this one.
        reminderCache.clear()
        return syncLauncher()
    }

    /** 同步云端分组到本地 */
    private suspend fun syncReminderGroups() {
        // The returned groups are ignored; this runs for its side effects of replacing the stored
        // groups, pruning reminders and updating the drawer.
        getAllReminderGroups()
    }

    /** 同步完成后重新加载抽屉、日程缓存和通知栏 */
    private suspend fun onRemindersSynced(syncType: Int) {
        // Clears the cache and then reloads the drawer and notifications from the freshly synced
        // rows.
        reminderCache.clear()
        loadAllReminders()
    }

    /** 删除任务，结果在主线程回调 */
    fun deleteReminder(reminder: Reminder?, callback: (Boolean) -> Unit) {
        // Runs on the main thread through MainScope, so the callback can touch views. A null
        // reminder gives false without a request; otherwise the delete waits for a full sync
        // before the callback.
        launch {
            callback(reminder != null && updateReminderFlag(reminder.id, reminder.localId, true))
        }
    }

    /** 标记待办完成或取消完成，结果在主线程回调 */
    fun updateReminderTodo(reminder: Reminder?, finished: Boolean, callback: (Boolean) -> Unit) {
        // async true makes an owned reminder's update await a full sync through clearCache before
        // the callback; local-only reminders return after the local save and reload.
        launch {
            callback(reminder != null && updateTodoFinishState(reminder.id, finished, true, reminder.localId))
        }
    }

    /** 不合并本地提醒：记下标记，hasLocalReminders 不再询问 */
    suspend fun ignoreLocalReminders() = withContext(Dispatchers.IO) {
        // Stores 0 under the user's mergeLocal_ key, so hasLocalReminders stops reporting local
        // rows for this account; signed-out users store nothing.
        val userId = LoginManager.currentUserIdInt ?: return@withContext
        SpUtils.putValue("mergeLocal_$userId", 0)
    }
}
