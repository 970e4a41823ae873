/*
 * Maps each date of a year to a rest or work day. A year's data is read from a JSON string saved
 * in shared preferences, with bundled raw files used for 2019 and 2020 when nothing is saved.
 * getHolidaysByYear fills holidayByDate lazily, one year at a time. fetchYearHolidays downloads a
 * year on a coroutine, merges it into holidayTypes and saves it under the same preference key that
 * loadYearHolidays reads. The one shared instance comes from getInstance.
 */
package com.jalvanex.yunrili.helper

import android.text.TextUtils
import android.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.Holiday
import com.jalvanex.yunrili.data.bean.HolidayType
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.StringUtils
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HolidayManager private constructor() {
    /**
     * Keys are built as "y<year>-<entry>" by convertHoliday.
     */
    internal val holidayTypes = HashMap<String, HolidayType?>()

    /**
     * Keyed by Triple(year, month, day), and holds every year loaded so far.
     */
    private val holidayByDate = HashMap<Triple<Int, Int, Int>, HolidayType?>()

    fun getHolidaysByYear(year: Int): Map<Triple<Int, Int, Int>, HolidayType?> {
        // A year is loaded only while it has no entries here, so a load that gives null or an
        // empty map is tried again on the next call.
        if (holidayByDate.filterKeys { (y, _, _) ->
            y == year
        }.isEmpty()) {
            loadYearHolidays(year.toString())?.let {
                it.forEach { (key, type) ->
                    if (key.length == 11) {
                        // Of an 11-character key, characters 7–8 are the month and 9–10 the day,
                        // and character 6 is not read. For example, a key ending in 1001 gives
                        // month 10, day 1. Keys of any other length are skipped, and these digits
                        // are parsed without a guard.
                        val month = key.substring(7, 9).toInt()
                        val date = key.substring(9, 11).toInt()
                        holidayByDate[Triple(year, month, date)] = type
                    }
                }
            }
        }
        // The whole shared map is returned, with every year loaded so far, not just the one asked
        // for.
        return holidayByDate
    }

    companion object {
        /**
         * Volatile, so the double-checked lock in getInstance never hands out a half-built
         * instance to another thread.
         */
        @Volatile
        private var instance: HolidayManager? = null

        fun getInstance(): HolidayManager {
            if (instance == null) {
                synchronized(HolidayManager::class.java) {
                    if (instance == null) {
                        instance = HolidayManager()
                    }
                }
            }
            return instance!!
        }

        /**
         * Rest dates are written before work dates, so an entry found in both lists ends up as
         * work.
         */
        private fun convertHoliday(holiday: Holiday): ArrayMap<String, HolidayType> {
            val holidayMap = ArrayMap<String, HolidayType>()
            holiday.rest?.forEach { rest ->
                holidayMap["y"+holiday.year+"-"+rest] = HolidayType.rest
            }
            holiday.work?.forEach { work ->
                holidayMap["y"+holiday.year+"-"+work] = HolidayType.work
            }
            return holidayMap
        }

        private fun loadYearHolidays(year: String): ArrayMap<String, HolidayType>? {
            try {
                // A saved string always wins. The bundled raw files are read only when nothing is
                // saved for 2019 or 2020.
                val oldJson = SpUtils.getValue(MainApplication.context, "localHoliday$year", "") as String
                return when {
                    TextUtils.isEmpty(oldJson) && year == "2019" -> {
                        val json2019 = MainApplication.context.resources.openRawResource(R.raw.holiday2019).bufferedReader().use { it.readText() }
                        convertHoliday(Gson().fromJson(json2019, Holiday::class.java))
                    }
                    TextUtils.isEmpty(oldJson) && year == "2020" -> {
                        val json2020 = MainApplication.context.resources.openRawResource(R.raw.holiday2020).bufferedReader().use { it.readText() }
                        convertHoliday(Gson().fromJson(json2020, Holiday::class.java))
                    }
                    else -> {
                        val type: Type = object : TypeToken<ArrayMap<String, HolidayType?>>() {}.type
                        Gson().fromJson(oldJson, type) as ArrayMap<String, HolidayType>?
                    }
                }
            } catch (ignored: Exception) {
                // Missing or unreadable data yields null
            }
            // Reached only when reading or parsing throws, so callers see null for missing or
            // broken data.
            return null
        }

        fun fetchYearHolidays(holidayManager: HolidayManager, year: String) {
            // Every "year" in the configured template is replaced by the year argument before the
            // URL is built.
            val holidayUrlTemplate = CloudConfig.getApi("holiday")
            val holidayUrl = Api.toRequestUrl(holidayUrlTemplate.replace("year", year))
            // Returns at once. The request runs on the IO dispatcher, and the block after
            // withContext runs back on the main scope.
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    val type: Type = object : TypeToken<JsonResult<Holiday>?>() {}.type
                    withContext(Dispatchers.IO) {
                        val json = HttpHelper.getWithRetry(holidayUrl, null, null, true)
                        try {
                            // An invalid response is reported through the catch below
                            if (!StringUtils.isValid(json)) {
                                // A response that fails the validity check becomes a logged
                                // exception, and null means no update happens.
                                throw NullPointerException()
                            }
                            val text = json!!
                            if (TextUtils.isEmpty(text)) {
                                null
                            } else {
                                GsonUtil.gson.fromJson<JsonResult<Holiday>?>(text, type)
                            }
                        } catch (e: Exception) {
                            LogUtils.log(HttpHelper.TAG, e.message)
                            null
                        }
                    }
                }?.let {
                    val holiday = it.content
                    if (holiday != null) {
                        val holidays = convertHoliday(holiday)
                        // An empty result changes nothing. The data is saved under the year the
                        // response names, not the year requested. holidayByDate is not touched
                        // here, so a year already cached there keeps its earlier entries.
                        if (holidays.size > 0) {
                            for ((key, value) in holidays) {
                                holidayManager.holidayTypes[key] = value
                            }
                            SpUtils.putValue(MainApplication.context, "localHoliday${holiday.year}",
                                    Gson().toJson(holidays))
                        }
                    }
                }
            }
        }
    }
}
