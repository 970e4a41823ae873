/*
 * Keeps the Microsoft accounts signed in through MSAL, pulls each account's calendars and one year
 * of events from Microsoft Graph, and mirrors them into Room cache tables. The login callbacks
 * store each authentication result in memory, save the account row, then start a forced sync of
 * the current year for that account. syncYear lets non-forced calls for a year share one run
 * through waiters, and skips any account synced in the last 30 minutes using a key in MemoryCache.
 * syncAccount replaces an account's calendar rows, then calls replaceEvents for each calendar,
 * which writes a full or delta set of event rows under a mutex. itemCache mirrors calendar rows
 * for color lookups, and getInstance hands out one shared helper.
 */
package com.jalvanex.yunrili.helper

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.CloneUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.graph.requests.extensions.ICalendarCollectionPage
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.data.bean.reminders.CalendarColorType
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendar
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEvent
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem
import com.jalvanex.yunrili.data.bean.reminders.toCacheItem
import com.jalvanex.yunrili.data.bean.reminders.toJsonString
import com.jalvanex.yunrili.data.bean.reminders.toSource
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.AsyncExecutor
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.MainThreadUtils
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.MainActivityViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime

@Suppress("ALL")
class OutLookHelper {
    /**
     * MSAL client that removeAccount calls through; this class reads it but does not set it.
     */
    var msalApp: IMultipleAccountPublicClientApplication? = null

    private val logTag: String = OutLookHelper::class.java.name

    private var authenticated = false

    @JvmField val scopes = arrayOf("Calendars.ReadWrite")

    /**
     * Holds one result per signed-in account, because both login callbacks drop any entry with the
     * same account id before adding. Syncs, deleteEvent and findAuthResult take their access
     * tokens from here.
     */
    val authResults = ArrayList<IAuthenticationResult>()
    /**
     * Calendar rows keyed by calendar id, used by getCalendarColor; every access in this class
     * goes through synchronized(itemCache).
     */
    val itemCache: HashMap<String, OutLookCalendarCacheItem> = HashMap()

    /**
     * Pairs of year and deferred for syncs in progress. A non-forced syncYear for a year already
     * listed awaits that deferred instead of starting its own run.
     */
    val waiters = ArrayList<Pair<Int, Deferred<Boolean>>>()

    /**
     * Shared result of token initialization, so concurrent ensureTokensFresh calls await one
     * MultiAccountInit run; it is cleared when a stored token is found expired.
     */
    var pendingLogin: CompletableDeferred<Boolean>? = null

    fun findAuthResult(id: String): IAuthenticationResult? {
        return authResults.find { it.account.id == id }
    }

    /**
     * Reads only the Room cache, with no network call; rows that toSource cannot turn back into a
     * calendar are dropped.
     */
    suspend fun loadCalendarsByAccount(accountId: String): List<OutLookCalendar>? {
        return calendarCacheDao.getByAccountId(accountId)?.mapNotNull { it.toSource() }
    }

    /**
     * Returns whether tokens are ready, either from an earlier or running initialization or from a
     * new MultiAccountInit run. When a stored token has expired, a new run is forced and told to
     * resync.
     */
    suspend fun ensureTokensFresh(context: Context): Boolean {
        val needSync = Ref.BooleanRef().apply { element = false }
        // A result counts as expired when its expiresOn time is before now. The pending deferred
        // is then dropped, so the code below starts a new run instead of reusing the old answer.
        if (authResults.isNotEmpty()) {
            // an already expired token forces a new login
            val firstResult = authResults.find {
                (it.expiresOn.time - DateTime().millis) < 0
            }
            if (firstResult != null) {
                pendingLogin = null
                needSync.element = true
            }
        }
        // With results already stored, the pending deferred is completed with true and returned at
        // once. With none stored, callers wait for the running initialization. Completing an
        // already completed deferred has no effect.
        pendingLogin?.let {
            if (authResults.isNotEmpty()) it.complete(true)
            return it.await()
        }

        val deferred = CompletableDeferred<Boolean>()
        pendingLogin = deferred


        val executor = AsyncExecutor()
        // The task receives this helper and the needSync flag. The await below returns once
        // pendingLogin's deferred is completed.
        AsyncExecutor.submit(MultiAccountInit(this, context, needSync))

        return deferred.await()
    }

    /**
     * Refreshes tokens first, then asks MSAL to remove the account. The result is true after
     * AccountRemoveCallback.onRemoved has run exitOAuth, and false on an MSAL error.
     */
    suspend fun removeAccount(account: IAccount, clearCache: Boolean = true): Boolean {
        val deferred = CompletableDeferred<Boolean>()

        ensureTokensFresh(MainApplication.instance)
        msalApp?.removeAccount(account, AccountRemoveCallback(account, clearCache, deferred))

        return deferred.await()
    }

    /**
     * Maps a calendar's stored color name to a CalendarColorType value and uses it as an index
     * into the palette. A null id, an unknown calendar, a missing or unknown color name (the
     * exception is caught) or an index past the palette all give palette entry 0. For example, a
     * value of 12 with a 10-entry palette falls back to 0.
     */
    fun getCalendarColor(calendarId: String?): Int {
        if (null != calendarId) {
            val item = synchronized(itemCache) { this.itemCache[calendarId] }
            return item?.toSource()?.let {
                var index = try { CalendarColorType.valueOf(it.color!!).value } catch (e: Exception) { 0 }
                if (index >= ReminderUtils.colorPalette.size) index = 0 else Unit

                ReminderUtils.colorPalette[index].color
            } ?: run{ ReminderUtils.colorPalette[0].color }
        }

        return ReminderUtils.colorPalette[0].color
    }

    /**
     * A null authResult syncs every stored account; otherwise only the given one. force skips both
     * the shared-run check and the 30-minute throttle, and shows success or failure feedback in
     * the UI.
     */
    suspend fun syncYear(authResult: IAuthenticationResult? = null, year: Int, force: Boolean = false): Boolean {
        val deferred = CompletableDeferred<Boolean>()

        if (!force) {
            // The lookup and the registration happen in one synchronized block, so two non-forced
            // calls for the same year cannot both register. The second one awaits the first one's
            // deferred.
            val waiter = synchronized(waiters) {
                this.waiters.find { it.first == year }.also { if (it == null) this.waiters.add(year to deferred) }
            }

            if (null != waiter) { return waiter.second.await() }
        } else {
            // A forced call always registers and runs, even while a non-forced run for the same
            // year is in progress.
            GraphCalendarHelper.clearRefreshTimes()
            synchronized(waiters) { this.waiters.add(year to deferred) }
        }

        if (authResult == null) {
            delay(100L)

            val isTokenReady = ensureTokensFresh(MainApplication.instance)
            if (!isTokenReady) { deferred.complete(false) } else {
                // Accounts are synced one after another. The refresh key has the form
                // "<year>-DRefreshTime-<accountId>", and a throttled account counts as a success.
                val results =
                    authResults.map {
                        val accountId = it.account.id
                        val refreshKey = "$year-DRefreshTime-$accountId"
                        val lastRefresh = MemoryCache.get(refreshKey, 0L) as Long

                        // skip accounts refreshed within the last 30 minutes
                        if (!force && (DateTime().millis - lastRefresh) < 1800000L) {
                            true
                        } else {
                            val syncAccountState = syncAccount(it, year)
                            if (syncAccountState)
                                MemoryCache.put(refreshKey, DateTime().millis)
                            syncAccountState
                        }
                    }

                // True only when no account failed; with no stored accounts, results is empty and
                // this is true.
                val allSynced = !results.any { !it }
                deferred.complete(allSynced)
                if (allSynced) {
                    if (force) MainThreadUtils.runOnMainThread { UiUtils.showSuccess(MainApplication.instance.getString(R.string.action_sync_success)) }
                } else if (force) MainThreadUtils.runOnMainThread {
                    UiUtils.hideSuccess()
                    UiUtils.showToast(MainApplication.instance.getString(R.string.toast_outlook_failure), Toast.LENGTH_SHORT)
                }
            }
        } else {
            // Same throttle key and 30-minute window as the all-accounts branch, applied to one
            // account. Success here shows a per-account toast even when the call was not forced.
            val refreshKey = "$year-DRefreshTime-${authResult.account.id}"
            val lastRefresh = MemoryCache.get(refreshKey, 0L) as Long
            if (!force && DateTime().millis - lastRefresh < 1800000L) {
                deferred.complete(true)
            } else {
                val syncAccountState = syncAccount(authResult, year)
                deferred.complete(syncAccountState)
                if (syncAccountState) {
                    MemoryCache.put(refreshKey, DateTime().millis)
                    MainThreadUtils.runOnMainThread { UiUtils.showToast(MainApplication.instance.getString(R.string.action_sync_success_account, authResult.account.username), Toast.LENGTH_SHORT) }
                }
            }
        }

        // Removes every waiter for this year, including entries that other concurrent calls
        // registered. Later calls for this year then start a fresh run.
        synchronized(waiters) { waiters.filter { it.first == year }.forEach { waiters.remove(it) } }

        return deferred.await()
    }

    /**
     * Returns false if Graph gives no calendars or no current page. Otherwise it returns true
     * after caching, even if no event rows were written.
     */
    private suspend fun syncAccount(authenticationResult: IAuthenticationResult, year: Int) = withContext(Dispatchers.IO) {
        val account = authenticationResult.account
        val username = account.username
        val accessToken = authenticationResult.accessToken
        val response = GraphCalendarHelper.fetchCalendars(GraphCalendarHelper.getInstance(), accessToken) ?: return@withContext false
        val calendarPage = response as ICalendarCollectionPage
        val currentPage = calendarPage.currentPage ?: return@withContext false
        val json = GraphCalendarHelper.getInstance().serializeObject(currentPage)
        // The Graph page is serialized and parsed again, to turn the Graph SDK objects into the
        // app's OutLookCalendar bean.
        val calendars = Gson().fromJson<List<OutLookCalendar>>(json, object : TypeToken<List<OutLookCalendar>>() {}.type)
        val cacheItems = ArrayList<OutLookCalendarCacheItem>()

        calendars.forEach {
            it.accountName = username
            it.toCacheItem(authenticationResult.account.id)?.let { cacheItem -> cacheItems.add(cacheItem) }
        }

        // An empty calendar list leaves the account's old rows in place. The lock keeps one sync's
        // clear-then-insert from mixing with another's.
        if (cacheItems.isNotEmpty()) calendarCacheLock.withLock {
            calendarCacheDao.clearByAccountId(account.id)
            calendarCacheDao.insertAll(cacheItems.toTypedArray())
        }
        // Each calendar is put into itemCache, and its events are then fetched one calendar at a
        // time with the same token and year.
        cacheItems.forEach { synchronized(itemCache) { itemCache[it.id!!] = it }; replaceEvents(accessToken, it.id!!, year) }

        val application = MainApplication.instance
        // Refreshes the activity view model's Outlook calendar list and the reminders, so the UI
        // picks up the new cache.
        val viewModel = if (application != null) {
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(MainActivityViewModel::class.java)
        } else null
        viewModel?.loadOutlookCalendars()

        ReminderManager.loadAllReminders()

        return@withContext true
    }

    /**
     * fetchCalendarDelta returns null on failure, which leaves the cache untouched. Otherwise it
     * returns whether the events are a delta, plus the raw events.
     */
    suspend fun replaceEvents(accessToken: String, calendarId: String, year: Int) {
        val delta = GraphCalendarHelper.fetchCalendarDelta(GraphCalendarHelper.getInstance(), accessToken, calendarId, year)
        if (delta == null) { return;} else {
            val (isDelta, rawEvents) = delta
            val json = GraphCalendarHelper.getInstance().serializeObject(rawEvents)
            val eList = Gson().fromJson<List<OutLookExpandEvent>>(json, object : TypeToken<List<OutLookExpandEvent>>() {}.type)

            val cacheItems = ArrayList<OutLookExpandEventCacheItem>()
            for (event in eList) {
                val cacheItem =
                    if ((event.type == "occurrence") || (event.type == "exception")) {
                        val master = eList.find { it.id == event.seriesMasterId }

                        if (master != null) {
                            // an occurrence takes the master's content with its own time and ids
                            val pItem = CloneUtils.deepClone(master, object : TypeToken<OutLookExpandEvent>() {}.type)
                            pItem.start = event.start
                            pItem.end = event.end
                            pItem.type = event.type
                            pItem.seriesMasterId = event.seriesMasterId
                            pItem.id = event.id
                            OutLookExpandEventCacheItem(0, event.id, event.seriesMasterId, calendarId, year, event.start!!.dateTime, event.end!!.dateTime, pItem.subject ?: "", pItem.toJsonString())
                        } else null
                    } else if (event.type != null) {
                        OutLookExpandEventCacheItem(0, event.id, null, calendarId, year, event.start!!.dateTime, event.end!!.dateTime, event.subject ?: "", event.toJsonString())
                    } else {
                        // An event without a type is handled as a removal: its own row and any
                        // rows that name it as parent are cleared. This runs for both full and
                        // delta fetches.
                        isDelta.let { expandCacheDao.clearById(event.id!!); expandCacheDao.clearByPId(event.id!!) }
                        null
                    }
                cacheItem?.let { cacheItems.add(it) }
            }
            // cache write failures are ignored
            try {
                // An empty result writes nothing, so an empty full fetch keeps the old rows for
                // that year.
                // Overlapping syncs (a forced sync of every account while another runs) clear and insert
                // one after the other, so no run inserts rows another has already inserted.
                if (cacheItems.isNotEmpty()) expandCacheLock.withLock {
                    // For a delta, each top-level item first clears its child rows for this year
                    // and then its own row, so a changed series is rebuilt. A full fetch instead
                    // clears the whole calendar for the year.
                    if (isDelta) {
                        cacheItems.forEach {
                            if (it.seriesMasterID == null) {
                                expandCacheDao.clearByPIdAndYear(it.id!!, year)
                            }
                            expandCacheDao.clearById(it.id!!)
                        }
                    } else {
                        expandCacheDao.clearByCIdAndYear(calendarId, year)
                    }
                    expandCacheDao.insertAll(cacheItems.toTypedArray())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Resolves the event row, then its calendar id, then the calendar row, then the account id,
     * then that account's token. If any link is missing, the result is false and nothing is sent
     * to Graph.
     */
    suspend fun deleteEvent(eventId: String) = withContext(Dispatchers.IO) {
        val cacheTokenItem = expandCacheDao.getById(eventId) ?: return@withContext false
        val calendarId = cacheTokenItem.calendarBelongId
        return@withContext if (!UiUtils.isNotEmpty(calendarId)) false else {
            val event = cacheTokenItem.toSource()
            if (event == null) false else {
                val calendarItem = calendarCacheDao.getById(calendarId!!)
                val accountId = calendarItem?.accountId
                if (accountId == null) false else {
                    ensureTokensFresh(MainApplication.instance)
                    val result = authResults.find { it.account.id == accountId }
                    result?.let {
                        // The Graph client is one shared instance, so its token has to be switched
                        // to this event's account before the request is built.
                        GraphCalendarHelper.getInstance().accessToken = it.accessToken
                        val request = CompletableDeferred<Any?>()

                        GraphCalendarHelper.getInstance().graphClient.me().events(eventId).buildRequest().delete(GraphCallbackAdapter(request))
                        // Success only when the callback adapter delivers exactly true. On
                        // success, the event's row and any rows naming it as parent are removed.
                        val success = request.await() == true
                        success.apply { if (success) {
                                expandCacheDao.clearById(eventId)
                                expandCacheDao.clearByPId(eventId)
                            }
                        }
                    } ?: false
                }
            }
        }
    }

    /**
     * Callback for interactive sign-in. On success it stores the result, saves the account row,
     * tells the listener the account is ready, then runs a forced sync of the current year for
     * that account alone.
     */
    fun buildAuthCallback(listener: AuthListener?): AuthenticationCallback {
        return object : AuthenticationCallback {
            override fun onCancel() {
                listener?.onCancel()
                LogUtils.debug(logTag, "User cancelled login.")
            }

            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                listener?.onSuccess()
                LogUtils.debug(logTag, "Successfully authenticated")

                authenticated = true
                val account = authenticationResult.account
                val accountId = account.id
                // Replaces any earlier result for the same account id, keeping one entry per
                // account.
                val existing = authResults.find { it.account.id == accountId }
                existing?.let { authResults.remove(existing) }
                authResults.add(authenticationResult)

                MainScope().launch {
                    val username = account.username
                    val cachedAccount = accountCacheDao.getById(account.id)
                    val accessToken = authenticationResult.accessToken
                    // "0" is stored as the user id when no app user is logged in.
                    val userId = LoginManager.getCurrentUserIdInt()?.toString() ?: "0"
                    val resultJson = GsonUtil.toJson(authenticationResult) ?: ""

                    // A new account gets a row with localId 0. A known account is updated under
                    // its existing localId, so the row keeps its identity.
                    if (cachedAccount == null) {
                        accountCacheDao.insert(OutLookAccountCacheItem(
                            0,
                            account.id,
                            username,
                            accessToken,
                            userId,
                            resultJson
                        ))
                    } else {
                        accountCacheDao.update(OutLookAccountCacheItem(
                            cachedAccount.localId,
                            account.id,
                            username,
                            accessToken,
                            userId,
                            resultJson
                        ))
                    }

                    listener?.onAccountReady(account)
                    syncYear(authenticationResult, DateTime().year, true)
                }
            }

            override fun onError(exception: MsalException) {
                listener?.onFailure()
                LogUtils.debug(logTag, "Authentication failed: $exception")
            }
        }
    }

    /**
     * Silent token renewal: it stores the new result in place of the account's old one and starts
     * a forced sync of the current year in GlobalScope, which is not tied to any screen.
     */
    fun silentAuthCallback(listener: SilentAuthListener): SilentAuthenticationCallback {
        return object : SilentAuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                listener.onSilentSuccess()

                LogUtils.debug(logTag, "Successfully authenticated")

                /* Store the auth result */
                authResults.removeAll { it.account.id == authenticationResult!!.account.id }
                authResults.add(authenticationResult!!)
                GlobalScope.launch {
                    GlobalScope.launch {
                        syncYear(authenticationResult, DateTime().year, true)
                    }
                }
            }

            override fun onError(exception: MsalException) {
                listener.onSilentFailure()

                LogUtils.debug(logTag, "Authentication failed: $exception")
            }
        }
    }

    /**
     * onAccountReady is called after the account row is saved and before the sync starts; the
     * other three mirror the MSAL callback outcomes.
     */
    interface AuthListener {
        fun onAccountReady(account: IAccount?)
        fun onSuccess()
        fun onFailure()
        fun onCancel()
    }

    interface SilentAuthListener {
        fun onSilentSuccess()
        fun onSilentFailure()
    }

    /**
     * Fills itemCache from every cached calendar row without blocking the constructor. Color
     * lookups made before this finishes fall back to palette entry 0.
     */
    init {
        MainScope().launch {
            calendarCacheDao.getAll().forEach {
                synchronized(itemCache) { itemCache[it.id!!] = it }
            }
        }
    }

    /**
     * 退出账号：丢弃它的令牌；clearCache 为 true 时一并清除它缓存的账号、日历和日程
     */
    private suspend fun exitOAuth(account: IAccount, clearCache: Boolean) {
        // The token is dropped even when clearCache is false, so the cached rows stay but the
        // account is no longer synced.
        authResults.removeAll { it.account.id == account.id }
        if (!clearCache) return
        withContext(Dispatchers.IO) {
            // Event rows are cleared per calendar before the calendar rows go, because their
            // calendar ids come from those rows.
            calendarCacheDao.getByAccountId(account.id).forEach {
                expandCacheDao.clearByCId(it.id!!)
                synchronized(itemCache) { itemCache.remove(it.id) }
            }
            calendarCacheDao.clearByAccountId(account.id)
            accountCacheDao.clearById(account.id)
        }
    }

    /**
     * flag is passed to exitOAuth as clearCache. The deferred is what removeAccount awaits.
     */
    inner class AccountRemoveCallback(private val account: IAccount, private val flag: Boolean, private val deferred: CompletableDeferred<Boolean>) : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
        override fun onRemoved() {
            MainScope().launch {
                exitOAuth(account, flag)
                // Shows the success snackbar on the content view of the current activity after the
                // cache cleanup has finished.
                UiUtils.snackBar(ActivityTracker.getCurrentActivity()!!.findViewById(android.R.id.content), "${account.username}退出成功")
                deferred.complete(true)
            }
        }

        override fun onError(exception: MsalException) {
            deferred.complete(false)
            UiUtils.showToast("${account.username}退出失败", Toast.LENGTH_SHORT)
        }

    }

    /**
     * The DAOs are taken from the app database once, when the companion is first used. The two
     * mutexes serialize cache writes across all syncs.
     */
    companion object {
        private var instance: OutLookHelper? = null

        private val calendarCacheDao = AppDatabase.getInstance(MainApplication.instance).outLookCalendarCacheDao()
        private val calendarCacheLock = Mutex()
        private val expandCacheDao = AppDatabase.getInstance(MainApplication.instance).outLookExpandCacheDao()
        private val expandCacheLock = Mutex()
        private val accountCacheDao = AppDatabase.getInstance(MainApplication.instance).outLookAccountCacheDao()

        val sharedInstance: OutLookHelper get() = getInstance()

        @Synchronized
        fun getInstance(): OutLookHelper {
            return instance ?: OutLookHelper().also {
                instance = it
            }
        }
    }
}
