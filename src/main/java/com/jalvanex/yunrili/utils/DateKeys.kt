/*
 * Builds string keys that identify a date in one of three ways: by Gregorian month and day, by
 * lunar month and day, or by month, week-of-month and weekday. Each key puts a short prefix before
 * the month and day, which are padded to two digits.
 */
package com.jalvanex.yunrili.utils

import kotlin.math.ceil
import org.joda.time.DateTime

object DateKeys {
    fun formatKey(time: DateTime, prefix: String): String {
        return buildKey(time.monthOfYear, time.dayOfMonth, prefix)
    }

    fun gregorianKey(month: Int, day: Int): String = buildKey(month, day, "gd")

    private fun buildKey(month: Int, day: Int, prefix: String): String {
        // Month 3 and day 7 with prefix gd give gd0307.
        val monthText = String.format("%02d", month)
        val dayText = String.format("%02d", day)
        return "$prefix$monthText$dayText"
    }

    fun lunarKeys(year: Int, month: Int, day: Int, isLeap: Boolean): Array<String> {
        val monthText = String.format("%02d", month)
        val dayText = String.format("%02d", day)
        val primaryKey = "ld$monthText$dayText"
        // The last day of the twelfth lunar month also matches the "ld0100" key
        return if (!isLeap && month == 12 && day == LunarDate.monthDays(year, 12)) {
            arrayOf(primaryKey, "ld0100")
        } else {
            arrayOf(primaryKey)
        }
    }

    fun weekKey(year: Int, month: Int, day: Int): String {
        val time = DateTime(year, month, day, 12, 0)
        val weekOfMonth = ceil(time.dayOfMonth / 7.0).toInt()
        // Joda numbers Monday as 1 through Sunday as 7, and Sunday is mapped to 0. For example,
        // March 15, 2024 is a Friday in week ceil(15 / 7) = 3, which gives gwd0335.
        val weekday = if (time.dayOfWeek == 7) 0 else time.dayOfWeek

        val monthText = String.format("%02d", time.monthOfYear)

        return "gwd$monthText${weekOfMonth}${weekday}"
    }
}
