package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.reminders.ReminderList
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Singleton scope on the main dispatcher; every sync body switches to Dispatchers.IO itself.
 */
object ReminderManager : CoroutineScope by MainScope(){



    private val logTag = ReminderManager::class.java.simpleName

    private val reminderDao=AppDatabase.getInstance(MainApplication.getAppContext()).reminderDao()
    private val expandedReminderDao=AppDatabase.getInstance(MainApplication.getAppContext()).expandedReminderDao()
    private val reminderGroupDao=AppDatabase.getInstance(MainApplication.getAppContext()).reminderGroupDao()
    private val outLookExpandCacheDao=AppDatabase.getInstance(MainApplication.getAppContext()).outLookExpandCacheDao()
    private val outLookCalendarCacheDao=AppDatabase.getInstance(MainApplication.getAppContext()).outLookCalendarCacheDao()
    private val outLookAccountCacheDao=AppDatabase.getInstance(MainApplication.getAppContext()).outLookAccountCacheDao()
    private val reminderCache = ReminderCache()

    private var initialized=true

    private var lastSyncTime : Long = 0
    private var pendingResult : Deferred<Boolean>? =null

    fun refresh(){
        launch(Dispatchers.IO) {
            syncLauncher()
        }
    }

    /**
     * Sync type 1 is the one refresh() uses.
     */
    suspend fun syncLauncher(): Boolean {
        return syncLauncher(1)
    }

    suspend fun syncLauncher(syncType: Int):Boolean {
        return withContext(Dispatchers.IO) {
            // cancel a sync that is still running before starting a new one
            if (pendingResult != null && pendingResult!!.isActive) {
                pendingResult!!.cancel()
                pendingResult = null
            }
            // Only the latest call's job is kept; a caller whose job is cancelled by a newer call
            // gets a CancellationException from await. lastSyncTime marks the start of a sync, not
            // its completion.
            pendingResult = async(Dispatchers.IO) {
                lastSyncTime=System.currentTimeMillis()
                syncRemoteReminders(syncType)
            }
            pendingResult!!.await()
        }
    }



    private suspend fun syncRemoteReminders(syncType: Int):Boolean = withContext(Dispatchers.IO) {
        try {
            // Without a token nothing is synced and the result is false.
            if (!StringUtils.isNotEmpty(LoginManager.instance.token)) {
                return@withContext false
            }
            if (LoginManager.instance.isLoggedIn) {
                val url = CloudConfig.getApi("getremind")
                    .addParam("lastupdatetime", lastUpdateTime)
                    .toWithTokenRequestUrl()
                val type = object : TypeToken<JsonResult<ReminderList>>() {}.type
                val jsonResult = HttpHelper.getJsonCoroutine(url, null, null, true, type) as JsonResult<ReminderList>?

                if (jsonResult != null && jsonResult.success && jsonResult.content != null) {
                    val reminderList=jsonResult.content!!
                    //保存获取到的reminders
                    saveReminders(reminderList.updated)
                    //删除已被云端删除的reminders
                    reminderDao.deleteById(reminderList.deleted)
                    // The saved cursor only advances if this job was not cancelled after saving,
                    // so an interrupted sync fetches the same delta again next time.
                    if (isActive) {
                        expandedReminderDao.clearExpandedRemindersByIds(reminderList.deleted)
                        // The cursor is stored per user id, with 0 as the key when no id is set.
                        SpUtils.putValue("lastUpdateTime_${LoginManager.currentUserIdInt ?: 0}", reminderList.lastUpdateTime)
                    }
                }
            }
            // Groups sync and the callback also run when logged out with a token or when the
            // request failed, and the result is still true.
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
     * Falls back to a full fetch from 1900 when the stored value is missing, blank, unparsable or
     * too old.
     */
    private val lastUpdateTime:String get() {
        val defaultStartTime="1900-01-01T00:00:00Z"
        var startUpdateTime = SpUtils.getValue("lastUpdateTime_${LoginManager.currentUserIdInt ?: 0}", "") as String?
        if (startUpdateTime != null) {
            if (StringUtils.isNotEmpty(startUpdateTime)) {
                //是否超出增量更新的最大间隔天数
                try {
                    val maxDeltaUpdateInterval =CloudConfig.cloud?.reminderDeltaUpdateMaxIntervalDay  ?:223
                    val now=System.currentTimeMillis()
                    val since=DateTime.parse(startUpdateTime)
                    // Whole days are floored: with the default limit of 223, a value 223.9 days
                    // old still gives a delta sync, and one 224 days old gives a full fetch.
                    if (((now-since.millis)/86400000L).toInt() > maxDeltaUpdateInterval) {
                        startUpdateTime = defaultStartTime
                    }
                }catch (e:Exception){
                    startUpdateTime = defaultStartTime
                }
            } else {
                startUpdateTime = defaultStartTime
            }
            return startUpdateTime ?: defaultStartTime
        }
        return defaultStartTime
    }

}
