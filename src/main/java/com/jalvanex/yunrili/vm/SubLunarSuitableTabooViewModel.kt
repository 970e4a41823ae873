/*
 * Builds a card for the selected date that joins locally computed lunar and ganzhi text with that
 * day's taboo entry. ChineseCalendar, LunarDate and LunarFormatter produce the text. Taboo entries
 * come from a whole-year map cached in SpUtils under "Taboo" plus the year. When that cache is
 * empty, a placeholder card is shown first. Unless skipRemoteFetch is set, the year's map is then
 * fetched from the subscription's apiurl, and the day's entry is shown and the map is cached.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.Taboo
import com.jalvanex.yunrili.data.bean.TabooCardBean
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.ChineseCalendar
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.SpUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * 农历宜忌禁忌订阅 ViewModel
 * 端内本地计算 + 可选远端禁忌数据缓存。
 */
class SubLunarSuitableTabooViewModel : BaseRequestViewModel() {
    @JvmField var tabooCard = ObservableField<TabooCardBean>()
    /**
     * Set from runtimeLocalOnly; when true, a year with no cache only ever shows the placeholder
     * card.
     */
    private var skipRemoteFetch = false

    override fun onSubscribeBeanLoaded(bean: SubScribeBean, runtimeLocalOnly: Boolean) {
        subscribeBean = bean
        selectedItem = MultipleItem(bean.displaytype, bean.subscribedetailid)
        skipRemoteFetch = runtimeLocalOnly
        // Renders the card right away, so skipRemoteFetch must be assigned before this call.
        onDateSelected(SharedViewModel.getInstance().getSelectedDate())
    }

    override fun onDateSelected(time: DateTime) {
        val year = time.year
        val month = time.monthOfYear
        val day = time.dayOfMonth
        val ganZhiYear = ChineseCalendar.yearGanZhi(year, month, day)
        val ganZhiMonth = ChineseCalendar.monthGanZhi(year, month, day)
        val ganZhiDay = ChineseCalendar.dayGanZhi(year, month, day)
        // Takes no date arguments, so this part of the text does not follow the selected day.
        val eightCharacters = ChineseCalendar.currentShichen()
        val zodiac = ChineseCalendar.zodiacAnimal(year, month, day)
        // Uses noon local time of the selected day, so the time of day carried by the input does
        // not move the lunar conversion onto a neighbouring day.
        val lunar = LunarDate(DateTime(year, month, day, 12, 0, DateTimeZone.getDefault()).millis)
        val lunarName = "农历 " + LunarFormatter.format(lunar.year, lunar.month, lunar.day)
        // Produces "<year pillar><zodiac>年 <month pillar>月 <day pillar>日 <shichen>".
        val ganZhiAll = ganZhiYear + zodiac + "年 " + ganZhiMonth + "月 " + ganZhiDay + "日 " + eightCharacters

        // A non-empty string means the year's map was cached earlier. If that map has no entry for
        // the day, the card is left showing its previous value.
        val json = SpUtils.getValue("Taboo$year", "") as String
        if (json.isNotEmpty()) {
            val type = object : TypeToken<Map<String, Taboo>>() {}.type
            val map = Gson().fromJson<Map<String, Taboo>>(json, type)
            val taboo = map?.get(com.jalvanex.yunrili.utils.DateKeys.formatKey(time, "d"))
            if (taboo != null) {
                tabooCard.set(TabooCardBean(lunarName, ganZhiAll, taboo.setDefault()))
            }
        } else {
            // Placeholder with empty taboo text, so the lunar and ganzhi lines appear while the
            // remote data is still pending.
            tabooCard.set(TabooCardBean(lunarName, ganZhiAll, Taboo("", "").setDefault()))
            if (!skipRemoteFetch) {
                MainScope().launch {
                    try {
                        val requestType = object : TypeToken<JsonResult<Map<String, Taboo>>>() {}.type
                        val kotlinDeferred = CompletableDeferred<Map<String, Taboo>?>()
                        kotlinDeferred.start()
                        val bean = subscribeBean
                        if (bean != null) {
                            // 没有接口地址或请求无结果时以 null 完成
                            bean.apiurl?.let { apiurl ->
                                val api = buildRequestUrl(apiurl.replace("{year}", year.toString()))
                                val result = HttpHelper.getJson<Map<String, Taboo>>(api, null, null, true, requestType)
                                if (result != null) {
                                    kotlinDeferred.complete(if (result.success) result.content else null)
                                }
                            }
                        } else {
                            kotlinDeferred.complete(null)
                        }
                        // Only takes effect when no branch above completed the deferred, which
                        // keeps await from suspending forever.
                        kotlinDeferred.complete(null)
                        val map = kotlinDeferred.await()
                        val taboo = map?.get(com.jalvanex.yunrili.utils.DateKeys.formatKey(time, "d"))
                        if (taboo != null) {
                            tabooCard.set(TabooCardBean(lunarName, ganZhiAll, taboo.setDefault()))
                        }
                        // Stores the whole year's map, so later dates in the same year are served
                        // from the cache in the branch above; nothing is written if toJson returns
                        // null.
                        val yearJson = GsonUtil.toJson(map)
                        yearJson?.let {
                            SpUtils.putValue("Taboo$year", it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Left empty; this ViewModel rebuilds its card in onDateSelected instead.
     */
    override fun onDateChanged(time: DateTime) {}
}
