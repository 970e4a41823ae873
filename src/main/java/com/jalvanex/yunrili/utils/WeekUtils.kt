package com.jalvanex.yunrili.utils

import org.joda.time.DateTime

object WeekUtils {
    /** The day's place in the week as the app numbers it: 0 = Sunday, 1 = Monday … 6 = Saturday. */
    @JvmStatic
    fun getWeekdayIndex(date: DateTime): Int = date.dayOfWeek % 7
}
