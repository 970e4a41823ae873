package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.dao.ExpandedReminderDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import java.util.Locale

object ReminderManager : CoroutineScope {

    private val tag: String

    private val reminderDao: ReminderDao

    private val expandedReminderDao: ExpandedReminderDao

    private var suppressed: Boolean = false

    private var pendingResult: Deferred<Boolean>? = null

    private var lastSyncTime: Long = 0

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
        return withContext(Dispatchers.IO) {
            if (UiUtils.isNotEmpty(key)) {
                // Key and fields are lowercased with the same default locale so the comparison
                // stays consistent.
                val keyLowerCase = key.trim().lowercase(Locale.getDefault())
                val groups: HashMap<Int, ReminderGroup>
                val listReminders = if (preReminders == null) {
                    // A missing current user id falls back to 0.
                    val encryptedReminders = reminderDao.getAllByLocalUserId(LoginManager.currentUserIdInt ?: 0)
                    // Reminders that fail decryption come back null and are left out of the
                    // search.
                    encryptedReminders.mapNotNull { ReminderHelper.decryptReminderForUser(it) }.toMutableList()
                } else if (preloadedGroups && preReminders.isEmpty()) {
                    val encryptedReminders = reminderDao.getAllByLocalUserId(LoginManager.currentUserIdInt ?: 0)
                    encryptedReminders.forEach { encryptedReminder ->
                        ReminderHelper.decryptReminderForUser(encryptedReminder)?.let {
                            preReminders.add(it)
                        }
                    }
                    preReminders
                } else {
                    preReminders
                }
                if (preGroups != null) {
                    // An empty preloaded map is filled in place from the database, so the caller's
                    // map is populated too.
                    if (preloadedGroups && preGroups.isEmpty()) {
                        reminderGroupDao.getAllByUserId(LoginManager.currentUserIdInt ?: 0).forEach { rg ->
                            preGroups[rg.reminderGroupId] = rg
                        }
                    }
                    groups = preGroups
                } else {
                    groups = HashMap(reminderGroupDao.getAllByUserId(LoginManager.currentUserIdInt ?: 0).associateBy { it.reminderGroupId })
                }

                // Matching is a case-insensitive substring test on title, place, remarks, nick or
                // group name; null fields never match. Each hit is paired with its group, or null
                // if the group id is not in the map.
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
            // An empty key returns an empty list without touching the database.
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
        withContext(Dispatchers.IO) {
            // The cache is cleared first so the drawer and notification reload read fresh data.
            cacheHelper.clear()
            // 加载抽屉
            FMHomeViewModel.loadDrawerReminders(currentGroupId)

            // 加载通知栏
            ReminderNotificationScheduler.restartJob()


        }
    }

    @JvmStatic
    suspend fun loadReminderItems(minDate: DateTime, maxDate: DateTime): List<ReminderInfoItem> {
        return withContext(Dispatchers.IO) {
            // 查询当前用户的 Reminder
            val thisMonthReminders = reminderDao.getAllByLocalUserId(LoginManager.currentUserIdInt ?: 0, intArrayOf(2, 1))

            var reminderGroups = getReminderGroups()
            // With no stored groups, a default group is used so every reminder can still be
            // expanded against one group.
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
        // Only the suppressed flag is reset.
        suppressed = false
    }
}
