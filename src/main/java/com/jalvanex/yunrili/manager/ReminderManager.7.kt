package com.jalvanex.yunrili.manager

import androidx.lifecycle.ViewModelProvider
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanList
import com.jalvanex.yunrili.data.bean.GetReminderGroupModel
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.dao.OutLookAccountCacheDao
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.vm.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ReminderManager : CoroutineScope {

    private var pendingResult: Deferred<Boolean>? = null
    var lastSyncTime: Long = 0

    private val logTag: String
    private val reminderDao: ReminderDao
    private val reminderGroupDao: ReminderGroupDao
    private val outLookCalendarCacheDao: OutLookCalendarCacheDao
    private val outLookAccountCacheDao: OutLookAccountCacheDao
    private val reminderCache: ReminderCache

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
        val userId = LoginManager.currentUserIdInt

        var groups: Array<ReminderGroup>? = null
        if (userId != null) {
            if (LoginManager.instance.isLoggedIn) {
                val api = ApiManager.getApi("getremindergroup").toWithTokenRequestUrl()
                val type = object : TypeToken<JsonResult<GetReminderGroupModel>>() {}.type
                val result = HttpHelper.GetJsonCoroutine<GetReminderGroupModel>(api, type = type)
                // A failed request leaves groups null, so the local cache and reminders stay
                // untouched and an empty array is returned.
                if (result != null && result.success && result.content != null) {
                    val resultGroups = ArrayList<ReminderGroup>()

                    // 获取分享到的分组信息
                    val joinedGroups = getReminderGroups()
                    // Read the locally stored shared-user lists before clearByUserId below wipes
                    // them, so they can be carried over onto the fresh server groups.
                    val groupUsersMap = joinedGroups
                        .filter { it.users?.isNotEmpty() == true }
                        .map { it.reminderGroupId to it.users }
                        .toMap()

                    if (result.content!!.create.isNotEmpty()) {
                        val myGroups = result.content!!.create.map {
                            val users = groupUsersMap[it.id]
                            if (users != null) {
                                // The server id moves into reminderGroupId and the local id is
                                // reset to 0; the users list from the local copy is kept because
                                // this response does not supply it.
                                it.copy(id = 0, userId = userId, createUserId = userId, reminderGroupId = it.id, users = users)
                            } else {
                                it.copy(id = 0, userId = userId, createUserId = userId, reminderGroupId = it.id)
                            }
                        }

                        resultGroups.addAll(myGroups)
                    }

                    val joinGroups = result.content!!.join
                    resultGroups.addAll(joinGroups.toList())
                    groups = resultGroups.toTypedArray()

                    reminderGroupDao.apply {
                        // Clearing before inserting makes the cache hold exactly the server's
                        // created and joined groups for this user.
                        clearByUserId(userId)
                        insertAll(groups!!)
                    }
                }
            } else {
                groups = reminderGroupDao.getAllByUserId(userId)
            }

            // 清理不存在的分组
            groups?.let {
                val ids = it.map { it.reminderGroupId }.toIntArray()
                reminderDao.deleteByNotInGroupIds(userId, ids)
            }
        }

        val result = groups ?: arrayOf()

        // main ui
        val application = MainApplication.instance
        val mainViewModel = if (application != null) {
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(MainActivityViewModel::class.java)
        } else {
            null
        }

        if (mainViewModel != null) {
            // With no groups, the drawer shows the default group so the filter list is never
            // empty.
            val groupFilters = (if (result.isEmpty()) {
                // 为空时使用默认数据
                arrayOf(ReminderManager.getDefaultReminderGroup())
            } else {
                result
            }).map { DrawerReminderBean(it.name, true, group = it) }

            val beanList = DrawerReminderBeanList(groupFilters, 0)

            // The filter is persisted as well as pushed to the view model, so both hold the same
            // list.
            MainActivityViewModel.persistReminderGroupFilter(beanList)
            mainViewModel.reminderGroupList.set(beanList)
        }

        result
    }

}
