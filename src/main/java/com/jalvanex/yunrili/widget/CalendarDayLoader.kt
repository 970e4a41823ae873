/*
 * Builds the per-day cell models for a month-grid calendar widget. It first pads the month of
 * `time` out to whole weeks, aligned to the configured first day of the week. Reminders, solar
 * terms and holidays are each fetched once for that padded range. It then walks the range one day
 * at a time, choosing each cell's label text and color and marking it as today, in-month, holiday
 * or having reminders. For the label, a festival short name wins over a solar term, which wins
 * over the lunar month or day.
 */
package com.jalvanex.yunrili.widget

import com.jalvanex.yunrili.data.bean.HolidayType
import com.jalvanex.yunrili.helper.FestivalRepository
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.SolarTermUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WeekUtils
import org.joda.time.DateTime

class CalendarDayLoader(
    private val time: DateTime,
    private val model: CalendarWidget.CalendarConfigModel,
    private val colors: CalendarWidget.ThemeColors,
    private val flag: Boolean
) {
    suspend fun load(): List<CalendarWidget.CalendarModel> {
        val days = mutableListOf<CalendarWidget.CalendarModel>()
        // Extend the month to whole weeks, starting at the configured first day of the week
        val monthStart = time.withDayOfMonth(1)
        // Derived from the first of the month, so the result is the month's last day whatever
        // day-of-month `time` carries.
        val monthEnd = time.withDayOfMonth(1).plusMonths(1).minusDays(1)
        // Days to prepend so the grid opens on the first day of the week. For example, a month
        // starting on weekday index 3 with firstDayOfWeek 1 gives an offset of 2, so the grid
        // starts two days before the 1st; a negative offset wraps by adding 7.
        var dayOffset = WeekUtils.getWeekdayIndex(monthStart) - model.firstDayOfWeek()
        if (dayOffset < 0) dayOffset += 7
        val loadStart = monthStart.minusDays(dayOffset)
        // Weekday index that closes a week: 6 when weeks start at 0, otherwise the index just
        // before the start. With firstDayOfWeek 1 this is 0, so a month ending on index 5 gets 0 -
        // 5 + 7 = 2 trailing days.
        val endOffset = if (model.firstDayOfWeek() == 0) 6 else model.firstDayOfWeek() - 1
        var endDayOffset = endOffset - WeekUtils.getWeekdayIndex(monthEnd)
        if (endDayOffset < 0) endDayOffset += 7
        val loadEnd = monthEnd.plusDays(endDayOffset)

        // A single query covers the whole padded range; its keys are the same formatDate strings
        // that are looked up per day below.
        val expandedReminderMap = CalendarWidget.loadReminders(loadStart, loadEnd, model.isSystemCalendarVisible())

        val termList = if (model.isTermVisible()) {
            val list = mutableListOf<CalendarWidget.TermModel>()
            // The loop runs from the first of loadStart's month to the last day of loadEnd's
            // month, adding two terms per month, so every month the grid touches is covered.
            var temp = loadStart.withDayOfMonth(1)
            val tmpEnd = loadEnd.plusMonths(1).withDayOfMonth(1).minusDays(1)
            while (temp <= tmpEnd) {
                val year = temp.year
                val monthOfYear = temp.monthOfYear
                val termDay1 = SolarTermUtils.getTermDay1(year, monthOfYear)
                val termDay2 = SolarTermUtils.getTermDay2(year, monthOfYear)
                // Terms are placed at noon, which keeps them inside the start-of-day bounds used
                // by the filter below.
                list.add(CalendarWidget.TermModel(SolarTermUtils.getTermName1(monthOfYear), DateTime(year, monthOfYear, termDay1, 12, 0)))
                list.add(CalendarWidget.TermModel(SolarTermUtils.getTermName2(monthOfYear), DateTime(year, monthOfYear, termDay2, 12, 0)))
                temp = temp.plusMonths(1)
            }
            // Keeps only terms from the start of loadStart up to, but not including, the day after
            // loadEnd, keyed by formatted date so they can be looked up per cell.
            list.filter { it.date!! >= loadStart.withTimeAtStartOfDay() && it.date!! < loadEnd.plusDays(1).withTimeAtStartOfDay() }.associateBy { ReminderUtils.formatDate(it.date) }
        } else null

        val holidayMap = if (model.isHolidayVisible()) CalendarWidget.getHolidayMap(loadStart, loadEnd) else null

        var queryDate = loadStart
        var index = 0
        // A padded month spans at most six weeks, so the cap of 60 days does not cut the grid
        // short.
        while (index < 60 && queryDate <= loadEnd) {
            var color = colors.primaryTextColor
            val dateKey = ReminderUtils.formatDate(queryDate)
            val lunarModel = LunarDate(queryDate.millis)
            var content: String? = null
            if (model.festivalVisible) {
                val festivalInfoModel = FestivalRepository.getInstance().findFestival(queryDate.year, queryDate.monthOfYear, queryDate.dayOfMonth, lunarModel.year, lunarModel.month, lunarModel.day, lunarModel.isLeap)
                if (festivalInfoModel != null && UiUtils.isNotEmpty(festivalInfoModel.shortName)) {
                    if (festivalInfoModel.isImportant) {
                        color = colors.importantFestivalColor
                    }
                    content = festivalInfoModel.shortName
                }
            }
            if (content == null && model.isTermVisible()) {
                content = termList?.get(dateKey)?.name
                if (UiUtils.isNotEmpty(content)) {
                    color = colors.termColor
                }
            }
            if (content == null) {
                // On the first day of a lunar month show the month name, otherwise the lunar day
                content = if (lunarModel.day == 1) {
                    // The lunar month (1 to 12) indexes the twelve-character string at month - 1;
                    // leap months get a prefix.
                    if (lunarModel.isLeap) {
                        "闰" + "正二三四五六七八九十冬腊"[lunarModel.month - 1] + "月"
                    } else {
                        "正二三四五六七八九十冬腊"[lunarModel.month - 1] + "月"
                    }
                } else LunarFormatter.formatDay(lunarModel.day)
            }
            val reminders = expandedReminderMap[dateKey]
            // Because && binds tighter than ||, a reminder shows the dot when it has a start time
            // and no special expanded reminder, or when showPoint is set.
            val isReminderVisible = reminders?.any {
                it.expandedReminder.startTime != null && it.specialExpandedReminder == null || it.showPoint
            } ?: false
            // Holidays are keyed by a (year, month, day) triple; a missing entry falls back to
            // normal.
            val holidayType = if (!model.isHolidayVisible() || holidayMap == null) HolidayType.normal else
                holidayMap[Triple(queryDate.year, queryDate.monthOfYear, queryDate.dayOfMonth)] ?: HolidayType.normal
            val isToday = queryDate.toLocalDate() == DateTime().toLocalDate()
            val isThisMonth = queryDate.monthOfYear == time.monthOfYear
            // When `flag` is true, in-month labels use the primary color, which overrides festival
            // and term colors; out-of-month cells are always secondary.
            val lunarColor = if (isThisMonth) {
                if (flag) colors.primaryTextColor else color
            } else {
                colors.secondaryTextColor
            }
            days.add(CalendarWidget.CalendarModel(
                queryDate,
                queryDate.dayOfMonth.toString(),
                content,
                holidayType,
                reminders,
                isThisMonth,
                isToday,
                isReminderVisible,
                lunarColor
            ))
            queryDate = queryDate.plusDays(1)
            index++
        }
        return days
    }
}
