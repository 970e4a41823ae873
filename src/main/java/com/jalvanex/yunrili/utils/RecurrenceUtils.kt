/*
 * Computes when a repeating reminder first fires, when it stops, and which days it hits inside a
 * requested window, for both Gregorian and lunar calendars. calculateFirstRepeatStart moves the
 * reminder's start to noon in its zone, lets LunarRules find the first day matching the rule, and
 * stores that day on the reminder. getLastRepeatTime reads the stored day, so it yields null until
 * the first method has run. The get...Dates scanners share one pattern: getValidDays clips the
 * window, a counter i measures days, weeks, months or years from the first repeat, and only cycles
 * where i is a multiple of interval produce dates. RepeatDates finds the end of a count-limited
 * rule by jumping to its last cycle and taking the latest date one of those scanners returns
 * there.
 */
package com.jalvanex.yunrili.utils

import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.reminders.YunriliTimeZones
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days

object RecurrenceUtils {
    /**
     * Looks up the reminder's zone id; when the lookup or its Joda zone is null, the device's
     * default zone is returned instead, so the result is never null.
     */
    fun getReminderZone(reminder: Reminder): DateTimeZone = YunriliTimeZones.getTimeZoneById(reminder.timeZone)?.jodaTimeZone ?: DateTimeZone.getDefault()

    /**
     * Returns the first day the rule fires, at 12:00 in the reminder's zone. It returns null when
     * a WEEK rule has no weekdays, when a MONTH rule has neither month days nor weekdays, or when
     * a LunarRules finder gives nothing. NEVER, DAY and the EVERY_* frequencies fire on the start
     * day itself.
     */
    fun calculateFirstRepeatStart(reminder: Reminder): DateTime? {
        val zone = getReminderZone(reminder)
        val start = reminder.startTime.withZone(zone)
        // Every branch below works on this noon value, so the start's own clock time is dropped;
        // getValidDays uses the same 12:00 convention.
        val startDay = start.withTime(12, 0, 0, 0)
        val r = reminder.repeat
        return when (r.frequence) {
            RepeatFrequence.NEVER, RepeatFrequence.EVERY_DAY, RepeatFrequence.EVERY_WEEK, RepeatFrequence.EVERY_MONTH, RepeatFrequence.EVERY_YEAR -> startDay.withZone(zone)
            RepeatFrequence.DAY -> startDay
            RepeatFrequence.WEEK -> if (r.weekDays.isEmpty()) {
                null
            } else {
                val firstDayOfWeekOffset = r.firstDayOfWeek
                // Weekdays before firstDayOfWeek get 7 added, so the sorted list runs in the
                // user's week order. Example: firstDayOfWeek 1 and weekDays {0, 3} become [3, 7].
                val weekDays = r.weekDays.map { (if (it >= firstDayOfWeekOffset) it else it + 7) }.sorted().toIntArray()
                // An index of 7 is first folded to 0, then shifted by the same rule as the list,
                // so both sides compare in one order.
                val startDayOfWeek = WeekUtils.getWeekdayIndex(startDay.withZone(zone)).let { if (it == 7) 0 else it }.let { if (it < firstDayOfWeekOffset) it + 7 else it }
                // The first listed weekday on or after the start's weekday falls in the start's
                // own week.
                val weekDaysIndex = weekDays.indexOfFirst { it >= startDayOfWeek }
                if (weekDaysIndex >= 0) {
                    startDay.plusDays(weekDays[weekDaysIndex] - startDayOfWeek)
                } else {
                    // No weekday is left this week, so the step jumps everyBy weeks ahead to the
                    // earliest listed weekday. Example: list [2, 4], start weekday 5 and everyBy 2
                    // give 14 + 2 - 5 = 11 days.
                    startDay.plusDays((r.everyBy * 7) + weekDays[0] - startDayOfWeek)
                }
            }
            // Both calendars choose the same way: listed month days win; with none, the first
            // weekday together with weekNumber is used; with neither there is no first repeat.
            RepeatFrequence.MONTH -> if (reminder.lunarCalendar) {
                if (r.monthDays.isEmpty()) {
                    if (r.weekDays.isEmpty()) {
                        null
                    } else {
                        LunarRules.findNextLunarWeekday(r.everyBy, r.weekNumber, r.weekDays[0], startDay, zone)
                    }
                } else {
                    LunarRules.findNextLunarDayOfMonth(r.everyBy, r.monthDays, startDay, zone)
                }
            } else {
                if (r.monthDays.isEmpty()) {
                    if (r.weekDays.isEmpty()) {
                        null
                    } else {
                        LunarRules.findNextMonthWeekday(r.everyBy, r.weekNumber, r.weekDays[0], startDay, zone)
                    }
                } else {
                    LunarRules.findNextMonthDay(r.everyBy, r.monthDays, startDay, zone)
                }
            }
            // YEAR rules keep the start's day and look for the next month listed in months.
            RepeatFrequence.YEAR -> if (reminder.lunarCalendar) {
                LunarRules.findNextLunarMonthDay(r.everyBy, r.months, startDay, zone)
            } else {
                LunarRules.findNextMonthOfYear(r.everyBy, r.months, startDay, zone)
            }
            else -> startDay.withZone(zone)
        }?.also {
            // getLastRepeatTime reads this field, so this method must run before it; a null result
            // leaves the field unchanged.
            reminder.realFirstRepeatStartTime = it
        }
    }

    /**
     * Returns when repeating stops: the reminder's end time for NEVER, and the rule's end time
     * when one is set. It returns null for an endless rule (endCount 0) or when no first repeat
     * was stored. Otherwise it returns the date of the endCount-th cycle, counted from
     * realFirstRepeatStartTime.
     */
    fun getLastRepeatTime(reminder: Reminder): DateTime? {
        val r = reminder.repeat
        // Reminders with frequence NEVER end at the reminder's own end time.
        if (r.frequence == RepeatFrequence.NEVER) return reminder.endTime
        // Count-based ends are measured from the first repeat that calculateFirstRepeatStart
        // stored, not from the raw start time.
        val startTime = reminder.realFirstRepeatStartTime ?: return null
        return if (r.endTime != null) {
            // Only this branch writes realReminderUntilTime; count-based ends leave it as it was.
            reminder.realReminderUntilTime = r.endTime
            r.endTime
        } else if (r.endCount == 0) {
            null
        } else {
            val zone = getReminderZone(reminder)
            val endCount = r.endCount
            val interval = r.everyBy
            when (r.frequence) {
                // EVERY_* frequencies pass an interval of 1. Example: endCount 3 from the 10th
                // gives (3 - 1) * 1 days later, the 12th.
                RepeatFrequence.EVERY_DAY -> RepeatDates.plusEveryDays(startTime, 1, endCount)
                RepeatFrequence.EVERY_WEEK -> RepeatDates.lastWeekdayDate(startTime, r.weekDays, 1, ReminderUtils.getFirstDayOfWeek(reminder), endCount)
                RepeatFrequence.EVERY_MONTH -> if (reminder.lunarCalendar) {
                    RepeatDates.lastLunarMonthlyDate(startTime, zone, r.monthDays, 1, endCount)
                } else {
                    RepeatDates.lastMonthlyDate(startTime, zone, r.monthDays, 1, endCount)
                }
                RepeatFrequence.EVERY_YEAR -> if (reminder.lunarCalendar) {
                    RepeatDates.lastLunarYearlyDate(startTime, zone, r.months, 1, endCount)
                } else {
                    RepeatDates.lastYearlyDate(startTime, zone, r.months, 1, endCount)
                }
                // The plain frequencies step by everyBy instead. Example: everyBy 2 and endCount 3
                // from the 10th give 2 * (3 - 1) = 4 days later, the 14th.
                RepeatFrequence.DAY -> RepeatDates.plusEveryDays(startTime, interval, endCount)
                RepeatFrequence.WEEK -> RepeatDates.lastWeekdayDate(startTime, r.weekDays, interval, ReminderUtils.getFirstDayOfWeek(reminder), endCount)
                RepeatFrequence.MONTH -> if (reminder.lunarCalendar) {
                    if (r.monthDays.isEmpty()) {
                        // Moves to the lunar month of the endCount-th cycle. Example: endCount 5
                        // and interval 2 give 8 lunar months. Passing that month's first day as
                        // firstDay makes it cycle 0, so each of its days counts. weekDays must
                        // not be empty here.
                        val endMonth = LunarDate(startTime.millis).plusMonths((endCount - 1) * interval).withDay(1)
                        // The lunar month's first day becomes a Gregorian instant in zone; the
                        // scan window runs from it at noon to the day before the next lunar month
                        // begins.
                        val endTime = DateTime(endMonth.millis).withZone(zone)
                        getLunarMonthlyWeekdayDates(
                            endTime.withTime(12, 0, 0, 0),
                            DateTime(endMonth.plusMonths(1).millis).withZone(zone).minusDays(1),
                            endTime,
                            zone, null, r.weekDays[0], r.weekNumber, interval
                        ).maxByOrNull { it.millis }
                    } else {
                        RepeatDates.lastLunarMonthlyDate(startTime, zone, r.monthDays, interval, endCount)
                    }
                } else {
                    if (r.monthDays.isEmpty()) {
                        // Same approach in Gregorian months: the month of the last cycle is
                        // scanned from its first day, and its latest hit is taken.
                        val endTime = startTime.withZone(zone).plusMonths((endCount - 1) * interval)
                        getMonthlyWeekdayDates(
                            endTime.withDayOfMonth(1).withTime(12, 0, 0, 0),
                            endTime.withZone(zone).withDayOfMonth(1).plusMonths(1).minus(1),
                            endTime.withDayOfMonth(1),
                            zone, null, r.weekDays[0], r.weekNumber, interval
                        ).maxByOrNull { it.millis }
                    } else {
                        RepeatDates.lastMonthlyDate(startTime, zone, r.monthDays, interval, endCount)
                    }
                }
                RepeatFrequence.YEAR -> if (reminder.lunarCalendar) {
                    RepeatDates.lastLunarYearlyDate(startTime, zone, r.months, interval, endCount)
                } else {
                    RepeatDates.lastYearlyDate(startTime, zone, r.months, interval, endCount)
                }
                else -> reminder.endTime
            }
        }
    }

    /**
     * Result of getValidDays, with every value at 12:00 in the caller's zone. It holds the window
     * after clipping to firstDay and untilDay, and the first repeat day that anchors each
     * scanner's cycle count.
     */
    data class ValidDays(
        val rangeStartDay: DateTime,
        val rangeEndDay: DateTime,
        val realFirstDay: DateTime
    )

    /** 经过处理的 startDay、endDay */
    fun getValidDays(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?
    ): ValidDays? {
        /**
         * With every bound at 12:00, the comparisons below decide by calendar day alone. For
         * example, a start at 18:00 and an end at 09:00 on the same day compare equal instead of
         * giving an empty window.
         */
        var rangeStartDay = startDay.withZone(zone).withTime(12, 0, 0, 0)
        var rangeEndDay = endDay.withZone(zone).withTime(12, 0, 0, 0)
        val realFirstDay = firstDay.withZone(zone).withTime(12, 0, 0, 0)
        val untilDay = untilDay?.withZone(zone)?.withTime(12, 0, 0, 0)

        /**
         * An empty window gives null, which each scanner turns into an empty array.
         */
        if (rangeStartDay.compareTo(rangeEndDay) > 0) { // startDay > endDay
            return null
        }
        /**
         * A null untilDay adds no limit beyond endDay.
         */
        if (untilDay != null) {
            if (rangeStartDay.compareTo(untilDay) > 0) { // startDay > untilDay
                return null
            }
            // Example: a window from the 1st to the 30th with untilDay the 20th ends on the 20th.
            if (rangeEndDay.compareTo(untilDay) > 0) { // endDay > untilDay
                rangeEndDay = untilDay
            }
        }
        /**
         * No date before the first repeat is produced, so the start is lifted to it. For example,
         * a window from the 1st to the 30th with firstDay the 10th becomes the 10th to the 30th.
         */
        if (rangeStartDay.compareTo(realFirstDay) < 0) { // startDay < firstDay
            rangeStartDay = realFirstDay
        }
        return ValidDays(rangeStartDay, rangeEndDay, realFirstDay)
    }

    private fun monthsBetween(start: DateTime, end: DateTime): Int {
        // Counts month boundaries and ignores the day of month: Jan 31 to Feb 1 gives 1, and Jan 1
        // to Jan 31 gives 0.
        return (end.year - start.year) * 12 + (end.monthOfYear - start.monthOfYear)
    }

    private fun lunarMonthsBetween(
        startMonth: LunarDate,
        endMonth: LunarDate
    ): Int {
        // Counts lunar months from startMonth to endMonth, and the result is negative when
        // startMonth is later. The two dates are ordered first, so the counting below always runs
        // forward.
        val sign: Int
        val firstMonth: LunarDate
        val secondMonth: LunarDate
        if (startMonth.millis > endMonth.millis) {
            sign = -1
            firstMonth = endMonth
            secondMonth = startMonth
        } else {
            sign = 1
            firstMonth = startMonth
            secondMonth = endMonth
        }
        // Within one lunar year, the difference of the monthIndex values is the count.
        return if (firstMonth.year == secondMonth.year) {
            sign * (secondMonth.monthIndex - firstMonth.monthIndex)
        } else {
            var months = 0
            // Across years the count adds three parts: the months left in the first year (12 minus
            // its index, or 13 when that year has a leap month), the second month's index, and 12
            // or 13 for each whole year between. Example: index 11 in a year without a leap month,
            // to index 2 two years later with a leap year between, gives 1 + 2 + 13 = 16.
            months += if (LunarDate.leapMonthOf(firstMonth.year) == 0) {
                12 - firstMonth.monthIndex
            } else {
                13 - firstMonth.monthIndex
            }
            months += secondMonth.monthIndex
            for (y in firstMonth.year + 1 until secondMonth.year) {
                months += if (LunarDate.leapMonthOf(y) > 0) {
                    13
                } else {
                    12
                }
            }
            sign * months
        }
    }

    private fun lunarYearsBetween(startMonth: LunarDate, endMonth: LunarDate): List<Int> {
        // Returns each lunar year number from startMonth's year through endMonth's year, stepping
        // one lunar year at a time; the list is empty when startMonth is later.
        return if (startMonth.millis > endMonth.millis) {
            emptyList()
        } else {
            mutableListOf<Int>().apply {
                var lastYear: LunarDate = startMonth
                while (lastYear.year <= endMonth.year) {
                    add(lastYear.year)
                    // If plusYears throws, the list stops at the last year reached instead of
                    // failing.
                    try {
                        lastYear = lastYear.plusYears(1)
                    } catch (ignored: Exception) {
                        break
                    }
                }
            }
        }
    }

    private fun weekdayOffset(day: Int, firstDayOfWeek: Int): Int {
        // Gives the position of day in a week beginning on firstDayOfWeek. Example: with
        // firstDayOfWeek 1, day 1 gives 0 and day 0 gives 0 + 7 - 1 = 6.
        return if (day < firstDayOfWeek) {
            day + 7 - firstDayOfWeek
        } else {
            day - firstDayOfWeek
        }
    }

    /**
     * Returns every interval-th day, counted from firstDay, that falls inside the clipped window,
     * in ascending order.
     */
    fun getDailyDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        interval: Int
    ): Array<DateTime> {
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()

        val validDays = mutableListOf<DateTime>()
        var currentDay = rangeStartDay
        // i is how many days currentDay lies after the first repeat; a multiple of interval marks
        // a repeat day.
        var i = Days.daysBetween(realFirstDay.toLocalDate(), currentDay.toLocalDate()).days.toLong() // realFirstDay 距离 currentDay 间的天数（通常为正数）
        var count = 0
        while (currentDay >= rangeStartDay && currentDay <= rangeEndDay) {
            // interval must be positive, since a remainder by zero throws.
            when (i % interval) {
                0L -> {
                    validDays.add(currentDay)
                    i += interval
                    currentDay = currentDay.plusDays(interval)
                }
                else -> {
                    // Skips straight to the next multiple. Example: interval 3, firstDay the 1st
                    // and window start the 5th give i = 4 and offset 2, so the 7th is the first
                    // date, then the 10th.
                    val offset = interval - (i % interval)
                    i += offset
                    currentDay = currentDay.plusDays(offset.toInt())
                }
            }
            // Each scanner throws after 99999 passes rather than looping without end.
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    /**
     * Returns the listed weekdays in every interval-th week. Weeks begin on firstDayOfWeek and are
     * counted from the week holding firstDay. Within a week, dates follow the order of weekDays,
     * so the array is sorted only when weekDays is in week order.
     */
    fun getWeeklyDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        weekDays: IntArray,
        interval: Int,
        firstDayOfWeek: Int
    ): Array<DateTime> {
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()
        // Moves back from realFirstDay to a week start on or before it, so week numbering follows
        // firstDayOfWeek. When realFirstDay already falls on firstDayOfWeek, it is its own week
        // start.
        val realFirstDayOfWeek: DateTime = if (WeekUtils.getWeekdayIndex(realFirstDay) >= firstDayOfWeek) {
            realFirstDay.minusDays(WeekUtils.getWeekdayIndex(realFirstDay) - firstDayOfWeek)
        } else {
            realFirstDay.minusDays(7 - firstDayOfWeek + WeekUtils.getWeekdayIndex(realFirstDay))
        }//realFirstDayOfWeek = 周开始日
        var currentDay = rangeStartDay
        // Whole weeks from the anchoring week start to the window start; for example, 10 days give
        // week 1.
        var i = Days.daysBetween(realFirstDayOfWeek.toLocalDate(), currentDay.toLocalDate()).days / 7L // realFirstDayOfWeek 距离 currentDay 间的周数（通常为正数）
        var count = 0
        while (currentDay >= rangeStartDay && currentDay <= rangeEndDay) {
            when (i % interval) {
                0L -> {
                    valid@ for (weekday in weekDays) {
                        val dayOffset = weekdayOffset(weekday, firstDayOfWeek)
                        // In the window's first week currentDay may be mid-week. In later weeks it
                        // is the week start, whose offset is 0, so no weekday is skipped there.
                        val currentDayOffset = weekdayOffset(WeekUtils.getWeekdayIndex(currentDay), firstDayOfWeek)
                        // 本周中已经过去的星期几跳过
                        if (currentDayOffset > dayOffset) continue@valid
                        val validDay = currentDay.plusDays(dayOffset - currentDayOffset)
                        if (validDay < rangeStartDay || validDay > rangeEndDay) continue@valid
                        validDays.add(validDay)
                    }
                    i += interval
                    // The next candidate is rebuilt from the anchor week start rather than stepped
                    // from currentDay, so a mid-week window start does not shift later weeks.
                    currentDay = realFirstDayOfWeek.plusDays(i.toInt() * 7)
                }
                else -> {
                    val offset = interval - (i % interval)
                    i += offset
                    currentDay = realFirstDayOfWeek.plusDays(i.toInt() * 7)
                }
            }
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    /**
     * Returns the listed days of the month in every interval-th month, counting from firstDay's
     * month.
     */
    fun getMonthlyDatesByDay(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        monthDays: IntArray,
        interval: Int
    ): Array<DateTime> {
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()
        val realFirstDayOfMonth = realFirstDay.withDayOfMonth(1)//realFirstDayOfMonth = 月开始日
        var currentDay = rangeStartDay
        // Cycle 0 is the month of the first repeat, whatever its day.
        var i = monthsBetween(realFirstDay, currentDay) // realFirstDayOfMonth 距离 currentDay 间的月数（通常为正数）
        var count = 0
        while (currentDay >= rangeStartDay && currentDay <= rangeEndDay) {
            when (i % interval) {
                0 -> {
                    valid@ for (monthDay in monthDays) {
                        // Only the window's first month can start mid-month; later months start on
                        // the 1st, so every listed day is tried there.
                        if (currentDay.dayOfMonth > monthDay) continue@valid
                        try {
                            // withDayOfMonth throws for a day the month lacks, so monthDays {31}
                            // yields nothing in 30-day months.
                            val validDay = currentDay.withDayOfMonth(monthDay)
                            if (validDay < rangeStartDay || validDay > rangeEndDay) continue@valid
                            validDays.add(validDay)
                        } catch (ignored: Exception) {
                            // 该月没有这一天
                        }
                    }
                    i += interval
                    // Later months start on the 1st of month i after the first repeat's month,
                    // keeping its noon time.
                    currentDay = realFirstDayOfMonth.plusMonths(i)
                }
                else -> {
                    val offset = interval - (i % interval)
                    i += offset
                    currentDay = realFirstDayOfMonth.plusMonths(i)
                }
            }
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    /*
    *@params
    * weekday: 星期几
    * weekNum: 第几个星期（6 为最后一个）
    * interval: 每几个月
     */
    fun getMonthlyWeekdayDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        weekday: Int,
        weekNum: Int,
        interval: Int
    ): Array<DateTime> {
        // Returns the weekNum-th weekday (6 for the last) in every interval-th month counted from
        // firstDay's month, inside the clipped window.
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()
        val realFirstDayOfMonth = realFirstDay.withDayOfMonth(1)//realFirstDayOfMonth = 月开始日
        var currentDay = rangeStartDay
        var i = monthsBetween(realFirstDay, currentDay) // realFirstDayOfMonth 距离 currentDay 间的月数（通常为正数）
        var count = 0
        while (currentDay >= rangeStartDay && currentDay <= rangeEndDay) {
            when (i % interval) {
                0 -> {
                    val firstDayOfMonth = currentDay.withDayOfMonth(1)

                    if (weekNum != 6) {
                        // Offset from the month's first day to its first matching weekday. When it
                        // is negative, the first match lies in the following week, so one fewer
                        // week is added below.
                        val offset = weekday - WeekUtils.getWeekdayIndex(firstDayOfMonth)
                        // Example: the 1st has index 3. Weekday 5 with weekNum 2 gives 1 + 2 + 7,
                        // the 10th. Weekday 1 with weekNum 1 gives offset -2 and 1 - 2 + 7, the
                        // 6th.
                        val validDay = firstDayOfMonth.plusDays(offset +
                                (weekNum - (if (offset >= 0) 1 else 0)) * 7
                        )
                        if (!(validDay < rangeStartDay || validDay > rangeEndDay)) {
                            // A fifth occurrence that runs past the month end is dropped, so such
                            // months give nothing.
                            if (validDay.monthOfYear == currentDay.monthOfYear) {
                                validDays.add(validDay)
                            }
                        }
                    } else {
                        // weekNum 6 means the last matching weekday, found by stepping back from
                        // the month's last day. Example: last-day index 2 and weekday 4 give
                        // offset -2, so 5 days back.
                        val lastDayOfMonth = currentDay.withDayOfMonth(1).plusMonths(1).minusDays(1)
                        val offset = WeekUtils.getWeekdayIndex(lastDayOfMonth) - weekday
                        val validDay = if (offset >= 0) {
                            lastDayOfMonth.minusDays(offset)
                        } else {
                            lastDayOfMonth.minusDays(7 + offset)
                        }
                        if (!(validDay < rangeStartDay || validDay > rangeEndDay)) {
                            validDays.add(validDay)
                        }
                    }
                    i += interval
                    currentDay = realFirstDayOfMonth.plusMonths(i)
                }
                else -> {
                    val offset = interval - (i % interval)
                    i += offset
                    currentDay = realFirstDayOfMonth.plusMonths(i)
                }
            }
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    /**
     * Returns the listed lunar day numbers in every interval-th lunar month, converted to
     * Gregorian instants. Months are counted from the lunar month holding firstDay.
     */
    fun getLunarMonthlyDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        monthDays: IntArray,
        interval: Int
    ): Array<DateTime> {
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()
        val realFirstLunarDay = LunarDate(realFirstDay.millis)
        val realFirstLunarDayOfMonth = realFirstLunarDay.plusDays(1 - realFirstLunarDay.day)//realFirstDayOfMonth = 月开始日
        val startLunarDay = LunarDate(rangeStartDay.millis)
        var currentLunarDay = startLunarDay
        // i counts lunar months from the first repeat's lunar month to the window start's lunar
        // month.
        var i = lunarMonthsBetween(realFirstLunarDayOfMonth, startLunarDay) // realFirstDayOfMonth 距离 currentDay 间的月数（通常为正数）
        var count = 0
        while (currentLunarDay.let { it.millis >= rangeStartDay.millis && it.millis <= rangeEndDay.millis }) {
            when (i % interval) {
                0 -> {
                    valid@ for (monthDay in monthDays) {
                        // 该农历月没有该日，则跳过
                        if (currentLunarDay.day > monthDay) continue@valid
                        // A leap month's length comes from leapMonthDays and any other month's
                        // from monthDays, so day 30 is skipped in a 29-day month.
                        val daysOfMonth = if (currentLunarDay.isLeapMonth) {
                            LunarDate.leapMonthDays(currentLunarDay.year)
                        } else {
                            LunarDate.monthDays(currentLunarDay.year, currentLunarDay.month)
                        }
                        if (daysOfMonth < monthDay) continue@valid
                        // Goes back to day 1 of the current lunar month, then forward to the
                        // listed day.
                        val validDay = currentLunarDay.plusDays(1 - currentLunarDay.day).plusDays(monthDay - 1)
                        val validGregorianDay = DateTime(validDay.millis)
                        if (validGregorianDay < rangeStartDay || validGregorianDay > rangeEndDay) continue@valid
                        validDays.add(validGregorianDay)
                    }
                    i += interval
                    currentLunarDay = realFirstLunarDayOfMonth.plusMonths(i)
                }
                else -> {
                    val offset = interval - (i % interval)
                    i += offset
                    currentLunarDay = realFirstLunarDayOfMonth.plusMonths(i)
                }
            }
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    /**
     * Lunar form of getMonthlyWeekdayDates: the weekNum-th weekday, or the last with weekNum 6,
     * inside each interval-th lunar month.
     */
    fun getLunarMonthlyWeekdayDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        weekday: Int,
        weekNum: Int,
        interval: Int
    ): Array<DateTime> {
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()

        val realFirstLunarDay = LunarDate(realFirstDay.millis)
        val realFirstLunarDayOfMonth = realFirstLunarDay.plusDays(1 - realFirstLunarDay.day)//realFirstDayOfMonth = 月开始日
        val startLunarDay = LunarDate(rangeStartDay.millis)
        var currentLunarDay = startLunarDay
        var i = lunarMonthsBetween(realFirstLunarDayOfMonth, startLunarDay) // realFirstDayOfMonth 距离 currentDay 间的月数（通常为正数）
        var count = 0
        while (currentLunarDay.let { it.millis >= rangeStartDay.millis && it.millis <= rangeEndDay.millis }) {
            when (i % interval) {
                0 -> {
                    if (weekNum != 6) {
                        val firstDayOfMonth = currentLunarDay.plusDays(1 - currentLunarDay.day)
                        val firstSolarDayOfMonth = DateTime(firstDayOfMonth.millis)
                        // The weekday of the lunar month's first day is read from its Gregorian
                        // form, then the same offset formula as getMonthlyWeekdayDates applies.
                        val offset = weekday - WeekUtils.getWeekdayIndex(firstSolarDayOfMonth)
                        val validDay = firstDayOfMonth.plusDays(offset +
                                (weekNum - (if (offset >= 0) 1 else 0)) * 7
                        )
                        // A date that ran into the next lunar month has another month number and
                        // is dropped.
                        if (validDay.month == currentLunarDay.month) {
                            val validGregorianDay = DateTime(validDay.millis)
                            if (!(validGregorianDay < rangeStartDay || validGregorianDay > rangeEndDay))
                            {
                                validDays.add(validGregorianDay)
                            }
                        }
                    } else {
                        // The last day of the lunar month is the day before the next lunar month's
                        // first day.
                        val lastDayOfMonth = DateTime(currentLunarDay.plusDays(1 - currentLunarDay.day).plusMonths(1).millis).minusDays(1)
                        val offset = WeekUtils.getWeekdayIndex(lastDayOfMonth) - weekday
                        val validDay = if (offset >= 0) {
                            lastDayOfMonth.minusDays(offset)
                        } else {
                            lastDayOfMonth.minusDays(7 + offset)
                        }
                        if (!(validDay < rangeStartDay || validDay > rangeEndDay)) {
                            validDays.add(validDay)
                        }
                    }
                    i += interval
                    currentLunarDay = realFirstLunarDayOfMonth.plusMonths(i)
                }
                else -> {
                    val offset = interval - (i % interval)
                    i += offset
                    currentLunarDay = realFirstLunarDayOfMonth.plusMonths(i)
                }
            }
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    /**
     * Returns firstDay's day of month in each listed month. Only every interval-th year counts,
     * starting from firstDay's year.
     */
    fun getYearlyDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        yearMonths: IntArray,
        interval: Int
    ): Array<DateTime> {
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()
        // Later years start on January 1 at the first repeat's noon time.
        val realFirstDayOfYear = realFirstDay.withDayOfYear(1)
        var currentDay = rangeStartDay
        var i = currentDay.year - realFirstDay.year // realFirstDayOfYear 距离 currentDay 间的年数（通常为正数）
        var count = 0
        while (currentDay >= rangeStartDay && currentDay <= rangeEndDay) {
            when (i % interval) {
                0 -> {
                    valid@ for (month in yearMonths) {
                        // Months before the window start's month are skipped; from January 1
                        // onward every listed month is tried.
                        if (currentDay.monthOfYear > month) continue@valid
                        try {
                            // firstDay's day of month is reused, and a month without it makes
                            // withDayOfMonth throw, so that month is skipped. Example: firstDay
                            // January 31 with months {2, 3} gives only March 31.
                            val validDay = currentDay.withMonthOfYear(month).withDayOfMonth(realFirstDay.dayOfMonth)
                            if (validDay < rangeStartDay || validDay > rangeEndDay) continue@valid
                            if (validDay.dayOfMonth == realFirstDay.dayOfMonth) { // 防止{2月31日}被赋值成3月3日之类
                                validDays.add(validDay)
                            }
                        } catch (ignored: Exception) {
                            // 该月没有这一天
                        }
                    }
                    i += interval
                    currentDay = realFirstDayOfYear.plusYears(i)
                }
                else -> {
                    val offset = interval - (i % interval)
                    i += offset
                    currentDay = realFirstDayOfYear.plusYears(i)
                }
            }
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    /**
     * Lunar form of getYearlyDates: firstDay's lunar day in each listed lunar month, in every
     * interval-th lunar year.
     */
    fun getLunarYearlyDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        yearMonths: IntArray,
        interval: Int
    ): Array<DateTime> {
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()
        // Supplies the lunar day number reused in every month.
        val firstLunarDay = LunarDate(realFirstDay.millis)
        // 农历每年的第一天，因为不一定是正月初一
        val realFirstLunarDay = LunarDate(realFirstDay.millis).let {
            it.plusDays(1 - it.day).plusMonths(1 - it.monthIndex)
        }
        val startLunarDay = LunarDate(rangeStartDay.millis)
        var currentLunarDay = startLunarDay
        // Years are counted by lunar year number.
        var i = currentLunarDay.year - realFirstLunarDay.year // realFirstLunarDay 距离 currentDay 间的年数（通常为正数）
        var count = 0
        while (currentLunarDay.let { it.millis >= rangeStartDay.millis && it.millis <= rangeEndDay.millis }) {
            when (i % interval) {
                0 -> {
                    val leapMonth: Int
                    // A value of 0 means this lunar year has no leap month.
                    leapMonth = LunarDate.leapMonthOf(currentLunarDay.year)
                    valid@ for (month in yearMonths) {
                        if (currentLunarDay.month > month) continue@valid
                        // Months after the leap month sit one position later. Example: with
                        // leapMonth 4, month 6 steps 6 months from the year's first month, past
                        // the leap month, instead of 5.
                        val validDay = if (leapMonth == 0 || month <= leapMonth) {
                            realFirstLunarDay.plusYears(i).plusMonths(month - 1).plusDays(firstLunarDay.day - 1)
                        } else {
                            realFirstLunarDay.plusYears(i).plusMonths(month).plusDays(firstLunarDay.day - 1)
                        }
                        if (validDay.day != firstLunarDay.day) continue@valid // 防止{2月30日}被赋值成3月1日之类
                        val validGregorianDay = DateTime(validDay.millis)
                        if (validGregorianDay < rangeStartDay || validGregorianDay > rangeEndDay) continue@valid
                        validDays.add(validGregorianDay)
                    }
                    i += interval
                    // The next cycle starts at the first month of lunar year i after the anchor
                    // year.
                    currentLunarDay = realFirstLunarDay.plusYears(i)
                }
                else -> {
                    val offset = interval - (i % interval)
                    i += offset
                    currentLunarDay = realFirstLunarDay.plusYears(i)
                }
            }
            if (++count > 99999) throw Exception("陷入死循环")
        }

        return validDays.toTypedArray()
    }

    // 农历每年的同一月日（因为不是每年都有闰月，所以单独处理）
    fun getLunarYearDates(
        startDay: DateTime,
        endDay: DateTime,
        firstDay: DateTime,
        zone: DateTimeZone,
        untilDay: DateTime?,
        interval: Int
    ): Array<DateTime> {
        // Returns firstDay's lunar month and day in each lunar year the window touches.
        val (rangeStartDay, rangeEndDay, realFirstDay) = getValidDays(startDay, endDay, firstDay, zone, untilDay) ?: return emptyArray()


        val validDays = mutableListOf<DateTime>()
        val firstLunarDay = LunarDate(realFirstDay.millis)
        val startLunarDay = LunarDate(rangeStartDay.millis)
        val endLunarDay = LunarDate(rangeEndDay.millis)
        // Every lunar year in the window is tried; interval does not step the years here.
        val years = lunarYearsBetween(startLunarDay, endLunarDay)
        for (year in years) {
            try {
                // interval 2 only selects this branch. A first repeat in a leap month maps to that
                // year's leap month when the year has one of the same number, and to the ordinary
                // month otherwise.
                val validDay = if (interval == 2 && firstLunarDay.isLeapMonth && LunarDate.leapMonthOf(year) == firstLunarDay.month) {
                    startLunarDay.withYear(year).withMonthIndex(firstLunarDay.monthIndex).withDay(firstLunarDay.day)
                } else {
                    startLunarDay.withYear(year).withMonth(firstLunarDay.month).withDay(firstLunarDay.day)
                }
                if (validDay.millis < rangeStartDay.millis || validDay.millis > rangeEndDay.millis) continue
                validDays.add(DateTime(validDay.millis))
            } catch (ex: Exception) {
                // A date that cannot be built is logged, and that year is skipped.
                LogUtils.error("UpdateChecker", "$ex")
            }
        }

        return validDays.toTypedArray()
    }

    /**
     * Finds the date of the last cycle of a count-limited rule. The scanning variants jump
     * endCount - 1 intervals ahead and scan that one cycle with firstDay set to the jump target.
     * They return the latest hit, or null.
     */
    object RepeatDates {
        // 每天/每周重复
        fun plusEveryDays(startTime: DateTime, interval: Int, endCount: Int): DateTime {
            // Example: interval 7 and endCount 4 give 21 days after startTime.
            return startTime.plusDays(interval * (endCount - 1))
        }

        // 每周的哪几天
        fun lastWeekdayDate(
            startTime: DateTime,
            weekDays: IntArray,
            interval: Int,
            firstDayOfWeek: Int,
            endCount: Int
        ): DateTime? {
            // Weekdays before firstDayOfWeek get 10 added so they rank last in the week, then lose
            // it again. Example: firstDayOfWeek 1 and weekDays {0, 3} map to {10, 3}, so the last
            // weekday is 0.
            val lastWeekDay = weekDays.map { if (it >= firstDayOfWeek) it else it + 10 }.maxByOrNull { it }?.let { if (it >= 10) it - 10 else it }
            // Counts days from the start's weekday to that last weekday in week order; the value
            // is null when weekDays is empty. Example: last weekday 0 (offset 6) and a start on
            // weekday 3 (offset 2) give 4.
            val lastDayOffset = lastWeekDay?.let { weekdayOffset(it, firstDayOfWeek) - weekdayOffset(WeekUtils.getWeekdayIndex(startTime), firstDayOfWeek) }
            // Treats endCount as a number of repeat weeks, not a number of individual days.
            // lastDayOffset is measured in the user's week order, from the start's weekday.
            return lastDayOffset?.let { startTime.plusWeeks((endCount - 1) * interval).plusDays(lastDayOffset) }
        }

        // 每月的哪一天
        fun lastMonthlyDate(
            startTime: DateTime,
            zone: DateTimeZone,
            monthDays: IntArray,
            interval: Int,
            endCount: Int
        ): DateTime? {
            // This is the month of the last cycle: endCount 4 with interval 2 lies 6 months after
            // startTime.
            val endTime = startTime.withZone(zone).plusMonths((endCount - 1) * interval)
            // With firstDay at endTime, getValidDays lifts the window start to endTime's day, so
            // only listed days on or after it are scanned.
            return getMonthlyDatesByDay(
                endTime.withDayOfMonth(1).withTime(12, 0, 0, 0),
                endTime.withZone(zone).withDayOfMonth(1).plusMonths(1).minus(1),
                endTime,
                zone, null, monthDays, interval
            ).maxByOrNull { it.millis }
        }

        // 每月的哪一农历天
        fun lastLunarMonthlyDate(
            startTime: DateTime,
            zone: DateTimeZone,
            monthDays: IntArray,
            interval: Int,
            endCount: Int
        ): DateTime? {
            // Takes the same jump in lunar months, then turns it back into a Gregorian instant in
            // zone.
            val endTime = LunarDate(startTime.millis).plusMonths((endCount - 1) * interval).let { DateTime(it.millis) }.withZone(zone)
            return getLunarMonthlyDates(
                endTime.withDayOfMonth(1).withTime(12, 0, 0, 0),
                DateTime(LunarDate(endTime.millis).withDay(1).plusMonths(1).millis).withZone(zone).minusDays(1),
                endTime,
                zone, null, monthDays, interval
            ).maxByOrNull { it.millis }
        }

        // 每年的哪几月的这一天
        fun lastYearlyDate(
            startTime: DateTime,
            zone: DateTimeZone,
            yearMonths: IntArray,
            interval: Int,
            endCount: Int
        ): DateTime? {
            // This is the year of the last cycle, (endCount - 1) * interval years after startTime;
            // for example, endCount 3 with interval 1 gives two years later.
            val endTime = startTime.withZone(zone).plusYears((endCount - 1) * interval)
            return getYearlyDates(
                endTime.withDayOfMonth(1).withTime(12, 0, 0, 0),
                endTime.withZone(zone).withDayOfYear(1).plusYears(1).minus(1),
                endTime,
                zone, null, yearMonths, interval
            ).maxByOrNull { it.millis }
        }

        // 每年的哪几农历月的这一天
        fun lastLunarYearlyDate(
            startTime: DateTime,
            zone: DateTimeZone,
            yearMonths: IntArray,
            interval: Int,
            endCount: Int
        ): DateTime? {
            // Takes the same jump in lunar years; the window ends the day before the next lunar
            // year's first month begins.
            val endTime = LunarDate(startTime.millis).plusYears((endCount - 1) * interval).let { DateTime(it.millis) }.withZone(zone)
            return getLunarYearlyDates(
                endTime.withDayOfMonth(1).withTime(12, 0, 0, 0),
                DateTime(LunarDate(endTime.millis).let { it.plusDays(1 - it.day).plusMonths(1 - it.monthIndex) }.plusYears(1).millis).withZone(zone).minusDays(1),
                endTime,
                zone, null, yearMonths, interval
            ).maxByOrNull { it.millis }
        }
    }

    /**
     * Finds the first day, at or after a start, that matches each kind of month or year rule;
     * calculateFirstRepeatStart uses these results.
     */
    object LunarRules {
        /**
         * Returns the next listed lunar day: in the current lunar month when one remains,
         * otherwise interval lunar months ahead, retrying later intervals. monthDays must not be
         * empty, as monthDays[0] is read when nothing matches.
         */
        fun findNextLunarDayOfMonth(interval: Int, monthDays: IntArray, startTime: DateTime, zone: DateTimeZone): DateTime? {
            val startTime = startTime.withZone(zone)
            val startLunarTime = LunarDate(startTime.millis)
            val monthDays = monthDays.sorted()
            // The current lunar month's length bounds which listed days can still fall in it.
            val daysCount = LunarDate.monthDays(startLunarTime.year, startLunarTime.month)
            val i = startLunarTime.day
            var j = 1
            var monthCount = interval
            var valid: DateTime?
            do {
                // i and daysCount do not change inside the loop, so this lookup gives the same
                // answer on every pass.
                val nextMonths = monthDays.indexOfFirst { it >= i && it <= daysCount }
                val millis: Long
                val day: Int
                if (nextMonths >= 0) {// 本月还有符合的
                    day = monthDays[nextMonths]
                    millis = startTime.plusDays(monthDays[nextMonths] - i).millis
                } else {// 本月不再符合，往后推循环次 month 间月
                    day = monthDays[0]
                    // Moves monthCount lunar months ahead, then by the gap between the target and
                    // today's day. Example: lunar day 20, monthDays {5} and interval 1 move one
                    // month ahead and then 15 days back, to day 5.
                    millis = startLunarTime.plusMonths(monthCount).plusDays(monthDays[0] - i).millis
                }
                // A candidate whose lunar day differs from the target is dropped, and the next
                // pass tries one more interval ahead, for up to 2399 passes.
                valid = if (LunarDate(millis).day == day) DateTime(millis)
                else null
                // monthCount is interval times the pass number, so the tries go 1, 2, 3 intervals
                // ahead.
                monthCount = interval * ++j
            } while (valid == null && j < 2400)

            return valid
        }

        // 农历每 x 月的第 y 个 某星期几
        fun findNextLunarWeekday(interval: Int, weekNum: Int, weekday: Int, startTime: DateTime, zone: DateTimeZone): DateTime? {
            // Returns the weekNum-th given weekday (6 for the last) of the start's lunar month or
            // of every interval-th lunar month after it. It takes the first such date that is not
            // before startTime's date.
            val startTime = startTime.withZone(zone)
            // weekNum 0 selects no occurrence, so there is nothing to find.
            if (weekNum == 0) return null
            // The search gives up with null once the Gregorian year passes 2100.
            val end = 2100
            var count = 0
            var time = startTime.withTime(0, 0, 0, 0)
            var lastMonth = LunarDate(time.millis)
            while (time.year <= end) { // 阳历年份不超过 end
                var lastDate: DateTime? = null
                var chosenDate: Pair<DateTime, Int>? = null

                val lunarYear = lastMonth.year
                val lunarMonth = lastMonth.month
                // First day of the current lunar month; the leap flag is kept so a leap month is
                // not confused with the ordinary month of the same number.
                val lunarFirstDayOfMonth: DateTime = DateTime(LunarDate(lunarYear, lunarMonth, 1, lastMonth.isLeapMonth).millis)
                // 每个农历月
                val days = mutableListOf<Pair<DateTime, Int>>() // 真实日期, 第 x 个 weekday
                val allowedMonth = lastMonth.month
                var date = lunarFirstDayOfMonth
                // Steps to the month's first matching weekday; weekday must be a value
                // getWeekdayIndex returns, or this loop never ends.
                while (WeekUtils.getWeekdayIndex(date) != weekday) {
                    date = date.plusDays(1)
                }
                // 将每个月的几个符合星期几的放入集合里
                dayLoop@ for (dayTime in 1..6) { // 每个月最多6个星期几
                    // Each occurrence is checked against the lunar month number, and collecting
                    // stops once the weekly steps leave the month.
                    val solarMonth = LunarDate(date.millis).month
                    if (solarMonth == allowedMonth) { // 和当前正在进行的农历月一致（防止“二十八”算成三月）
                        days.add(date to dayTime)
                        if (weekNum == 6 || weekNum != dayTime) { // 6 为最后一个
                            date = date.plusWeeks(1)
                        } else { // 找到了本月的第 x 个星期几，则退出循环
                            chosenDate = date to dayTime
                            break@dayLoop
                        }
                    } else break@dayLoop // 最后一天是二十七或二十八之类的提前退出循环
                }
                // weekNum 6 takes the last occurrence collected. Other values take the weekNum-th
                // occurrence, which exists only when the month has that many.
                if (weekNum == 6) {
                    // Every weekNum value accepts a date on the day of startTime.
                    lastDate = days.lastOrNull()?.first?.takeIf { it.toLocalDate() >= startTime.toLocalDate() }
                } else if (days.size >= weekNum && chosenDate != null && chosenDate.first.toLocalDate() >= startTime.toLocalDate()) {
                    lastDate = chosenDate.first
                }
                if (lastDate != null) {
                    return lastDate
                } else {// go to next month
                    try {
                        // Moves interval lunar months ahead; if plusMonths throws, null is
                        // returned.
                        lastMonth = lastMonth.plusMonths(interval)
                        time = DateTime(lastMonth.millis)
                    } catch (ignored: Exception) {
                        return null
                    }
                }
                if (++count > 99999) throw Exception("陷入死循环")
            }
            return null
        }

        // 每 x 月的第 y 个 某星期几
        fun findNextMonthWeekday(interval: Int, weekNum: Int, weekday: Int, startTime: DateTime, zone: DateTimeZone): DateTime? {
            // Gregorian form of findNextLunarWeekday: the weekNum-th weekday (6 for the last) in
            // the start's month or in every interval-th month after it. It takes the first such
            // date not before startTime's date, and gives null after 2100.
            if (weekNum == 0) return null
            val startTime = startTime.withZone(zone)
            val end = 2100
            var count = 0
            // Time is set to midnight; the checks below compare dates only.
            var time = startTime.withTime(0, 0, 0, 0)
            do {
                if (time.year <= end) {
                    val firstDayOfTime = time.withDayOfMonth(1)
                    var lastDate: DateTime? = null
                    var chosenDate: Pair<DateTime, Int>? = null

                    val days = mutableListOf<Pair<DateTime, Int>>() // 真实日期, 第 x 个 weekday
                    val allowedMonth = firstDayOfTime.monthOfYear
                    var date = firstDayOfTime
                    while (WeekUtils.getWeekdayIndex(date) != weekday) {
                        date = date.plusDays(1)
                    }
                    dayLoop@ for (dayTime in 1..6) { // 每个月最多6个星期几
                        // Weekly steps that leave the month stop the collection, so a month yields
                        // four or five occurrences.
                        if (date.monthOfYear == allowedMonth) {
                            days.add(date to dayTime)
                            if (weekNum == 6 || weekNum != dayTime) {
                                date = date.plusWeeks(1)
                            } else {
                                chosenDate = date to dayTime // 指定的第 x 个星期几，则退出循环
                                break@dayLoop
                            }
                        } else break@dayLoop
                    }
                    if (weekNum == 6) {
                        lastDate = days.lastOrNull()?.first?.takeIf { it.toLocalDate() >= startTime.toLocalDate() }
                    } else if (days.size >= weekNum && chosenDate != null && chosenDate.first.toLocalDate() >= startTime.toLocalDate()) {
                        lastDate = chosenDate.first
                    }
                    if (lastDate != null) {
                        return lastDate
                    } else {
                        // plusMonths keeps the day of month, clamped in short months, and
                        // firstDayOfTime resets it to the 1st on the next pass.
                        time = time.plusMonths(interval)
                    }
                } else break
                if (++count > 99999) throw Exception("陷入死循环")
            } while (true)
            return null
        }

        // 每月固定的哪一天
        fun findNextMonthDay(interval: Int, monthDays: IntArray, startTime: DateTime, zone: DateTimeZone): DateTime? {
            // Returns the next listed day of month on or after startTime: in its own month when
            // one remains, otherwise interval months ahead and then further intervals.
            val startTime = startTime.withZone(zone)
            val monthDays = monthDays.sorted()
            val i = startTime.dayOfMonth
            var j = 1
            var monthCount = interval
            var valid: DateTime?
            do {
                // i is startTime's day of month, which stays fixed across passes.
                val nextMonthsIndex = monthDays.indexOfFirst { it >= i }
                val date: DateTime
                val day: Int
                if (nextMonthsIndex >= 0) {// 不和本月最后一个重合，说明本月还有符合的
                    day = monthDays[nextMonthsIndex]
                    // Example: startTime on the 10th with monthDays {5, 15} picks 15, five days
                    // later.
                    date = startTime.plusDays(monthDays[nextMonthsIndex] - i)
                } else {// 本月不再符合，往后推循环次 month 间月
                    day = monthDays[0]
                    // Later months start from day 1 and then move forward to the target day.
                    // Example: monthDays {5} and interval 1 give day 1 of the next month plus 4,
                    // which is the 5th.
                    date = startTime.withDayOfMonth(1).plusMonths(monthCount).plusDays(monthDays[0] - 1)
                }
                // A target day the month lacks runs into the next month, which leaves the target
                // day wrong. Such a candidate is rejected, and the next try goes one more interval
                // ahead. Tries stop at 2400.
                valid = if (date.dayOfMonth == day) date
                else null
                // monthCount grows to 2, 3 and more intervals ahead on later passes.
                monthCount = interval * ++j
            } while (valid == null && j < 2400)

            return valid
        }

        // 农历 yearMonths 同 MonthOfYear
        fun findNextLunarMonthDay(interval: Int, monthsOfYear: IntArray, startTime: DateTime, zone: DateTimeZone): DateTime? {
            // An empty month list has no next date.
            if (monthsOfYear.isEmpty()) return null
            val startTime = startTime.withZone(zone)
            val startLunarDate = LunarDate(startTime.millis)
            val monthsOfYear = monthsOfYear.sorted()
            var j = 1 // 循环已进行的次数
            var valid: DateTime? = null
            do {
                val i = startLunarDate.month
                val nextMonthsIndex = monthsOfYear.indexOfFirst { it >= i }
                val nextDate = if (nextMonthsIndex >= 0) {// 不和本年最后一个重合，说明本年还有符合的
                    // Goes to day 1 of the current lunar month, moves by the index gap to the
                    // target month in this year, and adds interval * (j - 1) lunar years. It then
                    // returns to the start's lunar day, so the first pass adds no years.
                    startLunarDate.plusDays(1 - startLunarDate.day).plusMonths(LunarDate.monthIndexOf(startLunarDate.year, monthsOfYear[nextMonthsIndex], startLunarDate.isLeapMonth) - startLunarDate.monthIndex).plusYears(interval * (j - 1)).plusDays(startLunarDate.day - 1)
                } else {// 本年不再符合，往后推循环次年
                    // No listed month remains this year, so the step goes to the first listed
                    // month, interval * j lunar years ahead.
                    startLunarDate.plusMonths(LunarDate.monthIndexOf(startLunarDate.year, monthsOfYear[0], startLunarDate.isLeapMonth) - startLunarDate.monthIndex).plusYears(interval * j)
                }
                // A month too short for the start's lunar day gives another day number and is
                // retried on the next pass, for up to 199 passes.
                valid = if (nextDate.day == startLunarDate.day) {
                    DateTime(nextDate.millis)
                } else null
                j++
            } while (valid == null && j < 200)

            return valid
        }

        // 每年哪几个月
        // 12 13 14 15 16
        // monthsOfYear: {7,9}
        // 8 {9} 12 13 {7} 7 8 9 10 11 12 {7 9}
        fun findNextMonthOfYear(interval: Int, monthsOfYear: IntArray, startTime: DateTime, zone: DateTimeZone): DateTime? {
            // An empty month list gives null.
            if (monthsOfYear.isEmpty()) return null
            val startTime = startTime.withZone(zone)
            val monthsOfYear = monthsOfYear.sorted()
            val i = startTime.monthOfYear
            val nextMonthsIndex = monthsOfYear.indexOfFirst { it >= i }
            return if (nextMonthsIndex >= 0) {// 不和本年最后一个重合，说明本年还有符合的
                // Joda's plusMonths clamps the day to the target month's length, so a start on
                // January 31 with months {2} gives the last day of February.
                startTime.plusMonths(monthsOfYear[nextMonthsIndex] - i)
            } else {// 本年不再符合，往后推循环次年
                // No listed month remains this year, so the step goes back to the earliest listed
                // month and interval years ahead. Example: a start in October with months {3, 7}
                // and interval 2 gives March two years later.
                startTime.plusMonths(monthsOfYear[0] - i).plusYears(interval)
            }
        }
    }
}
