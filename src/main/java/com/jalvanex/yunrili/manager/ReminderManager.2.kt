package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 任务管理器
 * 主要负责从网络获取最新的信息，保存到 room 数据库，并处理各类请求与远程数据的一致性
 */
object ReminderManager : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    private var initialized = false
    private var pendingResult: Deferred<Boolean>? = null
    private lateinit var logTag: String
    private lateinit var reminderGroupDao: ReminderGroupDao
    private lateinit var reminderDao: ReminderDao
    private lateinit var outLookCalendarCacheDao: OutLookCalendarCacheDao

    /**
     * 删除任务
     * @param reminderId 远程 id (>0)
     * @param localId 本地存储 id (>0)
     * @param flag 删除成功后为 true 时调用 clearCache，否则调用 refresh
     * @return 删除成功为 true，反之为 false
     */
    suspend fun updateReminderFlag(reminderId: Int, localId: Int, flag: Boolean): Boolean =
        withContext(Dispatchers.IO) {
            var realReminderId = reminderId
            // A null user id is treated as 0, the offline case.
            val userId = LoginManager.getCurrentUserIdInt() ?: 0
            if (userId > 0) {
                //登录用户
                if (realReminderId == 0 && localId > 0) {
                    //使用localId来查询
                    val thisReminder = getReminderWithGroup(realReminderId, localId)?.first
                    // getReminderWithGroup returns null when the row belongs to another user,
                    // which leaves the id at 0.
                    realReminderId = thisReminder?.id ?: 0
                }
            } else if (localId > 0) {
                //离线用户
                reminderDao.deleteByLocalId(localId)
                // Returns true even when no row matched localId.
                loadAllReminders()
                return@withContext true
            } else {
                return@withContext false
            }
            // A reminder with no remote id, whether never uploaded or not owned by the current
            // user, cannot be deleted on the server, so this returns false with no request sent.
            if (realReminderId <= 0) {
                return@withContext false
            }

            val url =
                CloudConfig.getApi("deleteremind").replace("reminderid", realReminderId.toString())
                    .toWithTokenRequestUrl()
            val result: JsonResultNoGeneric = withContext(Dispatchers.IO) {
                GenericJsonRequest(url).send()
            } ?: return@withContext false

            val success = result.success
            // On failure the cache is neither cleared nor refreshed.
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
            val userId = LoginManager.getCurrentUserIdInt()
            //离线模式
            if (userId == null || (userId == 0 && localId > 0)) {
                val localReminder = reminderDao.getReminderByLocalId(localId)
                return@withContext Pair(localReminder, null)
            }
            //登录模式

            // 查询待办事项数据
            val reminder = if (reminderId > 0) {
                reminderDao.getReminderById(reminderId)
            } else if (localId > 0) {
                reminderDao.getReminderByLocalId(localId)
            } else null
            // 待办事项数据为空 或不受本用户管理，返回空
            if (reminder == null || reminder.localUserId != LoginManager.getCurrentUserIdInt()) {
                return@withContext null
            }

            // 获取分类信息数据
            val groupId = reminder.reminderGroupId
            val groupList = getReminderGroups()

            // If two groups share an id, toMap keeps the last one.
            val groupMap = groupList.map { Pair(it.reminderGroupId, it) }.toMap()

            val group = groupMap[groupId]

            return@withContext Pair(reminder, group)
        }

    /**
     * 获取离线用户的任务数据
     */
    suspend fun getAllReminders(): List<Reminder> =
        withContext(Dispatchers.IO) {
            // Offline reminders are stored under localUserId 0.
            reminderDao.getAllByLocalUserId(0)
        }

}
