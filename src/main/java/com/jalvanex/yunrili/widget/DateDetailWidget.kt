/*
 * Shows today's Gregorian date, lunar date, weekday, day of the year and week of the year in one
 * home-screen widget, coloured by the theme and opacity saved for that widget instance.
 * renderWidget reads the settings, builds a WidgetTheme, formats the strings from Joda time and
 * ChineseCalendar, attaches a tap that opens MainActivity, and pushes the RemoteViews through
 * AppWidgetManager. refreshWidget is empty, so each redraw goes through renderWidget.
 */
package com.jalvanex.yunrili.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.utils.ChineseCalendar
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DateDetailWidget : BaseWidget() {

    override fun renderWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int) {
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_date_detail)

        // Saved settings, falling back to the defaults when missing or unparsable
        val settings = WidgetUtil.loadWidgetSettings(context, this.javaClass, appWidgetId)
        // A missing or non-numeric value keeps the default, because toIntOrNull returns null (for
        // example "abc" leaves theme at 1); the catch only logs what the settings lookup itself
        // throws.
        var theme = 1
        try {
            val value = settings["theme"]
            if (UiUtils.isNotEmpty(value)) {
                theme = value!!.toIntOrNull() ?: theme
            }
        } catch (e: Exception) {
            LogUtils.d(settings.tag, e.toString())
        }
        var opacity = 40
        try {
            val value = settings["opacity"]
            if (UiUtils.isNotEmpty(value)) {
                opacity = value!!.toIntOrNull() ?: opacity
            }
        } catch (e: Exception) {
            LogUtils.d(settings.tag, e.toString())
        }
        // An anonymous WidgetTheme subclass built from the parsed theme and opacity; its
        // background and primaryTextColor drive every view styled below.
        val theme3 = object : WidgetTheme(context, theme, opacity) {}

        // Background
        remoteViews.setImageViewResource(R.id.iv_bg, theme3.background)

        // Text colors
        remoteViews.setTextColor(R.id.tv_date, theme3.primaryTextColor)
        remoteViews.setTextColor(R.id.tv_desc, theme3.primaryTextColor)
        remoteViews.setTextColor(R.id.tv_time, theme3.primaryTextColor)

        // The current instant in the default zone; year, month (1 to 12) and day are taken from it
        // once, so all the labels describe the same moment.
        val now = DateTime()
        val year = now.year
        val month = now.monthOfYear
        val day = now.dayOfMonth

        val ganZhiYear = ChineseCalendar.yearGanZhi(year, month, day)
        val ganZhiMonth = ChineseCalendar.monthGanZhi(year, month, day)
        val ganZhiDay = ChineseCalendar.dayGanZhi(year, month, day)
        val shichen = ChineseCalendar.currentShichen()
        val zodiac = ChineseCalendar.zodiacAnimal(year, month, day)

        // Local midnight of today is handed to LunarDate as epoch millis, so the lunar date
        // follows the start of the local day rather than the current hour.
        val lunarDate = LunarDate(DateTime(year, month, day, 0, 0, DateTimeZone.getDefault()).millis)
        val lunarStr = "农历${
            LunarFormatter.format(lunarDate.year, lunarDate.month, lunarDate.day)
        }"

        // Joda's M and d are not zero-padded, so month 3, day 5 renders as 3月5日.
        val date = now.toString("Y年M月d日")
        val ganzhiStr = "${ganZhiYear}${zodiac}年 ${ganZhiMonth}月 ${ganZhiDay}日 $shichen"
        // Joda numbers weekdays from 1 (Monday) to 7 (Sunday), so subtracting 1 indexes
        // weekdayChars 0 to 6; Sunday maps to index 6.
        val dateStr = "$date $lunarStr 星期${ChineseCalendar.weekdayChars[now.dayOfWeek - 1]}"

        val now2 = now.withZone(DateTimeZone.getDefault())
        val dayOfYearStr = "第${now2.dayOfYear}天"
        // weekOfWeekyear follows ISO weeks, so the first days of January can show week 52 or 53 of
        // the previous week-year.
        val weekOfYearStr = "第${now2.weekOfWeekyear}周"
        val descStr = "$dayOfYearStr $weekOfYearStr"

        // Fill in the data
        remoteViews.setTextViewText(R.id.tv_date, dateStr)
        remoteViews.setTextViewText(R.id.tv_desc, descStr)
        remoteViews.setTextViewText(R.id.tv_time, "")

        // Click -> open MainActivity
        val intent = Intent(context, MainActivity::class.java)
        // Request code 0 with the same intent means all instances share one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes in place.
        val pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.ll_root, pi)

        manager.updateAppWidget(appWidgetId, remoteViews)
    }

    override suspend fun refreshWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int, action: String?) {
    }
}
