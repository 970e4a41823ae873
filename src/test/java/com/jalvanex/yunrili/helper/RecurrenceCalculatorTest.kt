/*
 * Checks recurrence arithmetic in China time: lunar monthly steps, weekly steps with an interval,
 * clamping of monthly dates, and the first and last occurrences of "nth weekday of the month"
 * rules. RecurrenceCalculator's step functions and ReminderExpander.expandNext give single next
 * dates. RecurrenceUtils derives a reminder's first start, stores it in realFirstRepeatStartTime,
 * and then its last repeat time.
 */
package com.jalvanex.yunrili.helper

import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.utils.RecurrenceUtils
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
    /**
     * Both the JDK and Joda default zones are set, so lunar days and the day strings below do not
     * depend on the host's zone.
     */
    @Before
    fun chinaTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"))
    }

    /**
     * Formats in the DateTime's own zone, which is Shanghai here. A null result fails with a
     * NullPointerException.
     */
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
        // The start's week runs from Monday 03-04. With no listed day after Wednesday left in it,
        // the result is the Monday two weeks on, 03-18.
        assertEquals("2024-03-18", day(RecurrenceCalculator.nextWeekday(wednesday, 2, intArrayOf(1, 3), 1, wednesday)))
    }

    @Test
    fun monthlyRepeatComesBackToItsStartDayAfterAShortMonth() {
        val start = DateTime(2027, 1, 31, 9, 0)
        val monthly = Reminder(0, 0, 0, 0, null, 0, "还款", start, start.plusHours(1), false, intArrayOf(), null, null, null, 1, start, 0, start, false, null, false,
            Reminder.Repeat(3, 1, intArrayOf(), intArrayOf(), 0, intArrayOf(), 0, null), null, null, 0, null, null)
        val february = ReminderExpander.expandNext(monthly, start, 1, 1)!!.startTime
        // February 2027 has 28 days, so the 31st clamps to the 28th.
        assertEquals("2027-02-28", day(february))
        // Stepping on from Feb 28 lands on Mar 31, not Mar 28, so the day comes from the start
        // date rather than from the previous occurrence.
        assertEquals("2027-03-31", day(ReminderExpander.expandNext(monthly, february, 1, 2)!!.startTime))
    }

    @Test
    fun monthlyWeekdayRepeatCountsItsStartDay() {
        fun reminder(start: DateTime, lunar: Boolean, repeat: Reminder.Repeat) = Reminder(0, 0, 0, 0, null, 0, "例会", start, start.plusHours(1), lunar,
            intArrayOf(), null, null, null, 1, start, 0, start, false, null, false, repeat, null, null, 0, null, null)
        // Wed 2027-01-13 is January's second Wednesday: 每 2 月的第二个周三, 6 times.
        val monthly = reminder(DateTime(2027, 1, 13, 9, 0), false, Reminder.Repeat(7, 2, intArrayOf(3), intArrayOf(), 2, intArrayOf(), 6, null))
        monthly.realFirstRepeatStartTime = RecurrenceUtils.calculateFirstRepeatStart(monthly)
        assertEquals("2027-01-13", day(monthly.realFirstRepeatStartTime))
        // Six times, every 2 months from January gives Jan, Mar, May, Jul, Sep and Nov. November
        // 2027's Wednesdays fall on the 3rd and 10th, so the second one is the 10th.
        assertEquals("2027-11-10", day(RecurrenceUtils.getLastRepeatTime(monthly)))
        // Tue 2027-04-13 is 三月初七, the lunar month's first Tuesday: 农历每 1 月的第一个周二, 3 times.
        val lunar = reminder(DateTime(2027, 4, 13, 9, 0), true, Reminder.Repeat(7, 1, intArrayOf(2), intArrayOf(), 1, intArrayOf(), 3, null))
        lunar.realFirstRepeatStartTime = RecurrenceUtils.calculateFirstRepeatStart(lunar)
        // The start counts as the first occurrence because it already matches the rule, so the
        // first start is not pushed to the next lunar month.
        assertEquals("2027-04-13", day(lunar.realFirstRepeatStartTime))
        // The third is 五月's first Tuesday, 五月初四, earlier in its month than 初七.
        assertEquals("2027-06-08", day(RecurrenceUtils.getLastRepeatTime(lunar)))
    }
}
