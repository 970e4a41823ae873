/*
 * Turns a Gregorian date, with a 1-based month, into Chinese calendar text: GanZhi names for the
 * year, month and day, the zodiac animal, the current double-hour and a lunar month-and-day label.
 * The year and month results change over on days returned by LunarDate.solarTermDay, and all three
 * GanZhi names come from an integer passed to LunarFormatter.cyclicalm.
 */
package com.jalvanex.yunrili.utils

import kotlin.math.floor
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object ChineseCalendar {
    private val lunarMonthChars = "正二三四五六七八九十冬腊"
    val weekdayChars = "一二三四五六日"

    fun yearGanZhi(year: Int, month: Int, day: Int): String {
        val m = month - 1
        val termDay = LunarDate.solarTermDay(year, 3)
        var y = year
        // Because month is 1-based, m > 1 means March onward; in February the year advances only
        // from the day that solarTermDay(year, 3) returns.
        if (m > 1 || (m == 1 && day >= termDay)) {
            y++
        }
        return LunarFormatter.cyclicalm(y - 1890 + 25)
    }

    fun zodiacAnimal(year: Int, month: Int, day: Int): String {
        val m = month - 1
        val termDay = LunarDate.solarTermDay(year, 3)
        var y = year
        if (m > 1 || (m == 1 && day >= termDay)) {
            y++
        }
        val length = 12
        val items = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
        val yearPos = y - 1890 + 25
        // Example: y = 2024 gives 2024 - 1890 + 25 = 159, and 159 % 12 = 3 selects 兔.
        return items[yearPos % length]
    }

    fun monthGanZhi(year: Int, month: Int, day: Int): String {
        val m = month - 1
        var om = if (m == 0) {
            0
        } else {
            m * 2
        }
        // January looks up term 1 and later months look up term 2m + 1, so March (m = 2) uses term
        // 5; from that day on the offset becomes m + 1.
        om++
        val day2 = LunarDate.solarTermDay(year, om)
        val monthOffset = if (day >= day2) m + 1 else m
        return LunarFormatter.cyclicalm((year - 1890) * 12 + monthOffset + 12)
    }

    fun dayGanZhi(year: Int, month: Int, day: Int): String {
        val t = DateTime(year, month, day, 0, 0, DateTimeZone.UTC).millis / (1000 * 60 * 60 * 24)
        return LunarFormatter.cyclicalm((t + 29219 + 18).toInt())
    }

    fun currentShichen(): String {
        // At 13:xx, (13 + 1) % 24 / 2 floors to 7, which gives 未时 (13:00 - 14:59); when hr is 0,
        // hrStm wraps to 23.
        val hr = (floor(((DateTime().hourOfDay+ 1) % 24) / 2.0) * 2).toInt()
        val hrStm = (hr - 1).let {
                if (it <= 0) {
                    23
                } else {
                    it
                }
            }
        val hrIdx = floor(((DateTime().hourOfDay+ 1) % 24) / 2.0).toInt()
        val items = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
        return items[hrIdx] + "时" + " (" + hrStm + ":00 - " + hr + ":59)"
    }

    fun lunarMonthLabel(time: DateTime): String {
        val lunarDate = LunarDate(time.millis)
        val label = if (lunarDate.isLeapMonth()) {
            "闰" + lunarMonthChars[lunarDate.lunarMonth() - 1] + "月"
        } else {
            lunarMonthChars[lunarDate.lunarMonth() - 1] + "月"
        }
        // lunarMonth() must fall in 1..12 to index the twelve month characters.
        return label + LunarFormatter.lunarDayText(lunarDate.lunarDay())
    }
}
