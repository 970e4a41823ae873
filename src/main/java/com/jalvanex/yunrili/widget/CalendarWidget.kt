/*
 * Draws a month-grid home-screen widget and handles its own paging buttons. A tap on the prev,
 * next or today button broadcasts back to onReceive, which shifts the per-widget date stored in
 * SpUtils under "calendar_widget_date_<id>". renderWidget later reads that same key and builds
 * RemoteViews colored through ThemeColors and set up through CalendarConfigModel. It fills 42 day
 * cells from CalendarDayLoader, adds up to three reminders for the selected day, a lunar string
 * and weather text, then pushes the views. The loads run on Dispatchers.IO inside a MainScope
 * coroutine, so renderWidget returns before the widget is actually updated; loadReminders and
 * getHolidayMap merge data across a date range.
 */
package com.jalvanex.yunrili.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.HolidayType
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoList
import com.jalvanex.yunrili.helper.HolidayManager
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.manager.LoadRangeLambda
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.AppWidgetUpdater
import com.jalvanex.yunrili.utils.ChineseCalendar
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Handles the paging broadcasts that its own buttons send, and hands drawing to the companion
 * renderWidget, which can also be called without an instance.
 */
class CalendarWidget: BaseWidget() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action?:""
        // Falls back to -1 when the intent is null or has no widget id; a negative id skips the
        // date bookkeeping but still reaches super.onReceive and the updater calls.
        val widgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)?:-1
        if (widgetId >= 0) {
            // The cast throws if the stored value is not a Long, and the page then falls back to
            // the current time.
            var toPageTime = try {
                SpUtils.getValue("calendar_widget_date_$widgetId", System.currentTimeMillis()) as Long
            } catch (e: Exception) {
                System.currentTimeMillis()
            }
            when (action) {
                "com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_PREV" -> {
                    // Joda clamps the day when the target month is shorter, e.g. March 31 minus
                    // one month gives the last day of February.
                    toPageTime = DateTime(toPageTime).minusMonths(1).millis
                }
                "com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_NEXT" -> {
                    toPageTime = DateTime(toPageTime).plusMonths(1).millis
                }
                "com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_TODAY" -> {
                    // renderWidget also snaps any stored date inside the current month to now, so
                    // paging back to this month selects today just like this button does.
                    toPageTime = System.currentTimeMillis()
                }
            }
            // Only times inside this fixed millisecond window are saved; a page that would leave
            // it keeps the previous stored value, so paging stops at the edges. Any other action
            // simply re-saves the unchanged value.
            if (-631180800000L <= toPageTime && toPageTime <= 2524579200000L) {
                SpUtils.putValue("calendar_widget_date_$widgetId", toPageTime)
            }
        }
        super.onReceive(context, intent)
        // The new date is written before these calls, so any render they trigger reads the new
        // page from storage; each call gets one of the three paging action strings along with the
        // received intent.
        AppWidgetUpdater.updateWidgetsOnAction(
            this,
            context,
            intent,
            "com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_PREV"
        )
        AppWidgetUpdater.updateWidgetsOnAction(
            this,
            context,
            intent,
            "com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_NEXT"
        )
        AppWidgetUpdater.updateWidgetsOnAction(
            this,
            context,
            intent,
            "com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_TODAY"
        )
    }

    override suspend fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, action: String?) {

    }

    override fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Forwards to the companion version so code holding only a widget id can draw without an
        // instance.
        Companion.renderWidget(context, appWidgetManager, appWidgetId)
    }

    companion object {
        /**
         * Reads the stored page date and widget settings, applies the theme colors, then fills the
         * grid, headers, reminders and buttons in a coroutine, ending with one updateAppWidget
         * call.
         */
        fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val remoteViews = RemoteViews(context.packageName, R.layout.widget_calendar)
            // A widget that was never paged has no stored value and starts on the current time.
            var curDate = DateTime(SpUtils.getValue("calendar_widget_date_$appWidgetId", System.currentTimeMillis()))
            val nowDate = DateTime()
            // When the stored page is in the current month it is replaced by now and saved, so the
            // selected day follows the real date as days pass.
            if (nowDate.year == curDate.year && nowDate.monthOfYear == curDate.monthOfYear) {
                curDate = nowDate
                SpUtils.putValue("calendar_widget_date_$appWidgetId", curDate.millis)
            }
            val config = WidgetUtil.loadWidgetSettings(context, CalendarWidget::class.java, appWidgetId)
            // An empty, non-numeric or failing theme setting becomes 1; ThemeColors uses the dark
            // resources for 1 and the light ones for any other value.
            val theme = try {
                config["theme"].let {
                    if (UiUtils.isNotEmpty(it)) {
                        it!!.toIntOrNull()?:1
                    } else {
                        1
                    }
                }
            } catch (e: Exception) {
                LogUtils.debug(config.tag, "$e")
                1
            }
            // Opacity falls back to 40 on the same empty, non-numeric or failing cases.
            val opacity = try {
                config["opacity"].let {
                    if (UiUtils.isNotEmpty(it)) {
                        it!!.toIntOrNull()?:40
                    } else {
                        40
                    }
                }
            } catch (e: Exception) {
                LogUtils.debug(config.tag, "$e")
                40
            }
            // When purecolor is set, weekend headers skip the special color and use the primary
            // text color.
            val widgetBgTransparent = config.getBoolean("purecolor")
            val colors = ThemeColors(context, theme, opacity)
            remoteViews.setImageViewResource(R.id.iv_widget_root, colors.background)
            remoteViews.setTextColor(R.id.tv_month_str, colors.primaryTextColor)
            remoteViews.setTextColor(R.id.tv_year_str, colors.primaryTextColor)
            remoteViews.setTextColor(R.id.tv_week_str, colors.primaryTextColor)

            remoteViews.setImageViewResource(R.id.iv_prev_page, colors.prevButtonResource)
            remoteViews.setImageViewResource(R.id.iv_next_page, colors.nextButtonResource)
            remoteViews.setImageViewResource(R.id.iv_today, colors.todayButtonResource)

            remoteViews.setTextColor(R.id.tv_center_lunar_str, colors.primaryTextColor)
            remoteViews.setTextColor(R.id.tv_center_weather_str, colors.primaryTextColor)

            // MainScope runs on the main dispatcher; the loads below switch to Dispatchers.IO and
            // return, so view mutations stay on one thread until the final update.
            MainScope().launch {
                val configMode = CalendarConfigModel(context)
                remoteViews.setViewVisibility(R.id.ll_calendar_date_root, View.VISIBLE)

                // Fills the seven weekday header cells, rotated by the configured first day of the
                // week; the character string is Sunday-first.
                for (i in 0..6) {
                    val viewId = context.resources.getIdentifier("tv_week_str_$i", "id", context.packageName)
                    // With firstDayOfWeek 1, i=0 gives openDay 1 (一) and i=6 gives 7, which wraps
                    // to index 0 (日); the first day setting must stay within 0..7 for the wrap to
                    // stay inside the string.
                    val openDay = i + configMode.firstDayOfWeek()
                    if (openDay > 6) {
                        remoteViews.setTextViewText(viewId, "日一二三四五六"[openDay - 7].toString())
                    } else {
                        remoteViews.setTextViewText(viewId, "日一二三四五六"[openDay].toString())
                    }
                    if (!widgetBgTransparent) {
                        // openDay 0 and 6 are Sunday and Saturday in the Sunday-first string.
                        if (openDay == 0 || openDay == 6) {
                            remoteViews.setTextColor(viewId, colors.specialWeekColor)
                            continue
                        }
                        // openDay 7 is Sunday after wrapping, so it gets the same special color;
                        // continue skips the primary color assignment below.
                        when (openDay - 7) {
                            0 -> {
                                remoteViews.setTextColor(viewId, colors.specialWeekColor)
                                continue
                            }
                        }
                    }
                    remoteViews.setTextColor(viewId, colors.primaryTextColor)
                }
                remoteViews.setTextViewText(R.id.tv_year_str, "${curDate.year}年")
                remoteViews.setTextViewText(R.id.tv_month_str, "${curDate.monthOfYear}月")
                val todayCalendar = DateTime()
                // The weekday label shows only while the current month is on screen; Joda numbers
                // Monday as 1, so the index is dayOfWeek minus 1.
                if (todayCalendar.year == curDate.year && todayCalendar.monthOfYear == curDate.monthOfYear) {
                    remoteViews.setTextViewText(R.id.tv_week_str, "周${ChineseCalendar.weekdayChars[curDate.dayOfWeek - 1]}")
                } else {
                    remoteViews.setTextViewText(R.id.tv_week_str, "")
                }
                // The lunar text comes from a LunarDate built with no arguments, not from curDate;
                // a leap month is prefixed with 闰, and lunarMonth() must be 1..12 to index the
                // twelve month names.
                val loader = LunarDate()
                val curLunar = "${if (loader.isLeapMonth()) {
                    "闰${"正二三四五六七八九十冬腊"[loader.lunarMonth() - 1]}月"
                } else {
                    "正二三四五六七八九十冬腊"[loader.lunarMonth() - 1] + "月"
                }}${LunarFormatter.formatLunarDay(loader.lunarDay())}"
                remoteViews.setTextViewText(R.id.tv_center_lunar_str, curLunar)

                // The day models come from the IO thread; the grid below has 42 cells, six weeks
                // of seven days.
                val weekModels = withContext(Dispatchers.IO) { CalendarDayLoader(curDate, configMode, colors, widgetBgTransparent).load() }
                var weekReminders: ReminderInfoList? = null

                // Cells past the end of weekModels are hidden, so a shorter list simply leaves
                // trailing rows empty.
                for (i in 0..41) {
                    val targetModel = if (i < weekModels.size) {
                        weekModels[i]
                    } else {
                        null
                    }
                    // If more than one model is marked selected, the last one wins as the source
                    // of the reminder list.
                    if (targetModel != null && targetModel.selectedDay) {
                        weekReminders = targetModel.reminders
                    }
                    // Cell views are looked up by name with the index appended, so the layout must
                    // define ll_date_root_0 to ll_date_root_41 and the matching child ids;
                    // getIdentifier returns 0 for a missing name.
                    val rootViewId = context.resources.getIdentifier("ll_date_root_$i", "id", context.packageName)
                    if (targetModel == null) {
                        remoteViews.setViewVisibility(rootViewId, View.GONE)
                    } else {
                        remoteViews.setViewVisibility(rootViewId, View.VISIBLE)
                        val bgViewId = context.resources.getIdentifier("iv_date_bg_$i", "id", context.packageName)
                        val dateViewId = context.resources.getIdentifier("tv_date_str_$i", "id", context.packageName)
                        val lunarViewId = context.resources.getIdentifier("tv_date_lunar_str_$i", "id", context.packageName)
                        val holidayViewId = context.resources.getIdentifier("tv_date_rest_$i", "id", context.packageName)
                        val pointViewId = context.resources.getIdentifier("iv_point_$i", "id", context.packageName)
                        remoteViews.setTextViewText(dateViewId, targetModel.dateStr)
                        remoteViews.setTextViewText(lunarViewId, targetModel.lunarStr)
                        // Only the selected day gets the highlight background; every other cell
                        // hides it, because RemoteViews keep earlier settings between updates.
                        if (targetModel.selectedDay) {
                            remoteViews.setViewVisibility(bgViewId, View.VISIBLE)
                            remoteViews.setImageViewResource(bgViewId, colors.dateBackgroundResource)
                        } else {
                            remoteViews.setViewVisibility(bgViewId, View.GONE)
                        }
                        // Days inside the shown month use the primary text and dot resources,
                        // while spill-over days from the neighbouring months use the secondary
                        // ones.
                        if (targetModel.selectedMonth) {
                            remoteViews.setTextColor(dateViewId, colors.primaryTextColor)
                            if (targetModel.hasPoint) {
                                remoteViews.setViewVisibility(pointViewId, View.VISIBLE)
                                remoteViews.setImageViewResource(pointViewId, colors.primaryPointResource)
                            } else {
                                remoteViews.setViewVisibility(pointViewId, View.GONE)
                            }
                        } else {
                            remoteViews.setTextColor(dateViewId, colors.secondaryTextColor)
                            if (targetModel.hasPoint) {
                                remoteViews.setViewVisibility(pointViewId, View.VISIBLE)
                                remoteViews.setImageViewResource(pointViewId, colors.secondaryPointResource)
                            } else {
                                remoteViews.setViewVisibility(pointViewId, View.GONE)
                            }
                        }
                        remoteViews.setTextColor(lunarViewId, targetModel.lunarColor)
                        // A null or any other holiday value hits the empty else branch and leaves
                        // the badge visibility as it was.
                        when (targetModel.holiday) {
                            HolidayType.normal -> {
                                remoteViews.setViewVisibility(holidayViewId, View.GONE)
                            }
                            HolidayType.work -> {
                                remoteViews.setViewVisibility(holidayViewId, View.VISIBLE)
                                remoteViews.setTextViewText(holidayViewId, "班")
                                remoteViews.setTextColor(holidayViewId, colors.workTextColor)
                            }
                            HolidayType.rest -> {
                                remoteViews.setViewVisibility(holidayViewId, View.VISIBLE)
                                remoteViews.setTextViewText(holidayViewId, "休")
                                remoteViews.setTextColor(holidayViewId, colors.restTextColor)
                            }
                            else -> {}
                        }
                        // Tapping a cell opens the app through a deep link carrying that day's
                        // millis.
                        val launchUri = Uri.parse("yunrili://home?date=${targetModel.date!!.millis}")
                        val launchIntent = Intent(Intent.ACTION_VIEW, launchUri)
                        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Each cell passes its own slot number i (0..41) to packBits, keeping it
                        // apart from the button slots 42..44 and the reminder slots 45..47.
                        val pendingIntent = PendingIntent.getActivity(context, WidgetUtil.packBits(appWidgetId, i, 6), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                        remoteViews.setOnClickPendingIntent(rootViewId, pendingIntent)
                    }
                }
                // Reminders of the selected day are filtered on the IO thread; a null list or null
                // result becomes empty, which hides the reminder block.
                val displayReminders = withContext(Dispatchers.IO) { TodayReminderFilter(curDate, weekReminders ?: emptyList(), configMode.isSystemCalendarVisible()).filter() } ?: emptyList()

                // Paging buttons broadcast back to this class with the widget's own id, which
                // onReceive uses to pick the stored date key to shift.
                val prevIntent = Intent(context, CalendarWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_PREV")
                val appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
                prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Slot values are 42 for prev, 44 for next and 43 for today, so the three button
                // intents pass different values to packBits.
                val prevPendingIntent = PendingIntent.getBroadcast(context, WidgetUtil.packBits(appWidgetId, 42, 6), prevIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                remoteViews.setOnClickPendingIntent(R.id.rl_prev_page, prevPendingIntent)
                val nextIntent = Intent(context, CalendarWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_NEXT")
                val appWidgetIds2 = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
                nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds2)
                nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                val nextPendingIntent = PendingIntent.getBroadcast(context, WidgetUtil.packBits(appWidgetId, 44, 6), nextIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                remoteViews.setOnClickPendingIntent(R.id.rl_next_page, nextPendingIntent)
                val nowIntent = Intent(context, CalendarWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_CALENDAR_TODAY")
                val appWidgetIds3 = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
                nowIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds3)
                nowIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                val nowPendingIntent = PendingIntent.getBroadcast(context, WidgetUtil.packBits(appWidgetId, 43, 6), nowIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                remoteViews.setOnClickPendingIntent(R.id.rl_today, nowPendingIntent)
                // Binding runs before the weather load, so it needs only the filtered list and the
                // colors.
                bindReminders(context, appWidgetId, remoteViews, displayReminders, colors)
                // Weather is loaded last; nothing reaches the screen until it returns, because the
                // single update below comes after it.
                val weatherInfo = withContext(Dispatchers.IO) { WeatherSummaryLoader().load() }
                remoteViews.setTextViewText(R.id.tv_center_weather_str, weatherInfo)
                // All settings made above are pushed in this one call; a failure earlier in the
                // coroutine means the widget keeps its previous views.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }
        }

        /**
         * Shows up to three reminder rows and sets their text, colors and tap targets; only the
         * rows that are in use are made visible.
         */
        fun bindReminders(context: Context, widgetId: Int, remoteViews: RemoteViews, displayReminders: List<ReminderInfoItem>, colors: ThemeColors) {
            // Sizes 0 to 3 set the visibility of the block and of each row, hiding unused rows
            // because RemoteViews keep earlier state.
            when (displayReminders.size) {
                0 -> {
                    remoteViews.setViewVisibility(R.id.ll_reminder_root, View.GONE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_0, View.GONE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_1, View.GONE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_2, View.GONE)
                }
                1 -> {
                    remoteViews.setViewVisibility(R.id.ll_reminder_root, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_0, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_1, View.GONE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_2, View.GONE)
                    remoteViews.setTextColor(R.id.tv_reminder_title, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_title_0, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_time_0, colors.primaryTextColor)
                }
                2 -> {
                    remoteViews.setViewVisibility(R.id.ll_reminder_root, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_0, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_1, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_2, View.GONE)
                    remoteViews.setTextColor(R.id.tv_reminder_title, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_title_0, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_time_0, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_title_1, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_time_1, colors.primaryTextColor)
                }
                3 -> {
                    remoteViews.setViewVisibility(R.id.ll_reminder_root, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_0, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_1, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.ll_reminder_root_2, View.VISIBLE)
                    remoteViews.setTextColor(R.id.tv_reminder_title, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_title_0, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_time_0, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_title_1, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_time_1, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_title_2, colors.primaryTextColor)
                    remoteViews.setTextColor(R.id.tv_reminder_time_2, colors.primaryTextColor)
                }
            }
            // take(3) caps the rows to match the three row views in the layout.
            displayReminders.take(3).forEachIndexed { index, item ->
                val viewId = context.resources.getIdentifier("ll_reminder_root_$index", "id", context.packageName)
                val titleViewId = context.resources.getIdentifier("tv_reminder_title_$index", "id", context.packageName)
                val timeViewId = context.resources.getIdentifier("tv_reminder_time_$index", "id", context.packageName)
                // The title is read from the decrypted reminder; a null result or an empty title
                // shows the placeholder text.
                val dataBlock = item.reminder.run {
                    ReminderHelper.decryptReminder(this)
                }
                remoteViews.setTextViewText(titleViewId, if (UiUtils.isNotEmpty(dataBlock?.title)) {
                    dataBlock?.title.orEmpty()
                } else {
                    "（无标题）"
                })
                remoteViews.setTextViewText(timeViewId, ReminderUtils.formatReminderTime(item.reminder, item.expandedReminder))
                // Rows 0, 1 and 2 use slots 45, 46 and 47 after the grid and button slots; take(3)
                // means the -1 branch is never reached here.
                val requestCode = when (index) {
                    0 -> 45
                    1 -> 46
                    2 -> 47
                    else -> -1
                }
                if (requestCode > 0) {
                    // Builds a reminder-detail deep link from the server id and the local id, so a
                    // tap opens that reminder.
                    val launchUri = Uri.parse(UrlLauncherHelper.UriAction(
                        sourceUri = "",
                        uriType = UrlLauncherHelper.UriAction.URI_TYPE_REMINDER_DETAIL,
                        reminderId = item.reminder.id,
                        localReminderId = item.reminder.localId,
                    ).toString())
                    val launchIntent = Intent(Intent.ACTION_VIEW, launchUri)
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val pendingIntent = PendingIntent.getActivity(context, WidgetUtil.packBits(widgetId, requestCode, 6), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
                }
            }
        }

        // Loads reminders for the range and, if requested, merges in system calendar reminders per day key.
        suspend fun loadReminders(startTime: DateTime, endTime: DateTime, withSystemCalendar: Boolean): Map<String, ReminderInfoList> {
            // App reminders come first; system calendar entries are added only when requested and
            // only if the system map is not null.
            return withContext(Dispatchers.IO) {
                val reminders = LoadRangeLambda(startTime, endTime)()
                if (!withSystemCalendar) {
                    return@withContext reminders
                }
                // For a day key present in both maps the lists are joined with the app items
                // first, e.g. 2 app items plus 1 system item give 3; keys found only in the system
                // map are added as they are.
                ReminderManager.getReminderInfoMap(startTime, endTime)?.let { systemReminders ->
                    reminders.toMutableMap().apply {
                        for ((key, value) in systemReminders) {
                            val existing = this[key]
                            if (existing != null) {
                                val merged = ArrayList(existing)
                                merged.addAll(value)
                                this[key] = ReminderInfoList(merged)
                            } else {
                                this[key] = value
                            }
                        }
                    }
                } ?: reminders
            }
        }

        /**
         * Synchronized on the companion, so concurrent callers build their maps one at a time.
         */
        @Synchronized
        fun getHolidayMap(startTime: DateTime, endTime: DateTime): Map<Triple<Int, Int, Int>, HolidayType?> {
            // Loads every year from the start year to the end year inclusive, e.g. a range from
            // Dec 2023 to Jan 2024 loads 2023 and 2024; if the end year is before the start year,
            // only the start year is loaded.
            var year = startTime.year
            val holidayMap = HolidayManager.getInstance().getHolidaysByYear(year).toMutableMap()
            while (year < endTime.year) {
                year++
                holidayMap.putAll(HolidayManager.getInstance().getHolidaysByYear(year))
            }
            return holidayMap
        }
    }

    /**
     * Resolves every color and drawable lazily on first access; theme 1 picks the dark set and any
     * other value picks the light set.
     */
    class ThemeColors(private val context: Context, private val theme: Int, private val opacity: Int) {
        val background by lazy { if (theme != 1) {
            // Opacity is rounded down to a multiple of 5 to pick a drawable, e.g. 43 gives
            // widget_bg_dark_40; a value with no matching drawable gives id 0.
            context.resources.getIdentifier("widget_bg_light_${opacity / 5 * 5}", "drawable", context.packageName)
        } else {
            context.resources.getIdentifier("widget_bg_dark_${opacity / 5 * 5}", "drawable", context.packageName)
        } }
        val primaryTextColor by lazy { if (theme != 1) {
            context.resources.getColor(R.color.textColor5)
        } else {
            context.resources.getColor(R.color.textColor6)
        } }
        val secondaryTextColor by lazy { if (theme != 1) {
            context.resources.getColor(R.color.textColor8)
        } else {
            context.resources.getColor(R.color.textColor7)
        } }
        val primaryPointResource by lazy { if (theme != 1) {
            context.resources.getIdentifier("widget_calendar_point_primary_light", "drawable", context.packageName)
        } else {
            context.resources.getIdentifier("widget_calendar_point_primary_dark", "drawable", context.packageName)
        } }
        val secondaryPointResource by lazy { if (theme != 1) {
            context.resources.getIdentifier("widget_calendar_point_light", "drawable", context.packageName)
        } else {
            context.resources.getIdentifier("widget_calendar_point_dark", "drawable", context.packageName)
        } }
        val prevButtonResource by lazy { if (theme != 1) {
            context.resources.getIdentifier("widget_calendar_prev_light", "drawable", context.packageName)
        } else {
            context.resources.getIdentifier("widget_calendar_prev_dark", "drawable", context.packageName)
        } }
        val todayButtonResource by lazy { if (theme != 1) {
            context.resources.getIdentifier("widget_calendar_today_light", "drawable", context.packageName)
        } else {
            context.resources.getIdentifier("widget_calendar_today_dark", "drawable", context.packageName)
        } }
        val nextButtonResource by lazy { if (theme != 1) {
            context.resources.getIdentifier("widget_calendar_next_light", "drawable", context.packageName)
        } else {
            context.resources.getIdentifier("widget_calendar_next_dark", "drawable", context.packageName)
        } }
        val dateBackgroundResource by lazy { if (theme != 1) {
            context.resources.getIdentifier("widget_calendar_date_bg_light", "drawable", context.packageName)
        } else {
            context.resources.getIdentifier("widget_calendar_date_bg_dark", "drawable", context.packageName)
        } }
        /**
         * These colors do not depend on the theme.
         */
        val workTextColor by lazy { context.resources.getColor(R.color.calendar_view_holiday_work_fore) }
        val restTextColor by lazy { context.resources.getColor(R.color.calendar_view_holiday_rest_fore) }
        val specialWeekColor by lazy { context.resources.getColor(R.color.calendar_stress) }
        val termColor by lazy { context.resources.getColor(R.color.calendar_view_festival_term) }
        val importantFestivalColor by lazy { context.resources.getColor(R.color.calendar_view_festival_important) }
    }

    /**
     * Reads display preferences from SpUtils once per instance; renderWidget creates a new
     * instance on each render, so a changed setting shows on the next render.
     */
    class CalendarConfigModel(private val context: Context) {
        /**
         * A stored value of the wrong type makes the cast throw, and the default is used instead;
         * the other settings follow the same pattern.
         */
        private val firstDayOfWeek by lazy { try {
            SpUtils.getValue(context, "firstDayLocal", 1) as Int
        } catch (e: Exception) {
            1
        } }
        private val termVisible by lazy { try {
            SpUtils.getValue(context, "terms24SwitchLocal", true) as Boolean
        } catch (e: Exception) {
            true
        } }
        val festivalVisible by lazy { try {
            SpUtils.getValue(context, "festivalSwitchLocal", true) as Boolean
        } catch (e: Exception) {
            true
        } }
        private val holidayVisible by lazy { try {
            SpUtils.getValue(context, "restSwitchLocal", true) as Boolean
        } catch (e: Exception) {
            true
        } }
        private val systemCalendarVisible by lazy { try {
            SpUtils.getValue(context, "systemCalendarSwitchLocal", true) as Boolean
        } catch (e: Exception) {
            true
        } }

        fun firstDayOfWeek(): Int { return firstDayOfWeek }
        fun isTermVisible(): Boolean { return termVisible }
        fun isHolidayVisible(): Boolean { return holidayVisible }
        fun isSystemCalendarVisible(): Boolean { return systemCalendarVisible }
    }

    /**
     * One grid cell: selectedMonth chooses the primary or secondary styling, selectedDay chooses
     * the highlight and the reminder source, and hasPoint shows the dot.
     */
    data class CalendarModel(
        val date: DateTime?,
        val dateStr: String?,
        val lunarStr: String?,
        val holiday: HolidayType?,
        val reminders: ReminderInfoList?,
        val selectedMonth: Boolean,
        val selectedDay: Boolean,
        val hasPoint: Boolean,
        val lunarColor: Int,
    )

    /**
     * Pairs a name with its date; both may be null.
     */
    data class TermModel(
        val name: String?,
        val date: DateTime?,
    )
}
