/*
 * Fetches today's and tomorrow's traffic-restriction entries for subscription 4 and draws them
 * into every instance of this home-screen widget. onWidgetsUpdated reads the stored city name and
 * awaits fetchTrafficLimits. Only when that returns a pair does it call updateWidget for each
 * widget id. fetchTrafficLimits wraps an asynchronous OkHttp call as a suspend function that runs
 * on the IO dispatcher and turns every failure into null. updateWidget applies per-widget theme
 * and opacity settings, fills the texts, attaches the refresh, settings and content click intents,
 * and pushes the views to the AppWidgetManager.
 */
package com.jalvanex.yunrili.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.RemoteViews

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.TrafficLimitBean
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.helper.SubscribeRepo
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.StringUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import com.jalvanex.yunrili.vm.BaseRequestViewModel

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.joda.time.DateTime

class TrafficLimitWidget: BaseWidget() {

    companion object TrafficLimitUpdater {
        private val TAG = TrafficLimitWidget::class.java.simpleName

        /**
         * The subclass keeps the full generic type at runtime, so Gson can parse the nested
         * JsonResult of an array, which type erasure would otherwise hide.
         */
        private class TrafficLimitResultType : TypeToken<JsonResult<Array<TrafficLimitBean>>>()

        suspend fun fetchTrafficLimits(): Pair<TrafficLimitBean, TrafficLimitBean>? = withContext(Dispatchers.IO) {
            /**
             * The locally stored subscription detail for id 4 is tried first; the repository
             * lookup runs only when the local one returns null.
             */
            val subscribeBean = SubscribeRepo.getLocalSubscribeDetail(4)
                    ?: SubscribeRepo.getSubscribeDetail(4)
            /**
             * A missing subscription or a blank apiurl ends the fetch with null, and callers then
             * leave the widgets unchanged.
             */
            if (subscribeBean == null || !StringUtils.isNotEmpty(subscribeBean.apiurl)) {
                return@withContext null
            }
            /**
             * Every {date} placeholder in the subscription's URL is replaced with today's local
             * date in yyyy-MM-dd form before the common request parameters are added.
             */
            val url = BaseRequestViewModel.buildRequestUrl(subscribeBean.apiurl!!.replace("{date}", DateTime().toString("yyyy-MM-dd")))
            val type = TrafficLimitResultType().type
            val res = suspendCancellableCoroutine<JsonResult<Array<TrafficLimitBean>>?> { cont ->
                val request = Request.Builder().url(url).build()
                val call = HttpHelper.okHttpClient.newCall(request)
                // Cancelling the coroutine also cancels the HTTP call, so an abandoned widget
                // update does not keep the request running.
                cont.invokeOnCancellation { call.cancel() }
                // The call is only enqueued when the coroutine was not already cancelled while the
                // request was being built.
                if (cont.isActive) {
                    call.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            LogUtils.error(HttpHelper.TAG, e.toString())
                            cont.resume(null)
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // 非成功响应或空内容时以 null 恢复协程
                            if (response.isSuccessful) {
                                val body = response.body()?.string()
                                if (body != null && StringUtils.isNotEmpty(body)) {
                                    try {
                                        // The type captured before the callback is used; the
                                        // inline TypeToken is only a fallback for when that type
                                        // is null.
                                        val parseType = type
                                                ?: object : TypeToken<JsonResult<Array<TrafficLimitBean>>>() {}.type
                                        val result: JsonResult<Array<TrafficLimitBean>>? =
                                                if (TextUtils.isEmpty(body)) null
                                                else GsonUtil.gson.fromJson(body, parseType)
                                        // Resuming here makes the continuation inactive, so the
                                        // isActive check after close does not resume it a second
                                        // time.
                                        cont.resume(result)
                                    } catch (e: Exception) {
                                        LogUtils.error(HttpHelper.TAG, e.toString())
                                        cont.resume(null)
                                    }
                                }
                            }
                            // The response is closed on every path through onResponse; the
                            // following guard then resumes with null only when no branch above
                            // resumed, such as a non-2xx status, a null body or an empty body.
                            response.close()
                            if (cont.isActive) cont.resume(null)
                        }
                    })
                }
            }
            val data = res?.content
            /**
             * The result is accepted only with the success flag set and exactly two entries, read
             * as today then tomorrow; one or three entries give null.
             */
            if (res != null && res.success && data != null && data.size == 2) {
                Pair(data[0], data[1])
            } else null
        }

        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, cityName: String, todayData: TrafficLimitBean, tomorrowData: TrafficLimitBean) {
            val views = RemoteViews(context.packageName, R.layout.widget_traffic_limit)
            val settings = WidgetUtil.loadWidgetSettings(context, TrafficLimitWidget::class.java, appWidgetId)
            // Theme defaults to 1 and opacity to 40; a stored value that is not an integer keeps
            // the default through toIntOrNull.
            var theme = 1
            try {
                val value = settings["theme"]
                if (StringUtils.isNotEmpty(value)) {
                    theme = value!!.toIntOrNull() ?: theme
                }
            } catch (e: Exception) {
                LogUtils.error(settings.tag, e.toString())
            }
            var opacity = 40
            try {
                val value = settings["opacity"]
                if (StringUtils.isNotEmpty(value)) {
                    opacity = value!!.toIntOrNull() ?: opacity
                }
            } catch (e: Exception) {
                LogUtils.error(settings.tag, e.toString())
            }
            // WidgetTheme supplies the background image and the primary and secondary text colours
            // used below.
            val widgetTheme = WidgetTheme(context, theme, opacity)

            // Theme 1 uses the widget's own accent colour and any other theme uses colorPrimary;
            // the accent marks today's rows and both buttons, while tomorrow's rows get the
            // secondary colour.
            val accentColor = context.resources.getColor(
                    if (theme == 1)
                        R.color.widget_traffic_limit_accent_color
                    else
                        R.color.colorPrimary
            )

            views.setImageViewResource(R.id.iv_corner_bg, widgetTheme.background)
            views.setTextColor(R.id.tv_title, widgetTheme.primaryTextColor)
            views.setTextColor(R.id.tv_city_name, widgetTheme.primaryTextColor)
            views.setTextColor(R.id.tv_tomorrow_title, widgetTheme.secondaryTextColor)
            views.setTextColor(R.id.tv_tomorrow_str, widgetTheme.secondaryTextColor)
            views.setTextColor(R.id.tv_tomorrow_res, widgetTheme.secondaryTextColor)
            views.setTextColor(R.id.tv_today_title, accentColor)
            views.setTextColor(R.id.tv_today_str, accentColor)
            views.setTextColor(R.id.tv_today_res, accentColor)
            views.setTextColor(R.id.tv_refresh, accentColor)
            views.setTextColor(R.id.tv_setting, accentColor)

            //显示城市名称和限行信息
            views.setTextViewText(R.id.tv_city_name, cityName)
            views.setTextViewText(R.id.tv_today_str, todayData.dateDesc)
            views.setTextViewText(R.id.tv_today_res, todayData.limitNum)
            views.setTextViewText(R.id.tv_tomorrow_str, tomorrowData.dateDesc)
            views.setTextViewText(R.id.tv_tomorrow_res, tomorrowData.limitNum)

            //刷新按钮intent
            val refreshIntent = Intent(context, TrafficLimitWidget::class.java)
                    .setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
            // The refresh broadcast carries the ids of every instance of this provider, not only
            // appWidgetId, so one tap refreshes all of them.
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, TrafficLimitWidget::class.java))
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            // The request code packs the widget id with slot 0, keeping each widget's refresh
            // PendingIntent distinct; FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            val refreshPi = PendingIntent.getBroadcast(context,
                    WidgetUtil.packBits(appWidgetId, 0, 2),
                    refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.tv_refresh, refreshPi)

            //设置按钮intent
            val settingIntent = Intent(Intent.ACTION_VIEW, Uri.parse("yunrili://subscribe?id=4&type=2")).apply {
                // NEW_TASK is needed because the activity is started from outside any activity
                // context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val settingPi = PendingIntent.getActivity(context,
                    WidgetUtil.packBits(appWidgetId, 1, 2),
                    settingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.tv_setting, settingPi)

            //内容点击intent
            val contentIntent = Intent(Intent.ACTION_VIEW, Uri.parse("yunrili://subscribe?id=4&type=1")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val contentPi = PendingIntent.getActivity(context,
                    WidgetUtil.packBits(appWidgetId, 1, 2),
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.ll_content_root, contentPi)
            // The whole RemoteViews is pushed, replacing everything the widget showed before.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Both overrides are empty; all fetching and drawing for this widget goes through
     * onWidgetsUpdated.
     */
    override suspend fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, action: String?) {
        //do nothing
    }

    override fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        //do nothing
    }

    override fun onWidgetsUpdated(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // The coroutine starts on the main dispatcher; fetchTrafficLimits switches to IO itself,
        // so updateWidget runs back on main.
        MainScope().launch {
            val cityName = try {
                // A missing value, or one that is not a String and fails the cast, falls back to
                // an empty city name.
                SpUtils.getValue("trafficlimitcityname", "") as String
            } catch (e: Exception) {
                LogUtils.error(TAG, e.toString())
                ""
            }
            val response = TrafficLimitUpdater.fetchTrafficLimits()
            // When the fetch yields null, no widget is updated and each keeps its previous
            // content.
            if (response != null) {
                val todayData = response.first
                val tomorrowData = response.second
                for (appWidgetId in appWidgetIds) {
                    TrafficLimitUpdater.updateWidget(context, appWidgetManager, appWidgetId, cityName, todayData, tomorrowData)
                }
            }
        }
    }

}
