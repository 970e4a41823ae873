/*
 * Keeps an in-memory copy of subscription reminder items, keyed by `subscribedetailid`, and turns
 * it into reminder objects on request. `refreshCache` is the entry point: it syncs the key set
 * with the drawer list and loads each subscription's items from the network, falling back to the
 * database copy. It then rebuilds a second map grouped by start-time key and restarts the
 * notification job. `regroupByDate` and `collectRemindersBetween` only read `cachedReminders`.
 * Both return nothing useful until a refresh has filled that map.
 */
package com.jalvanex.yunrili.manager

import android.text.TextUtils
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderCacheItem
import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderItemBean
import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderItemWrapper
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.ReminderExpander
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.RecurrenceUtils
import com.jalvanex.yunrili.utils.hasText
import com.jalvanex.yunrili.vm.SettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

@Suppress("RemoveExplicitTypeArguments")
object SubscribeReminderManager {

    /**
     * Stores the fetched items as JSON rows, keyed by current user id (0 when none) and
     * `SubScribeBean.id`, not `subscribedetailid`.
     */
    private val cacheDao = AppDatabase.getInstance(MainApplication.context).subscribeReminderCacheDao()

    // 内存缓存
    private var cachedReminders: Map<Int, Pair<SubScribeBean, List<SubscribeReminderItemBean>>>? = null

    /**
     * Derived from `cachedReminders` by `regroupByDate`. It is null, never empty, when there is
     * nothing cached.
     */
    private var remindersByDate: Map<String, List<Pair<SubScribeBean, SubscribeReminderItemBean>>>? = null

    // 刷新内存缓存，支持增量增删改
    suspend fun refreshCache(drawerReminders: List<DrawerReminderBean>): Unit = withContext(Dispatchers.IO) {
        // An empty drawer list drops every subscription without touching the database rows.
        if (drawerReminders.isEmpty()) {
            cachedReminders = emptyMap()
        } else {
            // Drawer entries without a `subscribeBean` are skipped. With duplicate ids, `toMap`
            // keeps the last one, and the later put in the add loop also wins.
            val newReminderBeans = drawerReminders.mapNotNull { it.subscribeBean?.let { bean -> bean.subscribedetailid to bean } }
            val usedCache: MutableMap<Int, Pair<SubScribeBean, List<SubscribeReminderItemBean>>> = mutableMapOf<Int, Pair<SubScribeBean, List<SubscribeReminderItemBean>>>().apply {
                // Entries are copied into a new mutable map, so removals never mutate the map
                // already published in `cachedReminders`.
                val originalCache = cachedReminders?.let { cachedReminders!! } ?: HashMap()
                putAll(originalCache)
            }
            val addList = mutableListOf<SubScribeBean>()
            val removeList = mutableListOf<Int>()
            // Every incoming bean is queued, not just unseen ones, so each refresh reloads all
            // subscriptions. For example, with cache {1,2} and input {2,3}: id 1 is removed, and 2
            // and 3 are both loaded.
            for (pair in newReminderBeans) {
                addList.add(pair.second)
            }
            val newReminderMap = newReminderBeans.toMap()

            for (key in usedCache.keys) {
                if (newReminderMap.containsKey(key)) {
                    continue
                }
                removeList.add(key)
            }
            if (addList.isNotEmpty() || removeList.isNotEmpty()) {
                for (id in removeList) {
                    usedCache.remove(id)
                }
                for (bean in addList) {
                    // The network comes first; the stored copy is used only when the fetch returns
                    // null.
                    val items = fetchAndCacheItems(bean) ?: loadCachedItems(bean)
                    // When both sources give nothing, an id already in the cache keeps its old
                    // items, and a new id is left out.
                    if (!items.isNullOrEmpty()) {
                        usedCache[bean.subscribedetailid] = bean to items.toList()
                    }
                }
            }
            cachedReminders = usedCache
        }

        // Runs on every path, including the empty case, so the grouped map always matches the new
        // cache before the job restarts.
        regroupByDate()
        ReminderNotificationScheduler.restartJob()
    }

    // 拉取并缓存
    suspend fun fetchAndCacheItems(bean: SubScribeBean): Array<SubscribeReminderItemBean>? = withContext(Dispatchers.IO) {
        // Only `reminder`-template subscriptions with a non-blank URL are fetched. Anything else
        // yields null, so the caller tries the database.
        if (bean.template != "reminder" || !bean.apiurl.hasText()) {
            return@withContext null
        }
        // A null result, an unsuccessful result or a missing content all return null without
        // changing the stored row.
        val result = HttpHelper.getJson<SubscribeReminderItemWrapper>(bean.apiurl!!, null, null, true, JsonResultItemsType.type)
        if (result == null || !result.success || result.content == null) {
            return@withContext null
        }
        val json = GsonUtil.toJson(result.content!!.items)
        // The row is cleared and then inserted, so each user and subscription pair keeps a single
        // stored copy.
        cacheDao.clearById(LoginManager.currentUserIdInt ?: 0, bean.id)
        // When serialisation gives null, an empty string is stored. `loadCachedItems` then treats
        // that row as having no content.
        val item = SubscribeReminderCacheItem(0, bean.id, LoginManager.currentUserIdInt ?: 0, json ?: "")
        cacheDao.insert(item)
        result.content!!.items
    }

    // 读取缓存
    suspend fun loadCachedItems(bean: SubScribeBean): Array<SubscribeReminderItemBean>? = withContext(Dispatchers.IO) {
        // Unlike the fetch, this needs no `apiurl`, so stored items remain readable for any
        // `reminder`-template bean.
        if (bean.template != "reminder") {
            return@withContext null
        }
        val entity = cacheDao.getById(LoginManager.currentUserIdInt ?: 0, bean.id)
        if (entity != null && entity.content.hasText()) {
            try {
                val content = entity.content
                return@withContext if (TextUtils.isEmpty(content)) null else GsonUtil.getGson().fromJson<Array<SubscribeReminderItemBean>?>(content!!, ReminderItemArrayType.type)
            } catch (e: Exception) {
                return@withContext null
            }
        }
        null
    }

    // 提供按日期分组后的提醒信息Map
    fun regroupByDate() {
        val currentReminders = cachedReminders
        // A null or empty cache sets `remindersByDate` to null rather than to an empty map.
        if (currentReminders.isNullOrEmpty()) {
            remindersByDate = null
            return
        }
        val todoPairs = mutableListOf<Pair<SubScribeBean, SubscribeReminderItemBean>>()
        for ((bean, itemList) in currentReminders.values) {
            todoPairs.addAll(itemList.map { item -> bean to item })
        }
        // Items with a blank title or no start time are dropped, so each kept item has a non-null
        // grouping key.
        val validPairs = todoPairs.filter { (_, item) ->
            item.title.hasText() && item.startTime != null
        }
        val groupedMap = mutableMapOf<String, MutableList<Pair<SubScribeBean, SubscribeReminderItemBean>>>()
        for ((bean, item) in validPairs) {
            // The grouping key is whatever string `ReminderUtils.formatYearMonth` returns for the
            // start time. Items with the same string share one list, in cache iteration order.
            val yearMonth = ReminderUtils.formatYearMonth(item.startTime!!)
            groupedMap.getOrPut(yearMonth) { mutableListOf() }.add(bean to item)
        }
        remindersByDate = groupedMap
    }

    // 收集指定时间范围内（左闭右开）的所有订阅提醒项
    fun collectRemindersBetween(startTime: DateTime, endTime: DateTime): List<ReminderInfoItem> {
        val res = mutableListOf<ReminderInfoItem>()
        // This reads `cachedReminders` directly, not the grouped map. A null cache gives an empty
        // list.
        cachedReminders?.forEach { (_, pair) ->
            val subscribeBean = pair.first
            val incomingSubscribeReminders = pair.second
            for (subscribeReminder in incomingSubscribeReminders) {
                if (subscribeReminder.startTime == null) continue
                val cmpStart = subscribeReminder.startTime!!.compareTo(startTime)
                val cmpEnd = subscribeReminder.startTime!!.compareTo(endTime)
                // The range is half-open. For a range from 09:00 to 10:00, an item at 09:00 is
                // included and one at exactly 10:00 is left out.
                if (cmpStart >= 0 && cmpEnd < 0) { // [startTime, endTime)
                    val title = subscribeReminder.title.orEmpty()
                    if (title.isEmpty()) continue
                    // Each item becomes a fresh `SUBSCRIBE`-type reminder with `NEVER` repeat, so
                    // it yields one occurrence. A null `remind` defaults to `[-1]`.
                    val r = Reminder(
                        0, 0, -1, 0, null, 0,
                        title,
                        subscribeReminder.startTime!!,
                        subscribeReminder.endTime,
                        false,
                        subscribeReminder.remind ?: intArrayOf(-1),
                        null, null, null, ReminderType.SUBSCRIBE, null, 0,
                        DateTime(),
                        false, null, true,
                        Reminder.Repeat(RepeatFrequence.NEVER, 0, IntArray(0), IntArray(0), 0, IntArray(0), 0, null),
                        null,
                        "url:" + subscribeReminder.url,
                        SettingViewModel.SettingsAccessor.firstDayLocal,
                        null, null
                    ).let { rem ->
                        rem.url = subscribeReminder.url
                        // The URL and the source subscription are attached after construction, so
                        // later code can trace the reminder back to its subscription.
                        rem.subscribeBean = subscribeBean
                        rem
                    }
                    // A new group is built per item, named after the subscription and owned by the
                    // current user id, or 0 when there is none.
                    val group = ReminderGroup(
                        0, 0,
                        LoginManager.currentUserIdInt ?: 0,
                        null,
                        subscribeBean.name.orEmpty(),
                        0, false,
                        LoginManager.currentUserIdInt ?: 0,
                        0, ReminderGroupAuthority.READ_WRITE, null
                    )
                    // Alert times are computed from the start time and `remind` offsets in the
                    // reminder's zone. The first entry gives the expanded reminder's time, or null
                    // if the list is empty.
                    val items = ReminderExpander.buildRemindItemsInZone(r.startTime, r.remind, RecurrenceUtils.getReminderZone(r))
                    val first = items.firstOrNull()
                    val props = ExpandedReminder(
                        0,
                        subscribeReminder.startTime!!,
                        first?.remindTime,
                        items,
                        0, 0, ReminderType.SUBSCRIBE, null,
                        subscribeReminder.title!!,
                        r.repeat,
                        "", 0, false,
                        LoginManager.currentUserIdInt ?: 0
                    )
                    // Each entry bundles the built reminder, its group and its expanded
                    // properties. Nothing is cached, so every call builds new objects.
                    res.add(ReminderInfoItem(r, group, props))
                }
            }
        }
        return res
    }
}
