package com.jalvanex.yunrili.utils

/** Chinese texts of lunar dates and of the sixty-term cycle. */
object LunarFormatter {
    private const val STEMS = "甲乙丙丁戊己庚辛壬癸"
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
    private const val MONTH_NAMES = "正二三四五六七八九十冬腊"
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** The stem-branch pair of place [num] of the cycle (0 = 甲子). */
    @JvmStatic
    fun cyclicalm(num: Int): String =
        STEMS[Math.floorMod(num, 10)].toString() + BRANCHES[Math.floorMod(num, 12)]

    /** A lunar day's text: 初一..初十, 十一..十九, 二十, 廿一..廿九, 三十. */
    @JvmStatic
    fun lunarDayText(day: Int): String = when {
        day <= 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 21]
        else -> "三十"
    }

    @JvmStatic
    fun formatLunarDay(day: Int): String = lunarDayText(day)

    @JvmStatic
    fun formatDay(day: Int): String = lunarDayText(day)

    /** A lunar month's name, e.g. 正月, 冬月, 闰四月. */
    @JvmStatic
    fun monthText(month: Int, isLeap: Boolean = false): String =
        (if (isLeap) "闰" else "") + MONTH_NAMES[month - 1] + "月"

    /** Month and day of a lunar date, e.g. "正月初一"; the year is not shown. */
    @JvmStatic
    fun format(year: Int, month: Int, day: Int): String = monthText(month) + lunarDayText(day)

    /** Month and day of a lunar date, with 闰 before a leap month. */
    @JvmStatic
    fun format(month: Int, day: Int, isLeap: Boolean): String = monthText(month, isLeap) + lunarDayText(day)
}
