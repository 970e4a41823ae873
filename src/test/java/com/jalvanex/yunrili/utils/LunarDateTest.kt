/*
 * Checks lunar calendar conversion under China time. Solar instants convert to lunar year, month
 * and day and to the ganzhi year name. Leap months are found per year, and lunar dates convert
 * back to the millis of their local midnight. Day, month and year steps are checked across leap
 * months and year ends, and solar term days against known dates.
 */
package com.jalvanex.yunrili.utils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LunarDateTest {
    /**
     * Both the JDK and Joda default zones are set before each test, because every DateTime here is
     * built in the default zone and the 2030 case turns on where the UTC+8 day boundary falls.
     */
    @Before
    fun chinaTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"))
    }

    /**
     * The 09:30 time keeps the instant well inside the local day, and the plusDays check expects
     * that time of day to be carried through.
     */
    private fun lunar(y: Int, m: Int, d: Int) = LunarDate(DateTime(y, m, d, 9, 30).millis)

    @Test
    fun knownDaysAndLeapMonths() {
        val newYear = lunar(2024, 2, 10)
        assertEquals("2024-1-1", newYear.toString())
        assertEquals("甲辰年", newYear.yearName)
        assertEquals("八月十五", lunar(2024, 9, 17).let { LunarFormatter.format(it.year, it.month, it.day) })
        assertEquals("2023-闰2-1", lunar(2023, 3, 22).toString())
        assertEquals(2, LunarDate.leapMonthOf(2023))
        assertEquals(6, LunarDate.leapMonthOf(2025))
        assertEquals(0, LunarDate.leapMonthOf(2024))
        assertEquals(11, LunarDate.leapMonthOf(2033))
        // The new moon falls 7 minutes after midnight in China: 正月初一 is the 3rd, not the 2nd.
        assertEquals(DateTime(2030, 2, 3, 0, 0).millis, LunarDate(2030, 1, 1, false).millis)
        assertEquals(DateTime(2024, 2, 10, 0, 0).millis, LunarDate(2024, 1, 1, false).millis)
        // Lunar 2023-12-30 is the eve of 2024's new year; one day on is 正月初一, same time of day.
        assertEquals(DateTime(2024, 2, 10, 9, 30).millis, lunar(2024, 2, 9).plusDays(1).millis)
    }

    @Test
    fun monthArithmeticCountsLeapMonths() {
        val d = lunar(2023, 3, 21) // 2023 二月三十
        assertEquals("2023-2-30", d.toString())
        val leap = d.plusMonths(1)
        assertTrue(leap.isLeapMonth)
        assertEquals(29, leap.day) // 闰二月 has 29 days, so the 30th is cut to the 29th
        // monthIndex counts leap months in sequence, so 2023 runs 正月 1, 二月 2, 闰二月 3, 三月 4,
        // matching the monthIndexOf results below.
        assertEquals(3, leap.monthIndex)
        assertEquals(3, LunarDate.monthIndexOf(2023, 2, true))
        assertEquals(4, LunarDate.monthIndexOf(2023, 3, false))
        // Lunar 2024 has no leap month (leapMonthOf gives 0), so a year on from 闰二月 lands in a
        // plain month.
        assertFalse(leap.plusYears(1).isLeapMonth)
        // Solar 2023-01-22 is 2023 正月初一, so stepping one month back crosses into month 12 of lunar
        // 2022.
        assertEquals("2022-12-1", lunar(2023, 1, 22).plusMonths(-1).toString())
    }

    @Test
    fun solarTerms() {
        // getTermDay1 gives the day of a month's first solar term and getTermDay2 the day of its
        // second, so 立春 moves from the 4th in 2024 to the 3rd in 2025.
        assertEquals(4, SolarTermUtils.getTermDay1(2024, 2)) // 立春 2024-02-04
        assertEquals(3, SolarTermUtils.getTermDay1(2025, 2)) // 立春 2025-02-03
        assertEquals(20, SolarTermUtils.getTermDay2(2024, 3)) // 春分 2024-03-20
        assertEquals(4, SolarTermUtils.getTermDay1(2024, 4)) // 清明 2024-04-04
        assertEquals(5, SolarTermUtils.getTermDay1(2023, 4)) // 清明 2023-04-05
        assertEquals(21, SolarTermUtils.getTermDay2(2024, 12)) // 冬至 2024-12-21
        assertEquals("冬至", SolarTermUtils.getTermName2(12))
    }
}
