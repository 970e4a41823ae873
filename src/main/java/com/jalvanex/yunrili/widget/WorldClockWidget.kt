/*
 * Draws a home-screen widget that shows up to four world clocks as digit images, read from a JSON
 * list of timezones kept in a preference. Each refresh builds a fresh RemoteViews, applies the
 * theme and opacity from this widget instance's settings, and handles the incoming action before
 * drawing the panels. A manual update shows a spinner, pushes that at once, then restores the
 * refresh icon a second later. Both update actions cancel and re-arm a repeating alarm that sends
 * the tick action back to this same receiver each minute. The companion renderer fills one panel
 * per timezone and resolves view and drawable ids by name.
 */
package com.jalvanex.yunrili.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.PackageInfoHelper
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.ResourceUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import kotlinx.coroutines.delay
import org.joda.time.DateTime

class WorldClockWidget : BaseWidget() {

    /**
     * JSON config held in a preference; the default lists two timezones. It is parsed again on
     * every refresh, so edits show up on the next redraw.
     */
    private var clockUserConfig: String by Preference(
        "clockUserConfig", """
                {
                    "timezones":[
                        {
                            "cityname":"北京",
                            "timezoneid":"Asia/Shanghai",
                            "locatename":"中国"
                        },
                        {
                            "cityname":"纽约",
                            "timezoneid":"America/New_York",
                            "locatename":"美国"
                        }
                    ],
                    "dialStyle":"digital"
                }
            """.trimIndent()
    )

    /**
     * Resets the inherited mode to 0 on every broadcast, before the base receiver handles it.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        mode = 0
        super.onReceive(context, intent)
    }

    /**
     * Intentionally empty; all drawing happens in refreshWidget.
     */
    override fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) = Unit

    /**
     * The action chooses the spinner and alarm work; the panels, click targets and final push run
     * for every action unless an exception cuts the drawing short.
     */
    override suspend fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, action: String?) {
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_world_clock)
        val settings = WidgetUtil.loadWidgetSettings(context, javaClass, appWidgetId)
        // Missing or non-numeric settings fall back to theme 1 and opacity 40.
        val themeCode = settings.readIntSetting("theme", 1)
        val opacity = settings.readIntSetting("opacity", 40)
        val widgetTheme = WorldClockRenderer.WorldClockTheme(context, themeCode, opacity)
        remoteViews.setImageViewResource(R.id.iv_root_bg, widgetTheme.background)
        remoteViews.setTextColor(R.id.tv_title, widgetTheme.primaryTextColor)
        remoteViews.setImageViewResource(R.id.iv_refresh, widgetTheme.primaryStaticBtnResource)
        // All four panels start hidden; renderTimezone shows only the panels it fills.
        remoteViews.setViewVisibility(R.id.ll_panel_1, View.INVISIBLE)
        remoteViews.setViewVisibility(R.id.ll_panel_2, View.INVISIBLE)
        remoteViews.setViewVisibility(R.id.ll_panel_3, View.INVISIBLE)
        remoteViews.setViewVisibility(R.id.ll_panel_4, View.INVISIBLE)

        try {
            when (action) {
                "com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE" -> {
                    // Theme 1 gets the night spinner and theme 0 the day spinner; any other code
                    // leaves both as the layout sets them. The spinner is pushed at once so it
                    // appears before the slower work below.
                    if (themeCode == 1) {
                        remoteViews.setViewVisibility(R.id.progress_bar_rotate_day, View.GONE)
                        remoteViews.setViewVisibility(R.id.progress_bar_rotate_night, View.VISIBLE)
                    } else if (themeCode == 0) {
                        remoteViews.setViewVisibility(R.id.progress_bar_rotate_day, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.progress_bar_rotate_night, View.GONE)
                    }
                    remoteViews.setViewVisibility(R.id.iv_refresh, View.GONE)
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    // Cancelling first means only one repeating alarm is left, since both calls
                    // build the same broadcast with request code 3.
                    stopAlarm(context)
                    startAlarm(context)
                }

                AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                    stopAlarm(context)
                    startAlarm(context)
                }

                "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK" -> {
                    try {
                        // With no tick service running, an exact one-shot alarm is set for the
                        // start of the next minute so the clock still advances.
                        if (!PackageInfoHelper.isServiceRunning(context, "com.jalvanex.yunrili.services.WidgetTickService")) {
                            val componentName = ComponentName(context, WorldClockWidget::class.java)
                            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName)
                            if (appWidgetIds.isNotEmpty()) {
                                startOneTimeAlarm(context, appWidgetIds, DateTime().millis / (60 * 1000L))
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            // A parse failure goes to the outer catch, so only the theme and the hidden panels get
            // pushed.
            val clock = Gson().fromJson<ClockTimezoneBean>(
                clockUserConfig,
                object : TypeToken<ClockTimezoneBean>() {}.type
            ).setData()

            clock?.timezones?.let { timezones ->
                if (timezones.isNotEmpty()) {
                    // Only the first four entries are shown. With one or two entries the second
                    // row is hidden, and renderTimezone shows it again for panels 3 and 4.
                    val breve = timezones.take(4)
                    if (breve.size <= 2) {
                        remoteViews.setViewVisibility(R.id.ll_line_panel_2, View.GONE)
                    }
                    // renderTimezone makes its own panel visible afterwards, so only panels past
                    // the list stay hidden. For example, with three entries panels 3 and 4 are
                    // hidden here, panel 3 is then shown again, and only panel 4 stays hidden.
                    for (index in 1..4) {
                        if (index >= breve.size) {
                            remoteViews.setViewVisibility(ResourceUtils.getIdResourceId(context, "ll_panel_$index"), View.INVISIBLE)
                        }
                    }
                    // Panel ids are 1-based, so list index 0 fills panel 1.
                    breve.forEachIndexed { index, item ->
                        WorldClockRenderer.renderTimezone(context, item, index + 1, remoteViews, settings)
                    }
                }
            }

            LogUtils.debug(WidgetUtil.TAG, "WorldClockWidget $action${DateTime().toString("HH:mm:ss")}")

            // The request code is the widget id, so each widget instance keeps its own
            // PendingIntent and FLAG_UPDATE_CURRENT refreshes it in place.
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse("yunrili://subscribe?id=9&type=2"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            remoteViews.setOnClickPendingIntent(
                R.id.ll_root,
                PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            )

            // This targets a different component, so it stays separate from the root PendingIntent
            // even though it uses the same request code.
            intent = Intent(context, KeepActivity::class.java)
            remoteViews.setOnClickPendingIntent(
                R.id.btn_refresh,
                PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            )

            // The suspend delay lets the spinner show for about a second. After that the refresh
            // icon comes back and both spinners are hidden on the same RemoteViews.
            if ("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE" == action) {
                delay(1000L)
                try {
                    remoteViews.setViewVisibility(R.id.iv_refresh, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.progress_bar_rotate_day, View.GONE)
                    remoteViews.setViewVisibility(R.id.progress_bar_rotate_night, View.GONE)
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }

        // Runs even after a swallowed exception, so the theme and any partial drawing are always
        // pushed.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Cancelling only matches if the intent has the same component, action and request code 3 as
     * in startAlarm; extras do not affect the match. Nothing is done when no widget of this class
     * exists.
     */
    private fun stopAlarm(context: Context) {
        try {
            val componentName = ComponentName(context, WorldClockWidget::class.java)
            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName)
            if (appWidgetIds.isNotEmpty()) {
                val intent = Intent(context, WorldClockWidget::class.java)
                intent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                intent.putExtra("appWidgetIds", appWidgetIds)
                val pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                val aManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                aManager.cancel(pendingIntent)
                LogUtils.debug(WidgetUtil.TAG, "AppWidgetAlarm ${WorldClockWidget::class.java.name}  stopAlarm${DateTime().toString("HH:mm:ss")}")
            }
        } catch (ignored: Exception) {
        }
    }

    // Repeats every minute, starting at the next full minute.
    private fun startAlarm(context: Context) {
        try {
            val componentName = ComponentName(context, WorldClockWidget::class.java)
            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName)
            if (appWidgetIds.isNotEmpty()) {
                // The start time is rounded down to a whole minute and one minute is added. For
                // example, 1_700_000_030_000 ms gives 28_333_333 minutes, which becomes
                // 1_699_999_980_000 ms, and the alarm starts at 1_700_000_040_000 ms.
                val oneMinutes = 1000 * 60L
                val currentMinutes = DateTime().millis / (60 * 1000L)
                val millis = currentMinutes * 60 * 1000L + oneMinutes
                val intent = Intent(context, WorldClockWidget::class.java)
                intent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                intent.putExtra("appWidgetIds", appWidgetIds)
                val pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                val aManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // RTC does not wake the device, so ticks wait until it is awake.
                aManager.setRepeating(AlarmManager.RTC, millis, 1000 * 60L, pendingIntent)
                LogUtils.debug(WidgetUtil.TAG, "AppWidgetAlarm ${WorldClockWidget::class.java.name} startAlarm${DateTime().toString("HH:mm:ss")}")
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * currentMinutes counts minutes since the epoch, and the alarm fires once at the start of the
     * following minute. Its own action and request code 4 keep it from replacing the repeating
     * alarm. If it reaches refreshWidget, it matches no branch of the action check, so only the
     * redraw runs.
     */
    private fun startOneTimeAlarm(context: Context, appWidgetIds: IntArray, currentMinutes: Long) {
        try {
            val oneMinutes = 1000 * 60L
            val millis = currentMinutes * 60 * 1000L + oneMinutes
            val intent = Intent(context, WorldClockWidget::class.java)
            intent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_HALF_TIME_TICK"
            intent.putExtra("appWidgetIds", appWidgetIds)
            val pendingIntent = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            val aManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            aManager.setExact(AlarmManager.RTC, millis, pendingIntent)
            LogUtils.debug(WidgetUtil.TAG, "AppWidgetAlarm ${WorldClockWidget::class.java.name} startAlarmOneTime${DateTime().toString("HH:mm:ss")}")
        } catch (ignored: Exception) {
        }
    }

    /**
     * Holds the per-panel drawing code and the theme type, and is also used through its name from
     * refreshWidget.
     */
    companion object WorldClockRenderer {

        /**
         * index must be 1 to 4, because every view is found by a name built from it, such as
         * tv_date_3 or iv_p3_img2. The theme is read again from the same settings object.
         */
        fun renderTimezone(appContext: Context, item: TimezoneItem, index: Int, remoteViews: RemoteViews, settings: WidgetUtil.WidgetSettings) {
            val themeCode = settings.readIntSetting("theme", 1)
            val opacity = settings.readIntSetting("opacity", 40)
            val widgetTheme = WorldClockTheme(appContext, themeCode, opacity)

            // The hour and minute come from the item's own dateTime, so each panel shows its
            // zone's local time.
            val h: Int
            val m: Int
            item.dateTime.let { current ->
                h = current.hourOfDay
                m = current.minuteOfHour
            }

            val date = "tv_date_$index"
            val location = "tv_location_$index"
            val diff = "tv_date_diff_$index"
            val panel = "ll_panel_$index"
            val dot = "iv_p_dot_$index"

            remoteViews.setViewVisibility(ResourceUtils.getIdResourceId(appContext, panel), View.VISIBLE)

            // Only theme 1 gets the night dot; every other code gets the day dot.
            if (themeCode == 1) {
                remoteViews.setImageViewResource(ResourceUtils.getIdResourceId(appContext, dot), ResourceUtils.getDrawableResourceId(appContext, "clock_dot_night"))
            } else {
                remoteViews.setImageViewResource(ResourceUtils.getIdResourceId(appContext, dot), ResourceUtils.getDrawableResourceId(appContext, "clock_dot"))
            }

            // Panels 3 and 4 are on the second row, which refreshWidget may have hidden.
            if (index > 2) {
                remoteViews.setViewVisibility(R.id.ll_line_panel_2, View.VISIBLE)
            }

            // The four images spell HH then MM. For example, 09:47 picks num0, num9, num4 and
            // num7, each with _night added under theme 1.
            for (i in 1..4) {
                val clockImg = "iv_p$index" + "_img$i"
                // This starting value is always replaced, because i only runs from 1 to 4.
                var num = "num" + 0
                when (i) {
                    1 -> {
                        num = "num" + h / 10
                    }

                    2 -> {
                        num = "num" + h % 10
                    }

                    3 -> {
                        num = "num" + m / 10
                    }

                    4 -> {
                        num = "num" + m % 10
                    }
                }
                if (themeCode == 1) {
                    num += "_night"
                }
                remoteViews.setImageViewResource(ResourceUtils.getIdResourceId(appContext, clockImg), ResourceUtils.getDrawableResourceId(appContext, num))
            }

            remoteViews.setTextColor(ResourceUtils.getIdResourceId(appContext, date), widgetTheme.primaryTextColor)
            remoteViews.setTextColor(ResourceUtils.getIdResourceId(appContext, location), widgetTheme.primaryTextColor)
            remoteViews.setTextColor(ResourceUtils.getIdResourceId(appContext, diff), widgetTheme.primaryTextColor)
            remoteViews.setTextViewText(ResourceUtils.getIdResourceId(appContext, date), item.getPMStr())
            remoteViews.setTextViewText(ResourceUtils.getIdResourceId(appContext, location), item.titleString)
            // The date-difference line stays hidden unless the item returns non-empty text for it.
            remoteViews.setViewVisibility(ResourceUtils.getIdResourceId(appContext, diff), View.GONE)

            if (UiUtils.isNotEmpty(item.getDateDiffStr())) {
                remoteViews.setViewVisibility(ResourceUtils.getIdResourceId(appContext, diff), View.VISIBLE)
                remoteViews.setTextViewText(ResourceUtils.getIdResourceId(appContext, diff), item.getDateDiffStr())
            }
        }

        // Reads an integer setting, falling back to the default when it is missing or not a number.
        private fun WidgetUtil.WidgetSettings.readIntSetting(key: String, default: Int): Int {
            // Empty text returns the default without parsing, and "abc" gives null from
            // toIntOrNull and so also returns the default. Any exception is logged and the default
            // is returned.
            var value = default
            try {
                val text = this[key]
                if (UiUtils.isNotEmpty(text)) {
                    value = text!!.toIntOrNull() ?: default
                }
            } catch (e: Exception) {
                LogUtils.error(tag, e.toString())
            }
            return value
        }

        /**
         * Adds the refresh button drawable, looked up by name. Theme 1 uses the night variant and
         * any other code the day one. The lookup is lazy, so it runs once per theme instance, and
         * getIdentifier returns 0 if the name does not exist.
         */
        class WorldClockTheme(context: Context, themeCode: Int, opacity: Int) : WidgetTheme(context, themeCode, opacity) {
            val primaryStaticBtnResource: Int by lazy {
                if (themeCode != 1) context.resources.getIdentifier("btn_widget_refresh_day", "drawable", context.packageName) else context.resources.getIdentifier("btn_widget_refresh_night", "drawable", context.packageName)
            }
        }
    }

}
