package com.jalvanex.yunrili.manager

import android.widget.Toast
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// This part of ReminderManager holds the suspend calls that delete reminder groups
// over the network and then refresh local data, plus the call that adds a reminder.
// Members used here, declared in other parts of the class:
//   override val coroutineContext: CoroutineContext
//   val reminderDao: ReminderDao
//   val reminderGroupDao: ReminderGroupDao
//   suspend fun loadAllReminders()
//   fun refresh()
//   suspend fun clearCache()
object ReminderManager : CoroutineScope {

    /// 删除用户提醒组及组内提醒
    @JvmStatic
    suspend fun deleteUserGroupWithReminders(userReminderGroupId: Int): Boolean = withContext(Dispatchers.IO) {
        // Without a logged-in user, no request is sent and false is returned.
        UserSessionManager.getCurrentUserIdInt() ?: return@withContext false

        val api = CloudConfig.getApi("deleteuserremindergroup")
            .replace("userReminderGroupId", userReminderGroupId.toString())
            .toWithTokenRequestUrl()

        val rsp = withContext(Dispatchers.IO) {
            HttpHelper.request<JsonResultNoGeneric>(api, null, null, null, true)
        }

        // A missing or unsuccessful response returns false before any local data is touched.
        if (rsp == null) {
            return@withContext false
        }
        if (!rsp.success) {
            return@withContext false
        }

        // 这里 userReminderGroupId -> reminderGroupId
        val reminderGroupId = reminderGroupDao.getByUserReminderGroupId(UserSessionManager.getCurrentUserIdInt() ?: 0, userReminderGroupId)?.reminderGroupId ?: return@withContext false

        // Local rows are keyed by reminderGroupId, so the id looked up above is used here rather
        // than userReminderGroupId; reloading afterwards makes loaded data drop the deleted
        // reminders.
        reminderDao.deleteByGroupId(UserSessionManager.getCurrentUserIdInt() ?: 0, reminderGroupId)
        loadAllReminders()

        false
    }

    /// 删除用户提醒组
    @JvmStatic
    suspend fun deleteUserReminderGroup(userReminderGroupId: Int): Boolean = withContext(Dispatchers.IO) {
        UserSessionManager.getCurrentUserIdInt() ?: return@withContext false

        val api = CloudConfig.getApi("deleteuserremindergroup")
            .replace("userReminderGroupId", userReminderGroupId.toString())
            .toWithTokenRequestUrl()

        val rsp = withContext(Dispatchers.IO) {
            HttpHelper.request<JsonResultNoGeneric>(api, null, null, null, true)
        }

        if (rsp == null) {
            return@withContext false
        }
        if (!rsp.success) {
            return@withContext false
        }

        // No local rows are removed here; only a reload from storage follows a successful server
        // delete.
        loadAllReminders()

        true
    }

    /// 删除提醒组
    @JvmStatic
    suspend fun deleteReminderGroup2(reminderGroupId: Int): Boolean = withContext(Dispatchers.IO) {
        UserSessionManager.getCurrentUserIdInt() ?: return@withContext false

        val api = CloudConfig.getApi("deleteremindergroup")
            .replace("reminderGroupId", reminderGroupId.toString())
            .toWithTokenRequestUrl()

        val deleteResult = withContext(Dispatchers.IO) {
            HttpHelper.request<JsonResultNoGeneric>(api, null, null, null, true)
        } ?: return@withContext false

        if (!deleteResult.success) {
            return@withContext false
        }

        // 直接删除
        reminderDao.deleteByGroupId(UserSessionManager.getCurrentUserIdInt() ?: 0, reminderGroupId)
        loadAllReminders()

        // Always true here, since a failed result has already returned false.
        deleteResult.success
    }

    /// 添加提醒
    @JvmStatic
    suspend fun addReminder(json: String, UpdateCache: Boolean): Boolean = withContext(Dispatchers.IO) {
        // An empty body returns false without a login check or request.
        if (!UiUtils.isNotEmpty(json)) {
            return@withContext false
        }

        UserSessionManager.getCurrentUserIdInt() ?: return@withContext false

        val api = CloudConfig.getApi("addremind").toWithTokenRequestUrl()
        val addResult = withContext(Dispatchers.IO) {
            HttpHelper.request<JsonResultNoGeneric>(api, null, null, json, true)
        } ?: return@withContext false

        // The server's message, when present, is shown as a short toast.
        val message = addResult.message
        if (message != null) {
            UiUtils.showToast(message, Toast.LENGTH_SHORT)
        }

        // UpdateCache picks between clearing the cache and a plain refresh.
        if (UpdateCache) {
            clearCache()
        } else {
            refresh()
        }

        true
    }

}
