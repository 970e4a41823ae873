/*
 * Keeps one shared festival dataset. At construction it is read from a preference string or, when
 * that string is empty, from a bundled raw JSON resource. HolidayLoadTask replaces it after a
 * successful download. buildDateIndex turns the parsed lists into a map of prefixed keys stored in
 * wholeList, which findFestival reads to pick one festival for a date. The download path writes
 * the parsed content back into the preference, so the next construction reads that copy instead of
 * the raw resource.
 */
package com.jalvanex.yunrili.helper

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.Festival
import com.jalvanex.yunrili.data.bean.FestivalDateType
import com.jalvanex.yunrili.data.bean.FestivalList
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.utils.DateKeys
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 节假日数据仓库：负责本地缓存节假日数据，并封装下载与本地加载逻辑。
 */
class FestivalRepository {

    companion object {
        @Volatile
        private var instance: FestivalRepository? = null

        /**
         * Double-checked locking: the volatile field lets the unsynchronized first check see a
         * fully built instance, and the second check inside the lock stops two threads from each
         * creating one.
         */
        fun getInstance(): FestivalRepository {
            if (instance == null) {
                synchronized(FestivalRepository::class.java) {
                    if (instance == null) {
                        instance = FestivalRepository()
                    }
                }
            }
            return instance!!
        }

        // 重要节日优先，其次有链接的节日优先
        class FestivalComparator<T> : Comparator<T> {
            /**
             * Both arguments are cast to Festival, so comparing any other type throws
             * ClassCastException.
             */
            override fun compare(o1: T, o2: T): Int {
                // Not being important adds 2 and missing url adds 1, so scores run 0 to 3. An
                // important festival without url scores 1 and sorts before an unimportant one with
                // url, which scores 2.
                val o1Value = (if (!(o1 as Festival).isImportant) 2 else 0) + (if (!UiUtils.isNotEmpty(o1.url)) 1 else 0)
                val o2Value = (if (!(o2 as Festival).isImportant) 2 else 0) + (if (!UiUtils.isNotEmpty(o2.url)) 1 else 0)
                return o1Value.compareTo(o2Value)
            }
        }
    }

    /**
     * Declared before festivalList because that property's initializer calls loadFestivals, which
     * reads this delegate.
     */
    private var localFestival: String by Preference("localFestival", "")
    var festivalList: FestivalList? = loadFestivals()

    /**
     * Each festival is tagged with its date type, and all but by-name ones also get their map key
     * as date. The list is then stored under that key with a prefix of g, gw or l, or under b plus
     * the name. A gregorian entry keyed K lands under "gK". Lookups in findFestival only hit if
     * DateKeys produces keys in this same prefixed form.
     */
    fun buildDateIndex(list: FestivalList): HashMap<String, ArrayList<Festival?>> {
        val map = HashMap<String, ArrayList<Festival?>>()
        for ((key, value) in list.gregorian ?: emptyMap()) {
            // A null list is skipped entirely and never stored in the map.
            for (f in value ?: continue) {
                f ?: continue
                f.dateType = FestivalDateType.gregorian
                f.date = key
            }
            map["g$key"] = value
        }
        for ((key, value) in list.gregorianmonthweek ?: emptyMap()) {
            for (f in value ?: continue) {
                f ?: continue
                f.dateType = FestivalDateType.gregorianMonthWeek
                f.date = key
            }
            map["gw$key"] = value
        }
        for ((key, value) in list.lunar ?: emptyMap()) {
            for (f in value ?: continue) {
                f ?: continue
                f.dateType = FestivalDateType.lunar
                f.date = key
            }
            map["l$key"] = value
        }
        for (f in list.byname ?: emptyList()) {
            f ?: continue
            f.dateType = FestivalDateType.byName
            // Each by-name entry gets its own single-item list, so when names repeat only the last
            // festival with that name remains.
            map["b${f.name}"] = arrayListOf(f)
        }
        return map
    }

    private fun saveLocalFestival(json: String) {
        localFestival = json
    }

    /**
     * 下载最新节假日数据，成功后更新内存数据与本地缓存。
     */
    inner class HolidayLoadTask(private val url: String) {
        suspend fun load() {
            // The anonymous TypeToken subclass keeps the generic JsonResult<FestivalList> type
            // available to Gson at runtime.
            val typeToken = object : TypeToken<JsonResult<FestivalList>>() {}.type
            // Fetching and parsing run on the IO dispatcher. An empty body or a parse failure is
            // logged and yields null, which leaves the current data and the cache untouched.
            val result = withContext(Dispatchers.IO) {
                val json = HttpHelper.getWithRetry(url, null, null, true)
                try {
                    if (!UiUtils.isNotEmpty(json)) throw NullPointerException()
                    if (TextUtils.isEmpty(json)) return@withContext null
                    return@withContext GsonUtil.getGson().fromJson<JsonResult<FestivalList>>(json, typeToken)
                } catch (e: Exception) {
                    LogUtils.debug(HttpHelper.TAG, e.message)
                }
                return@withContext null
            }
            if (result != null) {
                val content = result.content
                if (content != null) {
                    // The index and name map are built before festivalList is swapped, so the
                    // assigned list already carries them.
                    content.wholeList = buildDateIndex(content)
                    content.byNameMap = content.byname.orEmpty().filterNotNull().filter { UiUtils.isNotEmpty(it.name) }.map { it.name!! to it }.toMap()
                    festivalList = content
                    saveLocalFestival(Gson().toJson(content))
                }
            }
        }
    }

    /**
     * 在公历/农历查找最重要的节日，兼容闰月。
     */
    fun findFestival(year: Int, month: Int, day: Int,
                     lunarYear: Int, lunarMonth: Int, lunarDay: Int,
                     leaps: Boolean): Festival? {
        // Returns null when nothing is loaded or the index is empty.
        val obj = festivalList ?: return null
        val wholeList = obj.wholeList
        if (wholeList.isNullOrEmpty()) return null
        var leapFestival: List<Festival?>? = null
        // When lKeys holds more than one key, the second is looked up first, ahead of the regular
        // lunar key.
        val lKeys = DateKeys.lunarKeys(lunarYear, lunarMonth, lunarDay, leaps)
        if (lKeys.size > 1) {
            leapFestival = wholeList[lKeys[1]]
            val festivalLeap = leapFestival?.firstOrNull { it?.isImportant == true }
            if (festivalLeap != null) return festivalLeap
        }
        // 农历节日
        val lFestival = wholeList[lKeys[0]]
        val lFirst = lFestival?.firstOrNull { it?.isImportant == true }
        if (lFirst != null) return lFirst
        // 公历节日(星期)
        val gwKey = DateKeys.weekKey(year, month, day)
        val gwFestival = wholeList[gwKey]
        val gwFirst = gwFestival?.firstOrNull { it?.isImportant == true }
        if (gwFirst != null) return gwFirst
        // 公历节日
        val gKey = DateKeys.gregorianKey(month, day)
        val gFestival = wholeList[gKey]
        val gFirst = gFestival?.firstOrNull { it?.isImportant == true }
        if (gFirst != null) return gFirst

        // The first entry may itself be null, since the lists hold nullable festivals.
        if (leapFestival != null && leapFestival.isNotEmpty()) return leapFestival[0]
        if (lFestival != null && lFestival.isNotEmpty()) return lFestival[0]
        if (gwFestival != null && gwFestival.isNotEmpty()) return gwFestival[0]
        if (gFestival != null && gFestival.isNotEmpty()) return gFestival[0]
        return null
    }

    /**
     * 加载本地节假日JSON并补全索引。
     */
    fun loadFestivals(): FestivalList? {
        try {
            val festivalsJson = localFestival
            // Only the raw-resource branch builds wholeList and byNameMap here; the cached-string
            // branch returns whatever Gson restores from the stored JSON.
            val festivalList = if (TextUtils.isEmpty(festivalsJson)) {
                val list = Gson().fromJson(
                    MainApplication.context.resources.openRawResource(R.raw.festival)
                        .bufferedReader().use { it.readText() },
                    FestivalList::class.java
                )
                list?.also {
                    it.wholeList = buildDateIndex(it)
                    it.byNameMap = it.byname.orEmpty().filterNotNull().filter { item -> UiUtils.isNotEmpty(item.name) }.map { item -> item.name!! to item }.toMap()
                }
            } else {
                Gson().fromJson(festivalsJson, FestivalList::class.java)
            }
            return festivalList
        } catch (e: Exception) {
        }
        return null
    }
}
