package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.RemindGroupBean
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

// Manages reminders and reminder groups. The functions here talk to the
// server for reminder groups: fetching members and invite links, creating,
// updating, and changing the colour or authority of a user's group.
object ReminderManager: CoroutineScope by MainScope() {
    
    private lateinit var reminderDao: ReminderDao
    private lateinit var reminderGroupDao: ReminderGroupDao
    private lateinit var outLookCalendarCacheDao: OutLookCalendarCacheDao
    private lateinit var reminderCache: ReminderCache
    private var pendingResult: Deferred<Boolean>? = null
    private var lastSyncTime = 0L
    
    /**
     * Returns null when no user is logged in, the group is not in the local table, the current
     * user is not its creator, the request fails, or the server sends an empty list.
     */
    suspend fun fetchGroupUsers(groupId: Int): Array<ReminderGroupUserInfo>? = withContext(Dispatchers.IO) {
        val currentUserId = LoginManager.getCurrentUserIdInt() ?: return@withContext null
        val targetGroup = reminderGroupDao.get(currentUserId, groupId)
            ?: return@withContext null
        
        if (targetGroup.createUserId != currentUserId) {
            return@withContext null
        }
        
        val requestUrl = CloudConfig.getApi("getuserremindergroup")
            .addParam("reminderGroupId", groupId)
            .toWithTokenRequestUrl()
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // array inside JsonResult despite type erasure.
        val typeToken = object : TypeToken<JsonResult<Array<ReminderGroupUserInfo>>>() {}.type
        
        val result = withContext(Dispatchers.IO) {
            HttpHelper.getJson<Array<ReminderGroupUserInfo>>(requestUrl, null, null, true, typeToken)
        }
        
        if (result == null || !result.success || result.content == null) {
            return@withContext null
        }
        
        val content = result.content!!
        // An empty member list counts as a failure, so the users already stored for the group are
        // not replaced with nothing.
        if (content.isEmpty()) {
            return@withContext null
        }
        
        // The fetched members are written back to the local group row, so later reads of that row
        // include them.
        targetGroup.users = content
        reminderGroupDao.update(targetGroup)
        targetGroup.users
    }
    
    /**
     * An empty string is the only failure signal here, so callers must check for empty rather than
     * null.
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
        
        val requestUrl = CloudConfig.getApi("getuserremindergroupinviteurl")
            .addParam("reminderGroupId", groupId)
            .addParam("authority", authority)
            .toWithTokenRequestUrl()
        val typeToken = object : TypeToken<JsonResult<String>>() {}.type
        
        val result = withContext(Dispatchers.IO) {
            HttpHelper.getJson<String>(requestUrl, null, null, true, typeToken)
        }
        
        // A successful response with empty content still yields an empty string.
        if (result != null && result.success && UiUtils.isNotEmpty(result.content)) {
            return@withContext result.content ?: ""
        }
        
        ""
    }
    
    /**
     * An empty name is rejected before any request is made.
     */
    suspend fun createReminderGroup(name: String, color: Int): Boolean = withContext(Dispatchers.IO) {
        if (UiUtils.isNotEmpty(name)) {
            val currentUserId = LoginManager.getCurrentUserIdInt()
            if (currentUserId != null) {
                val requestUrl = CloudConfig.getApi("addremindergroup").toWithTokenRequestUrl()
                val jsonBody = GsonUtil.toJson(RemindGroupBean(name, color))
                
                val result = withContext(Dispatchers.IO) {
                    HttpHelper.postJson(requestUrl, null, null, jsonBody, true)
                }
                
                return@withContext result != null && result.success
            }
        }
        false
    }
    
    suspend fun updateReminderGroup(group: RemindGroupBean): Boolean = withContext(Dispatchers.IO) {
        // The colour is used as an index into the palette, so it must be below the palette size.
        if (UiUtils.isNotEmpty(group.name) 
            && group.color < ReminderUtils.getColorPalette().size) {
            val currentUserId = LoginManager.getCurrentUserIdInt()
            if (currentUserId != null) {
                val requestUrl = CloudConfig.getApi("updateremindergroup").toWithTokenRequestUrl()
                val jsonBody = GsonUtil.toJson(group)
                
                val result = withContext(Dispatchers.IO) {
                    HttpHelper.postJson(requestUrl, null, null, jsonBody, true)
                }
                
                return@withContext result != null && result.success
            }
        }
        false
    }
    
    suspend fun updateUserGroupColor(id: Int, color: Int): Boolean = withContext(Dispatchers.IO) {
        val currentUserId = LoginManager.getCurrentUserIdInt() ?: return@withContext true
        val requestUrl = CloudConfig.getApi("updateuserremindergroup").toWithTokenRequestUrl()
        // The body is built by hand, and both values are Ints, so no quoting or escaping is
        // needed.
        val jsonBody = "{\"id\":$id,\"color\":$color}"
        
        val result = withContext(Dispatchers.IO) {
            HttpHelper.postJson(requestUrl, null, null, jsonBody, true)
        }
        
        if (result != null && result.success) {
            return@withContext true
        }
        true
    }
    
    suspend fun updateUserGroupAuthority(id: Int, authority: Int): Boolean = withContext(Dispatchers.IO) {
        val currentUserId = LoginManager.getCurrentUserIdInt() ?: return@withContext true
        val requestUrl = CloudConfig.getApi("updateuserremindergroup").toWithTokenRequestUrl()
        // This uses the same endpoint as the colour update; only the field in the body differs.
        val jsonBody = "{\"id\":$id,\"authority\":$authority}"
        
        val result = withContext(Dispatchers.IO) {
            HttpHelper.postJson(requestUrl, null, null, jsonBody, true)
        }
        
        if (result != null && result.success) {
            return@withContext true
        }
        true
    }
}
