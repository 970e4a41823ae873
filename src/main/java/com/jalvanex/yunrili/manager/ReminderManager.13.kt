package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.ReminderExpander
import com.jalvanex.yunrili.utils.AesCrypto
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.RecurrenceUtils
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object ReminderManager : CoroutineScope by MainScope() {

    /** 是否有 userId=0 的本地提醒待合并（仅在 mergeLocal_ 标记未设置时检查） */
    suspend fun hasLocalReminders(): Boolean = withContext(Dispatchers.IO) {
        val userId = LoginManager.currentUserIdInt ?: return@withContext false
        if (userId <= 0) return@withContext false
        val flag = SpUtils.getValue("mergeLocal_$userId", -1)
        if (flag is Int && flag == -1) {
            val reminders = reminderDao.getAllByLocalUserId(0)
            return@withContext reminders.isNotEmpty()
        }
        return@withContext false
    }

    private var pendingResult: Deferred<Boolean>? = null
    private var lastSyncTime: Long = 0L

    /** 把本地提醒加密后上传到服务器，成功后删除本地数据并刷新 */
    suspend fun hasPendingSync(): Boolean = withContext(Dispatchers.IO) {
        val userId = LoginManager.currentUserIdInt
        if (userId == null || userId <= 0) {
            UiUtils.showToast("", 0)
            return@withContext false
        }

        // 取出所有提醒，清空 id 与分组 id；未加密的提醒先加密
        val allItems = getAllReminders().map { reminder ->
            reminder.id = 0
            reminder.reminderGroupId = 0
            val decrypted = ReminderHelper.decryptReminder(reminder, false, 0, 1) ?: return@map null
            val result = if (ReminderHelper.isEncrypted(decrypted)) {
                decrypted
            } else {
                val singleKey = ReminderUtils.getUserKey(null)
                val userNick = decrypted.userNick ?: LoginManager.instance.userInfo?.nickname
                when (decrypted.reminderType) {
                    0, 1 -> decrypted.copy(
                        title = AesCrypto.encryptToBase64(singleKey, "", decrypted.title),
                        place = AesCrypto.encryptToBase64(singleKey, "", decrypted.place),
                        remarks = AesCrypto.encryptToBase64(singleKey, "", decrypted.remarks),
                        userNick = userNick
                    )
                    2, 3, 4 -> decrypted.copy(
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

            result
        }.filterNotNull()

        val jsonData = GsonUtil.toJson(allItems)

        // 上传到服务器
        val response: JsonResultNoGeneric? = HttpHelper.PostRequestCoroutine(
            CloudConfig.getApi("addremindlist").toWithTokenRequestUrl(),
            jsonData = jsonData
        )

        if (response?.success != true) {
            UiUtils.showToast(response?.message ?: "", 0)
            return@withContext response?.success == true
        }

        reminderDao.deleteAllLocal()
        refresh()
        return@withContext true
    }

    /** 请求 upgrade 接口，有返回时清除提醒缓存与 SP 中的 lastUpdateTime_ 记录 */
    suspend fun resetCache() = withContext(Dispatchers.IO) {
        val url = CloudConfig.getApi("upgrade").toRequestUrl()
        val respStr = HttpHelper.FormParamsRequest(url) ?: return@withContext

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
        reminder.realReminderUntilTime = RecurrenceUtils.getLastRepeatTime(reminder)
        ReminderInfoItem.create(
            reminder = reminder,
            group = groups[reminder.reminderGroupId],
            expandedDays = ReminderExpander.expandInRange(reminder, from, to).toTypedArray()
        )
    }.filterNotNull().flatten()

    fun buildReminderInfoItems(
        from: DateTime,
        to: DateTime,
        list: List<Reminder>,
        groups: Map<Int, ReminderGroup>,
    ): List<ReminderInfoItem> {
        val fromDate = from.withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay()
        val toDate = to.withZone(DateTimeZone.getDefault()).plusDays(1).withTimeAtStartOfDay().minusMillis(1)

        val dates = ArrayList<DateTime>()
        var d = fromDate
        while (d <= toDate) {
            dates.add(d)
            d = d.plusDays(1)
        }

        return list.map { reminder ->
            val group = groups[reminder.reminderGroupId]

            when (reminder.reminderType) {
                0 -> buildTodoInfos(reminder, dates, group)
                3 -> createSpecialReminderItems(reminder, dates, group)
                4 -> buildRepeatInfos(reminder, from, to, dates, group)
                else -> null
            }
        }.filterNotNull().flatten()
    }

}
