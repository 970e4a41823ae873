package com.jalvanex.yunrili.utils

import android.graphics.Color
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoList
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/** Reminder dates, keys, type names and the reminder-group colour palette. */
object ReminderUtils {
    /**
     * The per-user key of reminder texts (title, place, remarks); blanked in this build, so
     * [AesCrypto] gives empty cipher text for it.
     */
    private const val USER_KEY = ""

    /** A reminder group's colour: the full tone and a light tone behind text. */
    class ColorPair(val color500: Int) {
        /** The light tone: the colour at a fifth over white. */
        val backgroundColor: Int = Color.rgb(
            255 - (255 - Color.red(color500)) / 5,
            255 - (255 - Color.green(color500)) / 5,
            255 - (255 - Color.blue(color500)) / 5
        )

        /** The colour of text drawn on [backgroundColor], as an unsigned ARGB value. */
        val foregroundColor = ColorValue(color500.toLong() and 0xFFFFFFFFL)

        @get:JvmName("color")
        val color: Int get() = color500
        val colorValue: Int get() = color500
        val primaryColor: Int get() = color500

        fun getColor(): Int = color500
        fun colorInt(): Int = color500
    }

    class ColorValue(val value: Long)

    /** The palette in the order of CalendarColorType: blue, green, orange, gray, yellow, teal, pink, brown, red. */
    @get:JvmName("colorPaletteList")
    val colorPalette: List<ColorPair> = listOf(
        0xFF2196F3, 0xFF4CAF50, 0xFFFF9800, 0xFF9E9E9E, 0xFFFFC107, 0xFF009688, 0xFFE91E63, 0xFF795548, 0xFFF44336
    ).map { ColorPair(it.toInt()) }

    @JvmStatic
    fun colors(): List<ColorPair> = colorPalette

    /** The palette entry [index], the first one for an index outside it. */
    @JvmStatic
    fun getColorPair(index: Int): ColorPair = colorPalette.getOrElse(index) { colorPalette[0] }

    /** The reminder-text key of user [userId] (null: the signed-in user). */
    @JvmStatic
    fun getUserKey(userId: Int?): String = USER_KEY

    /** The signed-in user's reminder-text key. */
    @JvmStatic
    val key: String
        get() = getUserKey(null)

    /** The names of reminderType 0..4. */
    private val TYPE_NAMES = arrayOf("待办", "日程", "生日", "纪念日", "倒数日")

    @JvmStatic
    fun getTypeName(type: Int): String = TYPE_NAMES.getOrElse(type) { "" }

    /** The local date key "yyyy-MM-dd" of [date] (default time zone); "" for null. */
    @JvmStatic
    fun formatDate(date: DateTime?): String = date?.withZone(DateTimeZone.getDefault())?.toString("yyyy-MM-dd") ?: ""

    /** The local month key "yyyy-MM" of [date]; "" for null. */
    @JvmStatic
    fun formatYearMonth(date: DateTime?): String = date?.withZone(DateTimeZone.getDefault())?.toString("yyyy-MM") ?: ""

    /** The month keys from [start]'s month to [end]'s month, both included. */
    @JvmStatic
    fun listMonthKeys(start: DateTime, end: DateTime): List<String> {
        val keys = mutableListOf<String>()
        var month = start.withZone(DateTimeZone.getDefault()).withDayOfMonth(1).withTimeAtStartOfDay()
        while (month <= end) {
            keys += formatYearMonth(month)
            month = month.plusMonths(1)
        }
        return keys
    }

    /**
     * The days a month page of the calendar can show around [date]: six weeks from the week
     * before the month's first day, whatever day the week starts on.
     */
    @JvmStatic
    fun getCalendarRange(date: DateTime): Pair<DateTime, DateTime> {
        val monthStart = date.withZone(DateTimeZone.getDefault()).withDayOfMonth(1).withTimeAtStartOfDay()
        return Pair(monthStart.minusDays(6), monthStart.plusDays(42).minusMillis(1))
    }

    /** The day the reminder's weeks start on (0 = Sunday, 1 = Monday). */
    @JvmStatic
    fun getFirstDayOfWeek(reminder: Reminder): Int = reminder.firstDayOfWeek

    /** The items by local date key, each day's items in a [ReminderInfoList], days in order. */
    @JvmStatic
    fun groupByDate(items: List<ReminderInfoItem>): Map<String, ReminderInfoList> =
        items.groupBy { formatDate(it.expandedReminder.startTime) }
            .mapValues { ReminderInfoList(it.value) }
            .toSortedMap()

    /**
     * The time of one occurrence: "全天" for all-day reminders, else its start ("HH:mm") and,
     * where the reminder lasts, its end ("HH:mm", with the date when on another day).
     */
    @JvmStatic
    fun formatReminderTime(reminder: Reminder, expanded: ExpandedReminder): String {
        if (reminder.allDay) return "全天"
        val start = (expanded.startTime ?: reminder.startTime).withZone(DateTimeZone.getDefault())
        val end = reminder.endTime?.let { start.plus(it.millis - reminder.startTime.millis) }
        if (end == null || !end.isAfter(start)) return start.toString("HH:mm")
        val sameDay = end.toLocalDate() == start.toLocalDate()
        return start.toString("HH:mm") + " - " + end.toString(if (sameDay) "HH:mm" else "M月d日 HH:mm")
    }
}
