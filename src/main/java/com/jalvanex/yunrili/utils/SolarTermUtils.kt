package com.jalvanex.yunrili.utils

/**
 * The 24 solar terms by Gregorian month: each month holds two, the first (小寒, 立春, 惊蛰, …) in
 * its first half and the second (大寒, 雨水, 春分, …) in its second.
 */
object SolarTermUtils {
    private val NAMES = arrayOf(
        "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
        "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"
    )

    /** Day of [month] (1..12) of [year] on which its first term falls. */
    @JvmStatic
    fun getTermDay1(year: Int, month: Int): Int = LunarDate.solarTermDay(year, month * 2 - 1)

    /** Day of [month] (1..12) of [year] on which its second term falls. */
    @JvmStatic
    fun getTermDay2(year: Int, month: Int): Int = LunarDate.solarTermDay(year, month * 2)

    @JvmStatic
    fun getTermName1(month: Int): String = NAMES[month * 2 - 2]

    @JvmStatic
    fun getTermName2(month: Int): String = NAMES[month * 2 - 1]
}
