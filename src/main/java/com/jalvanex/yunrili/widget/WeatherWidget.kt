/*
 * Drives a home-screen weather widget: each refresh reads the widget's theme and opacity settings,
 * fetches weather, fills a RemoteViews layout and pushes it to AppWidgetManager. refreshWidget
 * branches on the action it is given. Minute-tick actions only redraw the clock once weather has
 * been shown in the current hour. Refresh and system-update actions show a spinner, restart a
 * repeating per-minute alarm and fetch weather. A per-widget, per-hour flag stored through
 * Preference records whether weather was filled, and it is cleared when WeatherHelper has no
 * cached weather; each widget update also broadcasts an update to CalendarWidget instances.
 */
package com.jalvanex.yunrili.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.WeatherInfo
import com.jalvanex.yunrili.helper.WeatherHelper
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.utils.AppWidgetUpdater
import com.jalvanex.yunrili.utils.ChineseCalendar
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.PackageInfoHelper
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.ResourceUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class WeatherWidget : BaseWidget() {

    companion object {
        /**
         * Returns the short date line (date, lunar date, weekday) and the Chinese calendar line.
         */
        fun formatDateHeader(date: DateTime): Pair<String, String> {
            // Works from the calendar fields of date; the lunar date is computed from local
            // midnight of that day in the default zone, so the time of day in date does not change
            // it.
            val year = date.year
            val month = date.monthOfYear
            val day = date.dayOfMonth
            val yearGZ = ChineseCalendar.yearGanZhi(year, month, day)
            val monthGZ = ChineseCalendar.monthGanZhi(year, month, day)
            val dayGZ = ChineseCalendar.dayGanZhi(year, month, day)
            // currentShichen takes no argument, so the hour branch reflects the current time
            // rather than the time carried by date.
            val shichen = ChineseCalendar.currentShichen()
            val shengxiao = ChineseCalendar.zodiacAnimal(year, month, day)
            val lunar = LunarDate(DateTime(year, month, day, 0, 0, DateTimeZone.getDefault()).millis)
            val lunarStr = LunarFormatter.format(lunar.year, lunar.month, lunar.day)
            val line2 = "${yearGZ}${shengxiao}年 ${monthGZ}月 ${dayGZ}日 $shichen"
            val weekdayChars = ChineseCalendar.weekdayChars
            // Joda dayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes
            // weekdayChars 0 to 6; for a Wednesday dayOfWeek is 3 and weekdayChars[2] is used. The
            // line reads MM-dd, then the lunar text, then 周 and the weekday character.
            val weekday = date.toString("MM-dd") + " $lunarStr 周${weekdayChars[date.dayOfWeek - 1]}"
            // The first value is the short line put in tv_date; the second, the Gan-Zhi line, is
            // not shown by this widget.
            return weekday to line2
        }
    }

    /**
     * Area code handed to WeatherHelper.fetchWeather on every fetch, read through the Preference
     * delegate with the shown default.
     */
    private var weatherAreaCode: String by Preference("weatherareacode", "101010100")

    override fun onReceive(context: Context, intent: Intent?) {
        // Sets the inherited mode to 0 before the base class processes the broadcast.
        mode = 0
        super.onReceive(context, intent)
        // Passes the weather-refresh action string so AppWidgetUpdater can react to that action
        // for this provider.
        AppWidgetUpdater.updateWidgetsOnAction(this, context, intent, "com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH")
    }

    override fun onWidgetsUpdated(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onWidgetsUpdated(context, appWidgetManager, appWidgetIds)

        // After the base handling, asks every CalendarWidget instance to update by sending it
        // CUSTOM_APPWIDGET_UPDATE with its current ids under the appWidgetIds extra; any failure
        // is swallowed so the weather update is not affected.
        try {
            val widgetIntent = Intent(context, CalendarWidget::class.java)
                .setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")

            val ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
            widgetIntent.putExtra("appWidgetIds", ids)

            context.sendBroadcast(widgetIntent)
        } catch (ignored: Exception) {
        }
    }

    override fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

    }

    /**
     * Adds refresh-button drawables to WidgetTheme, looked up by name on first use: theme 1
     * selects the night variant and any other value, including 0, selects the day variant.
     * getIdentifier returns 0 when no drawable of that name exists.
     */
    class WeatherTheme(context: Context, theme: Int, opacity: Int) : WidgetTheme(context, theme, opacity) {

        val primaryStaticBtnResource by lazy {
            if (theme != 1) {
                context.resources.getIdentifier("btn_widget_refresh_day", "drawable", context.packageName)
            } else {
                context.resources.getIdentifier("btn_widget_refresh_night", "drawable", context.packageName)
            }
        }
        private val primaryDynamicBtnResource by lazy {
            if (theme != 1) {
                context.resources.getIdentifier("rotate_progress_bar_day", "drawable", context.packageName)
            } else {
                context.resources.getIdentifier("rotate_progress_bar_night", "drawable", context.packageName)
            }
        }
    }

    override suspend fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, action: String?) {
        // All work runs on Dispatchers.Default, and the function returns only after the final
        // update, including the one-second delay for refresh actions.
        withContext(Dispatchers.Default) {
            // The key holds the widget id and the current hour, so the flag starts false for each
            // widget in every new hour. When the clock passes from 14:59 to 15:00, a new key is
            // read, and ticks cannot skip the fetch until a fetch in that hour has succeeded.
            val key = "weather-$appWidgetId-${DateTime().toString("yyyy-MM-dd-HH")}"
            // Delegated to Preference, so the assignments below are stored under key and carry
            // over to later calls.
            var isInit by Preference(key, false)

            // drop the flag when no cached weather is available
            if (isInit) {
                // Without cached weather a tick would only redraw the clock, so the flag is
                // cleared to force the fetch branch below.
                if (WeatherHelper.cachedWeather == null || WeatherHelper.cachedWeather?.second == null) {
                    isInit = false
                }
            }

            val settings = WidgetUtil.loadWidgetSettings(context, this@WeatherWidget.javaClass, appWidgetId)

            // Theme 1 is the fallback; a missing, empty or non-numeric setting keeps it because
            // toIntOrNull returns null.
            var theme = 1
            try {
                val tempTheme = settings["theme"]
                if (UiUtils.isNotEmpty(tempTheme)) {
                    theme = tempTheme!!.toIntOrNull() ?: theme
                }
            } catch (e: Exception) {
                LogUtils.error(settings.tag, e.toString())
            }

            // Opacity falls back to 40 in the same way as the theme.
            var opacity = 40
            try {
                val tempOpacity = settings["opacity"]
                if (UiUtils.isNotEmpty(tempOpacity)) {
                    opacity = tempOpacity!!.toIntOrNull() ?: opacity
                }
            } catch (e: Exception) {
                LogUtils.error(settings.tag, e.toString())
            }

            // A fresh RemoteViews is built on every call, so every view must be set again here;
            // the text colors apply whichever branch runs below.
            val rv = RemoteViews(context.packageName, R.layout.widget_weather)
            val wt = WeatherTheme(context, theme, opacity)
            rv.setImageViewResource(R.id.fl_container, wt.background)

            rv.setTextColor(R.id.tv_today_temp, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_today_aqi, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_today_desc, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_time, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_location, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_today_trend, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_date, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_date_1, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_date_2, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_date_3, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_range_1, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_range_2, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_range_3, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_symbol, wt.primaryTextColor)
            rv.setTextColor(R.id.tv_location_time, wt.primaryTextColor)
            rv.setImageViewResource(R.id.iv_refresh, wt.primaryStaticBtnResource)

            LogUtils.debug(WidgetUtil.TAG, "WeatherWidget $action ${DateTime().toString("HH:mm:ss")}")
            var weatherSet = false

            // Minute tick with weather already shown this hour: only the clock text changes and no
            // fetch is made.
            if (action == "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK" && isInit) {
                rv.setTextViewText(R.id.tv_time, DateTime().toString("HH:mm"))

                try {
                    // When WidgetTickService is not running, a one-shot exact alarm is set for the
                    // next full minute as a HALF_TIME_TICK. It uses request code 1, so it does not
                    // replace the repeating tick alarm, which uses 0.
                    if (!PackageInfoHelper.isServiceRunning(context, "com.jalvanex.yunrili.services.WidgetTickService")) {
                        val ids = AppWidgetManager.getInstance(context)
                            .getAppWidgetIds(ComponentName(context, WeatherWidget::class.java))

                        if (ids.isNotEmpty()) {
                            val nowInMillis = DateTime().millis
                            // align to the next full minute
                            val even60Seconds = (nowInMillis / (60 * 1000)) * (60 * 1000)
                            // For now = 125,500 ms: 125,500 / 60,000 gives 2, times 60,000 is
                            // 120,000, and adding 60,000 gives 180,000, the start of the next
                            // minute.
                            val next60Seconds = even60Seconds + 60 * 1000

                            val intent = Intent(context, WeatherWidget::class.java)
                            intent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_HALF_TIME_TICK"
                            intent.putExtra("appWidgetIds", ids)
                            val si = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            am.setExact(AlarmManager.RTC, next60Seconds, si)
                            LogUtils.debug("${WidgetUtil.TAG}", "AppWidgetAlarm ${WeatherWidget::class.java.name}" +
                                    " startAlarmOneTime${DateTime().toString("HH:mm:ss")}")
                        }
                    }
                } catch (ignored: Exception) {
                }
            } else if (action == "com.jalvanex.yunrili.CUSTOM_APPWIDGET_HALF_TIME_TICK" && isInit) {
                // A half tick from the one-shot alarm also only redraws the clock and schedules
                // nothing, so the next one can only come from a later TIME_TICK.
                rv.setTextViewText(R.id.tv_time, DateTime().toString("HH:mm"))

            } else {
                // Any other action, or a tick before weather has been shown this hour, reaches the
                // fetch below; only the refresh and system-update actions first show the loading
                // state and restart the minute alarm.
                if (action == "com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH" || action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
                    // show the loading indicator for the current theme
                    if (theme == 1) {
                        // Theme 1 shows the night spinner and theme 0 the day spinner; other theme
                        // values change neither.
                        rv.setViewVisibility(R.id.progress_bar_rotate_day, View.GONE)
                        rv.setViewVisibility(R.id.progress_bar_rotate_night, View.VISIBLE)
                    } else if (theme == 0) {
                        rv.setViewVisibility(R.id.progress_bar_rotate_day, View.VISIBLE)
                        rv.setViewVisibility(R.id.progress_bar_rotate_night, View.GONE)
                    }

                    rv.setViewVisibility(R.id.iv_refresh, View.GONE)
                    rv.setTextViewText(R.id.tv_time, DateTime().toString("HH:mm"))

                    // stop time tick
                    try {
                        // Cancelling matches a pending intent built the same way (component,
                        // action, request code 0); extras such as appWidgetIds take no part in
                        // that match.
                        val ids = AppWidgetManager.getInstance(context)
                            .getAppWidgetIds(ComponentName(context, WeatherWidget::class.java))
                        if (ids.isNotEmpty()) {
                            val intent = Intent(context, WeatherWidget::class.java)
                            intent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                            intent.putExtra("appWidgetIds", ids)
                            val si = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            am.cancel(si)

                            LogUtils.debug("${WidgetUtil.TAG}", "AppWidgetAlarm ${WeatherWidget::class.java.name} " +
                                    " stopAlarm${DateTime().toString("HH:mm:ss")}")
                        }
                    } catch (ignored: Exception) {
                    }

                    // start time tick
                    try {
                        val ids = AppWidgetManager.getInstance(context)
                            .getAppWidgetIds(ComponentName(context, WeatherWidget::class.java))
                        if (ids.isNotEmpty()) {
                            val nowInMillis = DateTime().millis
                            // align to the next full minute
                            val even60Seconds = (nowInMillis / (60 * 1000)) * (60 * 1000)
                            val next60Seconds = even60Seconds + 60 * 1000

                            val intent = Intent(context, WeatherWidget::class.java)
                            intent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                            intent.putExtra("appWidgetIds", ids)
                            val si = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            // Repeats every 60,000 ms from the next full minute, computed as in
                            // the tick branch. RTC does not wake the device, so ticks due while it
                            // sleeps wait until it wakes.
                            am.setRepeating(AlarmManager.RTC, next60Seconds, 60 * 1000L, si)

                            LogUtils.debug("${WidgetUtil.TAG}", "AppWidgetAlarm ${WeatherWidget::class.java.name}" +
                                    " startAlarm${DateTime().toString("HH:mm:ss")}")
                        }
                    } catch (ignored: Exception) {
                    }

                    // Pushes the spinner state now, before the fetch, so it is visible while
                    // weather loads; the update at the end replaces it.
                    appWidgetManager.updateAppWidget(appWidgetId, rv)
                }

                var weatherInfo: WeatherInfo? = null
                var fromCache: Boolean?
                try {
                    // Any exception from fetchWeather leaves weatherInfo null, so the weather
                    // views are skipped and the end of the function applies only a partial update.
                    val result = WeatherHelper.fetchWeather(weatherAreaCode, true)
                    weatherInfo = result.first
                    fromCache = result.second
                } catch (e: Exception) {
                }

                try {
                    if (weatherInfo != null) {
                        // Marks this widget and hour as filled, so later minute ticks in the same
                        // hour only redraw the clock.
                        isInit = true
                        weatherSet = true

                        rv.setTextViewText(R.id.tv_location_time, DateTime().toString("HH:mm'更新'"))

                        rv.setTextViewText(R.id.tv_today_temp, weatherInfo.todaytemp)
                        rv.setTextViewText(R.id.tv_today_desc, weatherInfo.todaydetail2)

                        rv.setTextViewText(R.id.tv_today_aqi, weatherInfo.todayaqi)
                        val rainfall = weatherInfo.oridata?.rainfallrealtime
                        rv.setTextViewText(R.id.tv_today_trend, if (rainfall != null && UiUtils.isNotEmpty(rainfall.summarize)) rainfall.summarize else "")
                        // The location text is set only when a realtime area name is present;
                        // otherwise the layout's own text stays.
                        if (weatherInfo.oridata?.realtime != null && UiUtils.isNotEmpty(weatherInfo.oridata.realtime.areaname)) {
                            rv.setTextViewText(R.id.tv_location, weatherInfo.oridata.realtime.areaname)
                        }
                        rv.setTextViewText(R.id.tv_time, DateTime().toString("HH:mm"))
                        rv.setTextViewText(R.id.tv_date, formatDateHeader(DateTime()).first)

                        rv.setImageViewResource(R.id.iv_today_icon, weatherInfo.icon2)
                        // The air-quality badge is found by the name
                        // widget_weather_<todayaqitag>_bg, so every tag value needs a matching
                        // drawable.
                        val apiTagResId = ResourceUtils.getDrawableResourceId(context, "widget_weather_" + (weatherInfo.todayaqitag) + "_bg")
                        rv.setImageViewResource(R.id.iv_api, apiTagResId)

                        // Fills at most three forecast slots, whose view ids are found by name
                        // with suffixes 1 to 3. With two days only slots 1 and 2 are set, and a
                        // null list sets none.
                        weatherInfo.dayinfos2.orEmpty().take(3).withIndex().forEach { (idx, dayInfo) ->
                            rv.setImageViewResource(ResourceUtils.getIdResourceId(context, "iv_icon_${idx + 1}"), dayInfo.icon)
                            rv.setTextViewText(ResourceUtils.getIdResourceId(context, "tv_date_${idx + 1}"), dayInfo.daydetail)
                            rv.setTextViewText(ResourceUtils.getIdResourceId(context, "tv_range_${idx + 1}"), dayInfo.dayrange)
                        }

                        val intent = Intent(context, MainActivity::class.java)
                            .putExtra("navigateTo", "yunrili://weatherdetail")

                        // Each click target passes a different slot number, 1 to 4, with the
                        // widget id to packBits for its request code. The two MainActivity intents
                        // differ only by an extra, which PendingIntent matching ignores, so under
                        // FLAG_UPDATE_CURRENT a shared code would merge them.
                        val pi = PendingIntent.getActivity(
                            context,
                            WidgetUtil.packBits(appWidgetId, 1, 6), intent, PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        rv.setOnClickPendingIntent(R.id.ll_root, pi)

                        val intent1 = Intent(context, MainActivity::class.java)
                        val pi1 = PendingIntent.getActivity(
                            context,
                            WidgetUtil.packBits(appWidgetId, 2, 6), intent1, PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        rv.setOnClickPendingIntent(R.id.tv_date, pi1)

                        val clockPackageName = PackageInfoHelper.getClockPackageName(context)
                        val pi2 = PendingIntent.getActivity(
                            context,
                            WidgetUtil.packBits(appWidgetId, 3, 6), let {
                                var intent2 = Intent(context, MainActivity::class.java)
                                if (clockPackageName.isNotEmpty()) {
                                    val temp = context.packageManager.getLaunchIntentForPackage(clockPackageName)
                                    temp?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    if (temp != null) {
                                        intent2 = temp
                                    }
                                }
                                intent2
                            }, PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        rv.setOnClickPendingIntent(R.id.tv_time, pi2)
                    }
                } catch (ignored: Exception) {
                }
            }

            // The refresh button opens KeepActivity in every branch, even when no weather was
            // fetched.
            val intent = Intent(context, KeepActivity::class.java)
            val pi = PendingIntent.getActivity(
                context, WidgetUtil.packBits(appWidgetId, 4, 6), intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            rv.setOnClickPendingIntent(R.id.btn_refresh, pi)

            // Clock and date text are set last in every branch, so even a partial update shows the
            // current time and date.
            rv.setTextViewText(R.id.tv_time, DateTime().toString("HH:mm"))
            rv.setTextViewText(R.id.tv_date, formatDateHeader(DateTime()).first)

            if (action == "com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH" || action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
                // Waits one second, then hides both spinners and brings back the refresh icon in
                // the same update that carries the weather.
                delay(1000)
                rv.setViewVisibility(R.id.iv_refresh, View.VISIBLE)
                rv.setViewVisibility(R.id.progress_bar_rotate_day, View.GONE)
                rv.setViewVisibility(R.id.progress_bar_rotate_night, View.GONE)
            }
            // A full update replaces the whole layout, so it is only sent when the weather views
            // were set above; otherwise only the views set above are applied.
            if (weatherSet) {
                appWidgetManager.updateAppWidget(appWidgetId, rv)
            } else {
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv)
            }
            LogUtils.debug(WidgetUtil.TAG, "WeatherWidgetEnd $action ${DateTime().toString("HH:mm:ss")}")
        }
    }
}
