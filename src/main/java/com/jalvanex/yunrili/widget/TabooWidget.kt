/*
 * Draws a home-screen widget showing today's solar and lunar date, a ganzhi and shichen line, and
 * the day's 宜/忌 text from a Taboo record. On an update broadcast, onWidgetsUpdated starts a
 * background coroutine that calls loadDisplayData. That call builds both date strings and gets the
 * Taboo from a per-year JSON map cached in SpUtils. On a cache miss it makes an HTTP request
 * instead and writes the non-empty result back to that cache. With a Taboo in hand, updateWidget
 * applies each widget's own theme and pushes its RemoteViews; without one, the widgets are left as
 * they were.
 */
package com.jalvanex.yunrili.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.Taboo
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.SubscribeRepo
import com.jalvanex.yunrili.utils.AppWidgetUpdater
import com.jalvanex.yunrili.utils.ChineseCalendar
import com.jalvanex.yunrili.utils.DateKeys
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import com.jalvanex.yunrili.vm.BaseRequestViewModel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 今日宜忌桌面小工具。
 */
class TabooWidget : BaseWidget() {

    companion object {
        private val TAG: String = TabooWidget::class.java.simpleName

        /**
         * Returns (lunar line, ganzhi line, taboo or null); both strings derive from the single
         * DateTime captured on entry.
         */
        suspend fun loadDisplayData(): Triple<String, String, Taboo?> = withContext(Dispatchers.IO) {
            val today = DateTime()
            val y = today.year
            val m = today.monthOfYear
            val d = today.dayOfMonth

            val yearGZ = ChineseCalendar.yearGanZhi(y, m, d)
            val monthGZ = ChineseCalendar.monthGanZhi(y, m, d)
            val dayGZ = ChineseCalendar.dayGanZhi(y, m, d)
            val shichen = ChineseCalendar.currentShichen()
            val zodiac = ChineseCalendar.zodiacAnimal(y, m, d)

            // The lunar conversion uses today's local midnight, so the time of day cannot shift
            // the lunar date.
            val lunarDate = LunarDate(DateTime(y, m, d, 0, 0, DateTimeZone.getDefault()).millis)
            val lunarStr = "农历" + LunarFormatter.format(lunarDate.lunarYear, lunarDate.lunarMonth, lunarDate.lunarDay)
            // Layout is <yearGZ><zodiac>年 <monthGZ>月 <dayGZ>日 <shichen>, with single spaces
            // between the parts.
            val dateCurrent = yearGZ + zodiac + "年 " + monthGZ + "月 " + dayGZ + "日 " + shichen

            // Single-letter M and d print without zero padding, e.g. 3月5日 for the fifth of March.
            val solar = today.toString("M'月'd'日")
            // Joda dayOfWeek runs from 1 (Monday) to 7 (Sunday), so subtracting 1 makes Monday
            // index 0 of weekdayChars.
            val week = "星期" + ChineseCalendar.weekdayChars[today.dayOfWeek - 1]
            val lunar = "$solar $week $lunarStr"

            val taboo = withContext(Dispatchers.IO) {
                // 先读当年缓存，命中当天数据则直接返回
                var cachedTaboo: Taboo? = null
                // The key is "Taboo" plus the year, e.g. Taboo2024, holding one JSON map per year;
                // an absent key returns the default "", which skips parsing.
                val tabooMapStr = SpUtils.getValue("Taboo" + today.year, "") as String
                if (tabooMapStr.isNotEmpty()) {
                    // The TypeToken subclass carries the generic type so Gson builds Taboo values
                    // instead of untyped maps.
                    val tabooMap: Map<String, Taboo>? = Gson().fromJson<Map<String, Taboo>>(tabooMapStr, TabooMapTypeToken().type)
                    // Entries are keyed by DateKeys.formatKey(today, "d"); a missing key leaves
                    // cachedTaboo null and falls through to the network.
                    if (tabooMap != null) cachedTaboo = tabooMap[DateKeys.formatKey(today, "d")]
                }
                if (cachedTaboo != null) return@withContext cachedTaboo

                // The locally stored subscription detail for id 2 is tried first;
                // SubscribeRepo.getSubscribeDetail is asked only when none is stored.
                var s = SubscribeRepo.getLocalSubscribeDetail(2)
                if (s == null) s = SubscribeRepo.getSubscribeDetail(2)
                // With no subscription or no apiurl the result is null, and onWidgetsUpdated then
                // skips rendering.
                if (s == null || !UiUtils.isNotEmpty(s.apiurl)) return@withContext null
                // The {year} placeholder is replaced with the current year, matching the per-year
                // cache key used above and below.
                val requestUrl = BaseRequestViewModel.buildRequestUrl(s.apiurl!!.replace("{year}", y.toString()))
                // This block wraps OkHttp's callback-based enqueue in a suspend call. Every path
                // resumes with a parsed JsonResult or null, so network and parse failures never
                // throw to the caller.
                val result = suspendCancellableCoroutine<JsonResult<Map<String, Taboo>>?> { cont ->
                    val request = Request.Builder().url(requestUrl).build()
                    val call = HttpHelper.okHttpClient.newCall(request)
                    // Cancelling the coroutine also cancels the in-flight HTTP call.
                    cont.invokeOnCancellation { call.cancel() }
                    if (cont.isActive) {
                        call.enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                LogUtils.error(HttpHelper.TAG, e.toString())
                                // An I/O failure resumes with null, which ends in a null taboo.
                                cont.resume(null)
                            }
                            override fun onResponse(call: Call, response: Response) {
                                if (response.isSuccessful) {
                                    response.body()?.let { body ->
                                        val json = body.string()
                                        if (UiUtils.isNotEmpty(json)) {
                                            try {
                                                // The anonymous subclass captures the nested generic
                                                // type JsonResult<Map<String, Taboo>> for Gson.
                                                val type = object : TypeToken<JsonResult<Map<String, Taboo>>>() {}.type
                                                val jsonResult: JsonResult<Map<String, Taboo>>? =
                                                    if (TextUtils.isEmpty(json)) null
                                                    else GsonUtil.getGson().fromJson<JsonResult<Map<String, Taboo>>>(json, type)
                                                cont.resume(jsonResult)
                                            } catch (e: Exception) {
                                                LogUtils.error(HttpHelper.TAG, e.toString())
                                                // Malformed JSON is logged and then handled the same
                                                // way as a failed request.
                                                cont.resume(null)
                                            }
                                        }
                                    }
                                }
                                response.close()
                                // This line covers non-2xx responses, a missing body and empty
                                // text, none of which resumed above. The isActive check stops a
                                // second resume when parsing already resumed the continuation.
                                if (cont.isActive) cont.resume(null)
                            }
                        })
                    }
                }
                // Only a successful result with a non-empty map is stored or used; an empty map is
                // not cached, so the next update queries the network again.
                if (result != null && result.success && result.content != null) {
                    if (!result.content!!.isEmpty()) {
                        GsonUtil.toJson(result.content)?.let { json ->
                            SpUtils.putValue("Taboo" + today.year, json)
                        }
                        // Today's entry is looked up in the freshly fetched map and may itself be
                        // null.
                        return@withContext result.content!![DateKeys.formatKey(DateTime(), "d")]
                    }
                }
                null
            }
            Triple(lunar, dateCurrent, taboo)
        }

        /**
         * 今日宜忌 Widget 更新。
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, taboo: Taboo, lunar: String, dateCurrent: String) {
            // Builds and pushes the complete view for one widget id; the caller guarantees a
            // non-null Taboo.
            val views = RemoteViews(context.packageName, R.layout.widget_taboo)

            // Theme and opacity are read per widget id; a missing, empty or non-numeric value
            // keeps the default 1 or 40.
            val widgetSettings = WidgetUtil.loadWidgetSettings(context, TabooWidget::class.java, appWidgetId)
            var theme = 1
            var transparency = 40
            try { val value = widgetSettings["theme"]; if (UiUtils.isNotEmpty(value)) theme = value!!.toIntOrNull() ?: 1 }
            catch (e: Exception) { LogUtils.error(widgetSettings.tag, e.toString()) }
            try { val value = widgetSettings["opacity"]; if (UiUtils.isNotEmpty(value)) transparency = value!!.toIntOrNull() ?: 40 }
            catch (e: Exception) { LogUtils.error(widgetSettings.tag, e.toString()) }
            // WidgetTheme supplies the background resource and text color applied below.
            val widgetTheme = WidgetTheme(context, theme, transparency)

            views.setImageViewResource(R.id.iv_background, widgetTheme.background)
            views.setTextColor(R.id.tv_lunar, widgetTheme.primaryTextColor)
            views.setTextColor(R.id.tv_lunar_detail, widgetTheme.primaryTextColor)
            views.setTextColor(R.id.tv_yi, widgetTheme.primaryTextColor)
            views.setTextColor(R.id.tv_ji, widgetTheme.primaryTextColor)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("yunrili://subscribe?id=2&type=1"))
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from outside an
            // activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            views.setOnClickPendingIntent(R.id.ll_root, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))

            views.setTextViewText(R.id.tv_lunar, lunar)
            views.setTextViewText(R.id.tv_lunar_detail, dateCurrent)

            // Each 宜/忌 row is hidden when its text is null or empty, so a day with only one list
            // shows a single row.
            if (TextUtils.isEmpty(taboo.y)) views.setViewVisibility(R.id.ll_y_root, View.GONE)
            else { views.setViewVisibility(R.id.ll_y_root, View.VISIBLE); views.setTextViewText(R.id.tv_yi, taboo.y) }
            if (TextUtils.isEmpty(taboo.j)) views.setViewVisibility(R.id.ll_j_root, View.GONE)
            else { views.setViewVisibility(R.id.ll_j_root, View.VISIBLE); views.setTextViewText(R.id.tv_ji, taboo.j) }

            // updateAppWidget replaces the widget's entire view with these RemoteViews.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Data is loaded once and shared by every id in the batch; the work runs on Dispatchers.IO in
     * GlobalScope, apart from this call's lifetime. A null taboo skips all rendering, so the
     * widgets keep their previous content.
     */
    override fun onWidgetsUpdated(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onWidgetsUpdated(context, appWidgetManager, appWidgetIds)
        GlobalScope.launch(Dispatchers.IO) {
            val (lunar, dateCurrent, taboo) = loadDisplayData()
            taboo?.let { t ->
                if (appWidgetIds != null) {
                    for (appWidgetId in appWidgetIds) updateWidget(context, appWidgetManager, appWidgetId, t, lunar, dateCurrent)
                }
            }
        }
    }

    override suspend fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, action: String?) {
        // 由 onWidgetsUpdated 统一加载数据和渲染
    }

    override fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {}

    private var lastAction: String? = null
    /**
     * The action is recorded before the base class handles the broadcast, and
     * AppWidgetUpdater.dispatchUpdate receives the same intent afterwards.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        lastAction = intent?.action
        super.onReceive(context, intent)
        AppWidgetUpdater.dispatchUpdate(this, context, intent)
    }
}
