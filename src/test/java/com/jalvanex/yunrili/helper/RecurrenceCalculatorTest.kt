package com.jalvanex.yunrili.helper

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RecurrenceCalculatorTest {
    @Before
    fun chinaTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"))
    }

    private fun day(d: DateTime?) = d!!.toString("yyyy-MM-dd")

    @Test
    fun lunarMonthlyRepeatSkipsMonthsTooShort() {
        val lantern = DateTime(2024, 2, 24, 9, 0) // 2024 正月十五
        assertEquals("2024-03-24", day(RecurrenceCalculator.nextLunarDay(lantern, 1, intArrayOf(15), lantern)))
        // 正月 2024 has 29 days, so "every 30th" goes on to 二月三十.
        assertEquals("2024-04-08", day(RecurrenceCalculator.nextLunarDay(lantern, 1, intArrayOf(30), lantern)))
    }

    @Test
    fun weeklyRepeatJumpsTheIntervalWhenTheWeekIsUsedUp() {
        val wednesday = DateTime(2024, 3, 6, 9, 0)
        assertEquals("2024-03-18", day(RecurrenceCalculator.nextWeekday(wednesday, 2, intArrayOf(1, 3), 1, wednesday)))
    }
}
