/*
 * Wraps one Microsoft Graph client for Outlook calendars and keeps per-year sync state for them.
 * The client authenticates every request with the accessToken field. Each fetch and event action
 * overwrites that field just before calling Graph, so calls on the getInstance singleton carry
 * whichever token was set last. Delta links are stored in SpUtils under keys of the form
 * "<year>-DLink-<calendarId>": fetchCalendarDelta reads one to ask only for changes and writes the
 * newest one back. The remove and clear methods delete these links and the "-DRefreshTime-"
 * entries in MemoryCache, so later syncs start over with a full fetch.
 */
package com.jalvanex.yunrili.helper

import com.microsoft.graph.authentication.IAuthenticationProvider
import com.microsoft.graph.http.IHttpRequest
import com.microsoft.graph.models.extensions.Event
import com.microsoft.graph.models.extensions.IGraphServiceClient
import com.microsoft.graph.options.QueryOption
import com.microsoft.graph.requests.extensions.GraphServiceClient
import com.microsoft.graph.requests.extensions.IEventDeltaCollectionPage
import com.microsoft.graph.requests.extensions.IEventDeltaCollectionRequestBuilder
import com.microsoft.identity.client.IAuthenticationResult
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * OutLookApi操作辅助
 */
class GraphCalendarHelper : IAuthenticationProvider {

    /**
     * Built with this object as its authentication provider; serviceRoot is replaced only when
     * CloudConfig gives a non-empty graph URL, otherwise the client's default root stays.
     */
    internal val graphClient: IGraphServiceClient = GraphServiceClient.builder()
        .authenticationProvider(this).buildClient()
        .apply { CloudConfig.getUrl("graph").toString().let { if (it.isNotEmpty()) serviceRoot = it } }
    /**
     * Must be set before any request is sent: authenticateRequest reads it for the Bearer header,
     * and reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var accessToken: String
    override fun authenticateRequest(request: IHttpRequest?) {
        request?.addHeader("Authorization", "Bearer $accessToken")
    }

    /**
     * Updates Outlook event [id] with [event]: the updated event, or null where it failed, no
     * account or cached event was found, or Graph gave no answer within a minute.
     */
    suspend fun updateEvent(id: String, event: Event): Event? {
        val deferred = CompletableDeferred<Any?>()
        modifyEventAction(this, id, event, deferred)
        // The minute covers only the wait on deferred, because the token refresh and auth lookup
        // inside modifyEventAction run before it starts. The cast holds because modifyEventAction
        // completes deferred only with an Event or null.
        return withTimeoutOrNull(60_000L) { deferred.await() } as Event?
    }

    fun serializeObject(value: Any?): String {
        return this.graphClient.serializer.serializeObject(value)
    }

    /**
     * Clears the waiters first, then removes the stored delta links (every year) and refresh-time
     * cache entries of each calendar that loadCalendarsByAccount returns for account id. A null
     * calendar list removes nothing beyond the waiters.
     */
    suspend fun removeCalendarLinks(id: String) {
        OutLookHelper.sharedInstance.waiters.let { synchronized(it) { it.clear() } }
        val list = OutLookHelper.sharedInstance.loadCalendarsByAccount(id)
        list?.forEach {
            val calendarId = it.id
            val map = SpUtils.getAll2(MainApplication.context)
            map?.let { kv ->
                kv.filterKeys { k -> k.contains("-DLink-$calendarId") }.forEach { (k, _) ->
                    SpUtils.remove(MainApplication.context, k)
                }
            }
            MemoryCache.removeKeys {
                MemoryCache.getCache().filterKeys { k ->
                    k.contains("-DRefreshTime-$calendarId")
                }.keys.toTypedArray()
            }
        }
    }

    companion object {

        private var instance: GraphCalendarHelper? = null

        @Synchronized
        fun getInstance(): GraphCalendarHelper {
            return instance ?: GraphCalendarHelper().also { instance = it }
        }

        /**
         * Deletes stored delta links for the given calendar ids across all years; with strings =
         * ["c1"], the key "2024-DLink-c1" is removed. Refresh times and waiters are left as they
         * are.
         */
        fun removeLinksMatching(strings: Array<String>) {
            val map = SpUtils.getAll2(MainApplication.context)
            map?.let { kv ->
                kv.filterKeys { k -> strings.map { "-DLink-$it" }.any { k.contains(it) } }.forEach { (k, _) ->
                    SpUtils.remove(MainApplication.context, k)
                }
            }
        }

        /**
         * Resets sync state for every calendar by clearing the waiters, all stored delta links and
         * all refresh-time entries, so each calendar's next fetchCalendarDelta takes the full
         * path.
         */
        fun clearLinks() {
            OutLookHelper.sharedInstance.waiters.let { synchronized(it) { it.clear() } }
            val map = SpUtils.getAll2(MainApplication.context)
            map?.let { kv ->
                kv.filterKeys { k -> k.contains("-DLink-") }.forEach { (k, _) ->
                    SpUtils.remove(MainApplication.context, k)
                }
            }
            MemoryCache.removeKeys {
                MemoryCache.getCache().filterKeys { k -> k.contains("-DRefreshTime-") }.keys.toTypedArray()
            }
        }

        /**
         * Drops only the refresh-time entries; delta links stay, so later syncs can still be
         * incremental.
         */
        fun clearRefreshTimes() {
            MemoryCache.removeKeys {
                MemoryCache.getCache().filterKeys { k -> k.contains("-DRefreshTime-") }.keys.toTypedArray()
            }
        }

        /**
         * Removes the stored value under "<year>-DLink-<link>", where link is a calendar id; the
         * next fetchCalendarDelta for that calendar and year then takes the full path.
         */
        fun saveLink(link: String, year: Int) {
            SpUtils.remove(MainApplication.context, "$year-DLink-$link")
        }

        ///从加载的日历列表中寻找
        suspend fun getCachedAuthResult(cid: String): IAuthenticationResult? {
            // The lookup runs in a coroutine on the main dispatcher and returns through mDeferred.
            // The result is null when the calendar is not cached or its account has no auth
            // result; a null accountId is looked up as an empty id.
            val mDeferred = CompletableDeferred<IAuthenticationResult?>()
            MainScope().launch {
                var handled = false
                val cache = ReminderManager.getCalendarCacheById(cid)
                if (cache != null) {
                    val authResult = OutLookHelper.sharedInstance.findAuthResult(cache.accountId.orEmpty())
                    if (authResult != null) {
                        mDeferred.complete(authResult)
                        handled = true
                    }
                }
                if (!handled) mDeferred.complete(null)
            }
            return mDeferred.await()
        }

        //从加载的日历列表中寻找
        suspend fun fetchAuthForEvent(id: String): IAuthenticationResult? {
            // Same pattern, but it starts from the event: event id to its expanded event, then to
            // its calendar (an empty id when calendarBelongId is null), then to that calendar's
            // account.
            val mDeferred = CompletableDeferred<IAuthenticationResult?>()
            MainScope().launch {
                var handled = false
                val expandEvent = ReminderManager.loadExpandEvent(id)
                if (expandEvent != null) {
                    val calendar = ReminderManager.getCalendarCacheById(expandEvent.calendarBelongId ?: "")
                    if (calendar != null) {
                        val authResult = OutLookHelper.sharedInstance.findAuthResult(calendar.accountId.orEmpty())
                        if (authResult != null) {
                            mDeferred.complete(authResult)
                            handled = true
                        }
                    }
                }
                if (!handled) mDeferred.complete(null)
            }
            return mDeferred.await()
        }

        /**
         * @return 返回获取到的日历列表，获取失败则返回空
         */
        suspend fun fetchCalendars(instance: GraphCalendarHelper, mAccessToken: String, cid: String? = null) = withContext(Dispatchers.IO) {
            // The token is set before the request is built because authenticateRequest reads it on
            // send. A non-empty cid fetches that one calendar, otherwise the collection of the
            // user's calendars is fetched; any Exception gives null.
            instance.accessToken = mAccessToken
            try {
                if (UiUtils.isNotEmpty(cid)) instance.graphClient.me().calendars(cid).buildRequest().get()
                else instance.graphClient.me().calendars().buildRequest().get()
            } catch (e: Exception) {
                null
            }
        }

        /**
         * @return 返回值，第一个boolean为true则是增量，false则是全量
         */
        suspend fun fetchCalendarDelta(instance: GraphCalendarHelper, mAccessToken: String, calendarId: String, year: Int, fullSync: Boolean = false) = withContext(Dispatchers.IO) {
            instance.accessToken = mAccessToken
            val link = SpUtils.getValue("$year-DLink-$calendarId", "") as String

            // Incremental only when no full sync was asked for and a link is stored; for example,
            // fullSync = false with a link saved by an earlier call for 2024 gives incremental.
            var incremental = !fullSync && UiUtils.isNotEmpty(link)
            if (incremental) {
                var success = true
                val events = ArrayList<Event>() //增量数据

                var page: IEventDeltaCollectionPage?
                var nextPageRequest: IEventDeltaCollectionRequestBuilder?

                try {
                    var deltaLink: String?
                    page = instance.graphClient.me().calendars(calendarId).calendarView()
                        .delta(link).buildRequest().get()!!
                    page.currentPage?.let { events += it }
                    deltaLink = page.deltaLink()
                    nextPageRequest = page.nextPage

                    // Follows nextPage until Graph gives none, taking the delta link from the
                    // latest page fetched, since the final page carries it. An error on a later
                    // page stops paging but keeps the events gathered so far.
                    while (nextPageRequest != null) {
                        try {
                            val newPage = nextPageRequest.buildRequest().get()
                            deltaLink = newPage.deltaLink()
                            newPage.currentPage?.let {
                                events += it
                                nextPageRequest = newPage.nextPage
                            }
                        } catch (e: Exception) {
                            nextPageRequest = null
                        }
                    }

                    // Saving the new link makes the next call ask only for changes since this one;
                    // an empty link leaves the old one in place.
                    if (UiUtils.isNotEmpty(deltaLink)) {
                        SpUtils.putValue("$year-DLink-$calendarId", deltaLink)
                    }
                } catch (e: Exception) {
                    // When the first delta request fails, the stored link is deleted and the same
                    // call falls through to the full path below.
                    success = false
                    saveLink(calendarId, year)
                }
                // Pair.first = true marks the events as changes since the stored link, not the
                // whole year.
                if (success) return@withContext Pair(true, events) else incremental = false
            }

            if (!incremental) {
                val page2 = withContext(Dispatchers.IO) {
                    instance.accessToken = mAccessToken
                    try {
                        // The string has no offset, so it is read in the device's default zone and
                        // only then shown in UTC. For 2024 on a UTC+8 device, the window runs from
                        // 2023-12-31T16:00:00.000Z to 2024-12-31T15:59:59.000Z.
                        val startDateTime = DateTime.parse("$year-01-01T00:00:00.0000000").withZone(DateTimeZone.UTC)
                        val endDateTime = DateTime.parse("$year-12-31T23:59:59.0000000").withZone(DateTimeZone.UTC)
                        val options = ArrayList<QueryOption>()
                        options += QueryOption("startDateTime", startDateTime.toString())
                        options += QueryOption("endDateTime", endDateTime.toString())

                        // A delta request bounded by this window returns the year's events, and at
                        // the end of paging a delta link for later incremental calls.
                        instance.graphClient.me().calendars(calendarId).calendarView()
                            .delta().buildRequest(options).get()
                    } catch (e: Exception) {
                        null
                    }
                }

                val events = ArrayList<Event>() //全量数据
                page2?.let { page ->
                    page.currentPage?.let { events += it }

                    var deltaLink: String? = page.deltaLink()
                    var nextPageRequest = page.nextPage

                    // Paged the same way as the incremental path; a failing page ends paging with
                    // the events gathered so far.
                    while (nextPageRequest != null) {
                        try {
                            val newPage = nextPageRequest.buildRequest().get()
                            deltaLink = newPage.deltaLink()
                            newPage.currentPage?.let {
                                events += it
                                nextPageRequest = newPage.nextPage
                            }
                        } catch (e: Exception) {
                            nextPageRequest = null
                        }
                    }

                    if (UiUtils.isNotEmpty(deltaLink)) {
                        SpUtils.putValue("$year-DLink-$calendarId", deltaLink)
                    }
                    // Pair.first = false marks a full set of the year's events.
                    return@withContext Pair(false, events.toList())
                }
            }
            // Reached only when the full request failed, because a successful incremental sync
            // returns earlier.
            return@withContext null
        }
    }
}
