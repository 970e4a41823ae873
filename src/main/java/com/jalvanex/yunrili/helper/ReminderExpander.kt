/*
 * Turns a stored Reminder into concrete ExpandedReminder occurrences: either every occurrence in a
 * date window (expandInRange) or the single one after a previous occurrence (expandNext).
 * expandInRange chooses a RecurrenceUtils date generator by repeat frequence, sorts the dates and
 * drops duplicates, then puts the reminder's time of day onto each date. expandNext steps one
 * period through nextOccurrence, which delegates to RecurrenceCalculator, and then applies the
 * repeat's end time and end count. Both paths place the time with alignTimeOfDay and build alert
 * items from the reminder's second offsets. The class keeps no state, so each result depends only
 * on the arguments.
 */
package com.jalvanex.yunrili.helper

import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.RecurrenceUtils
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.WeekUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ReminderExpander private constructor() {
    companion object {
        /**
         * Shared single instance. The methods below do not need it, because they live in the
         * companion.
         */
        @JvmField
        val instance = ReminderExpander()

        /**
         * Returns the occurrences for the window in ascending time order, each with a clone count
         * of 0. Exceptions from the generators or from the loop guard below are not caught here,
         * unlike in expandNext.
         */
        @JvmStatic
        fun expandInRange(
            reminder: Reminder,
            rangeStart: DateTime,
            rangeEnd: DateTime
        ): List<ExpandedReminder> {
            // A null first repeat time yields just the start time, and that time is not checked
            // against the window.
            val firstRepeatStartTime = reminder.realFirstRepeatStartTime
            val dates = if (firstRepeatStartTime == null) {
                arrayOf(reminder.startTime)
            } else if (rangeEnd.isBefore(firstRepeatStartTime)) {
                arrayOf<DateTime>()
            } else {
                // The reminder's zone is used by the generators and again below, where the time of
                // day and the alert items are computed.
                val zone = RecurrenceUtils.getReminderZone(reminder)
                val until = reminder.realReminderUntilTime
                // Each branch yields an array of dates. An unlisted frequence falls back to the
                // start time alone.
                val rawDates = when (reminder.repeat.frequence) {
                    RepeatFrequence.NEVER -> {
                        // For NEVER, the single first day is kept only when it lies within the
                        // inclusive range from rangeStartDay to rangeEndDay. A null range means
                        // there is no valid day.
                        val range =
                            RecurrenceUtils.getValidDays(rangeStart, rangeEnd, firstRepeatStartTime, zone, until)
                        if (
                            range == null ||
                            range.realFirstDay.isBefore(range.rangeStartDay) ||
                            range.realFirstDay.isAfter(range.rangeEndDay)
                        ) {
                            arrayOf<DateTime>()
                        } else {
                            arrayOf(range.realFirstDay)
                        }
                    }

                    RepeatFrequence.EVERY_DAY -> {
                        val range =
                            RecurrenceUtils.getValidDays(rangeStart, rangeEnd, firstRepeatStartTime, zone, until)
                        if (range == null) {
                            arrayOf<DateTime>()
                        } else {
                            val values = ArrayList<DateTime>()
                            // Walks day by day from rangeStartDay through rangeEndDay inclusive.
                            // For example, a range from Mar 1 to Mar 3 yields Mar 1, Mar 2 and Mar
                            // 3.
                            var cursor = range.rangeStartDay
                            var i = 0
                            while (!cursor.isBefore(range.rangeStartDay) && !cursor.isAfter(range.rangeEndDay)) {
                                values.add(cursor)
                                cursor = cursor.plusDays(1)
                                i++
                                if (i > 99999) {
                                    throw Exception("陷入死循环")
                                }
                            }
                            values.toTypedArray()
                        }
                    }

                    RepeatFrequence.EVERY_WEEK -> {
                        val range =
                            RecurrenceUtils.getValidDays(rangeStart, rangeEnd, firstRepeatStartTime, zone, until)
                        if (range == null) {
                            arrayOf<DateTime>()
                        } else {
                            // Passes one weekday, taken from the first valid day, with an interval
                            // of 1. The final 0 sits where the WEEK branch passes
                            // ReminderHelper.getFirstDayOfWeek.
                            RecurrenceUtils.getWeeklyDates(
                                rangeStart,
                                rangeEnd,
                                firstRepeatStartTime,
                                zone,
                                until,
                                intArrayOf(WeekUtils.getWeekdayIndex(range.realFirstDay)),
                                1,
                                0
                            )
                        }
                    }

                    RepeatFrequence.EVERY_MONTH -> {
                        if (reminder.lunarCalendar) {
                            val range =
                                RecurrenceUtils.getValidDays(rangeStart, rangeEnd, firstRepeatStartTime, zone, reminder.realReminderUntilTime)
                            if (range == null) {
                                arrayOf<DateTime>()
                            } else {
                                // The lunar day of the first valid day becomes the only month day,
                                // with an interval of 1.
                                RecurrenceUtils.getLunarMonthlyDates(
                                    rangeStart,
                                    rangeEnd,
                                    firstRepeatStartTime,
                                    zone,
                                    reminder.realReminderUntilTime,
                                    intArrayOf(LunarDate(range.realFirstDay.millis).lunarDay),
                                    1
                                )
                            }
                        } else {
                            val range =
                                RecurrenceUtils.getValidDays(rangeStart, rangeEnd, firstRepeatStartTime, zone, reminder.realReminderUntilTime)
                            if (range == null) {
                                arrayOf<DateTime>()
                            } else {
                                // The Gregorian day of month of the first valid day becomes the
                                // only month day; a first day on the 31st, for example, passes
                                // [31].
                                RecurrenceUtils.getMonthlyDatesByDay(
                                    rangeStart,
                                    rangeEnd,
                                    firstRepeatStartTime,
                                    zone,
                                    reminder.realReminderUntilTime,
                                    intArrayOf(range.realFirstDay.dayOfMonth),
                                    1
                                )
                            }
                        }
                    }

                    RepeatFrequence.EVERY_YEAR -> {
                        if (reminder.lunarCalendar) {
                            // The lunar yearly path skips the getValidDays check and passes
                            // reminderType instead of a month list.
                            RecurrenceUtils.getLunarYearDates(
                                rangeStart,
                                rangeEnd,
                                firstRepeatStartTime,
                                zone,
                                reminder.realReminderUntilTime,
                                reminder.reminderType
                            )
                        } else {
                            val range =
                                RecurrenceUtils.getValidDays(rangeStart, rangeEnd, firstRepeatStartTime, zone, until)
                            if (range == null) {
                                arrayOf<DateTime>()
                            } else {
                                // Unlike the other branches, this one passes the range's start and
                                // end days and realFirstDay in place of the raw window and
                                // firstRepeatStartTime, with the first day's month as the only
                                // month.
                                RecurrenceUtils.getYearlyDates(
                                    range.rangeStartDay,
                                    range.rangeEndDay,
                                    range.realFirstDay,
                                    zone,
                                    until,
                                    intArrayOf(range.realFirstDay.monthOfYear),
                                    1
                                )
                            }
                        }
                    }

                    RepeatFrequence.DAY -> {
                        // Steps every everyBy days from the first repeat start.
                        RecurrenceUtils.getDailyDates(
                            rangeStart,
                            rangeEnd,
                            firstRepeatStartTime,
                            zone,
                            reminder.realReminderUntilTime,
                            reminder.repeat.everyBy
                        )
                    }

                    RepeatFrequence.WEEK -> {
                        // Uses the repeat's own weekday list and interval, with the week start
                        // taken from the reminder.
                        RecurrenceUtils.getWeeklyDates(
                            rangeStart,
                            rangeEnd,
                            firstRepeatStartTime,
                            zone,
                            reminder.realReminderUntilTime,
                            reminder.repeat.weekDays,
                            reminder.repeat.everyBy,
                            ReminderHelper.getFirstDayOfWeek(reminder)
                        )
                    }

                    RepeatFrequence.MONTH -> {
                        if (reminder.lunarCalendar) {
                            // A non-empty weekday list selects the nth-weekday-of-month path,
                            // which uses only the first weekday together with weekNumber;
                            // monthDays are then ignored.
                            if (reminder.repeat.weekDays.isEmpty()) {
                                RecurrenceUtils.getLunarMonthlyDates(
                                    rangeStart,
                                    rangeEnd,
                                    firstRepeatStartTime,
                                    zone,
                                    reminder.realReminderUntilTime,
                                    reminder.repeat.monthDays,
                                    reminder.repeat.everyBy
                                )
                            } else {
                                RecurrenceUtils.getLunarMonthlyWeekdayDates(
                                    rangeStart,
                                    rangeEnd,
                                    firstRepeatStartTime,
                                    zone,
                                    reminder.realReminderUntilTime,
                                    reminder.repeat.weekDays.first(),
                                    reminder.repeat.weekNumber,
                                    reminder.repeat.everyBy
                                )
                            }
                        } else {
                            // Same choice as the lunar case: monthDays apply only while weekDays
                            // is empty.
                            if (reminder.repeat.weekDays.isEmpty()) {
                                RecurrenceUtils.getMonthlyDatesByDay(
                                    rangeStart,
                                    rangeEnd,
                                    firstRepeatStartTime,
                                    zone,
                                    reminder.realReminderUntilTime,
                                    reminder.repeat.monthDays,
                                    reminder.repeat.everyBy
                                )
                            } else {
                                RecurrenceUtils.getMonthlyWeekdayDates(
                                    rangeStart,
                                    rangeEnd,
                                    firstRepeatStartTime,
                                    zone,
                                    reminder.realReminderUntilTime,
                                    reminder.repeat.weekDays.first(),
                                    reminder.repeat.weekNumber,
                                    reminder.repeat.everyBy
                                )
                            }
                        }
                    }

                    RepeatFrequence.YEAR -> {
                        if (reminder.lunarCalendar) {
                            // The repeat's month list and interval drive the yearly generators in
                            // both calendars.
                            RecurrenceUtils.getLunarYearlyDates(
                                rangeStart,
                                rangeEnd,
                                firstRepeatStartTime,
                                zone,
                                reminder.realReminderUntilTime,
                                reminder.repeat.months,
                                reminder.repeat.everyBy
                            )
                        } else {
                            RecurrenceUtils.getYearlyDates(
                                rangeStart,
                                rangeEnd,
                                firstRepeatStartTime,
                                zone,
                                reminder.realReminderUntilTime,
                                reminder.repeat.months,
                                reminder.repeat.everyBy
                            )
                        }
                    }

                    else -> arrayOf(reminder.startTime)
                }
                // Sorting puts the dates in time order, and distinct drops a date produced twice,
                // so no occurrence is emitted twice.
                rawDates.sorted().distinct().toTypedArray()
            }
            return dates.map { occurrence ->
                val startTime = reminder.startTime
                    .withZone(RecurrenceUtils.getReminderZone(reminder))
                val expanded = alignTimeOfDay(startTime, occurrence)
                // The alert items use the reminder's zone. The second field takes the first item
                // in the order of the remind array, which is not necessarily the earliest time.
                val remindItems = buildRemindItemsInZone(expanded, reminder.remind, RecurrenceUtils.getReminderZone(reminder))
                // Every item here passes true for the flag after the count, including NEVER
                // reminders; expandNext passes false for those.
                ExpandedReminder(
                    0,
                    expanded,
                    remindItems.firstOrNull()?.remindTime,
                    remindItems,
                    reminder.id,
                    reminder.reminderGroupId,
                    reminder.reminderType,
                    reminder.place,
                    reminder.title,
                    reminder.repeat,
                    reminder.remarks,
                    0,
                    true,
                    reminder.localUserId
                )
            }
        }

        /**
         * Returns the occurrence that follows lastOccurrenceTime, numbered currentCloneCount + 1.
         * A null reminder, an exhausted series or any exception gives null.
         */
        @JvmStatic
        fun expandNext(
            reminder: Reminder?,
            lastOccurrenceTime: DateTime?,
            firstDayOfWeek: Int,
            currentCloneCount: Int
        ): ExpandedReminder? {
            if (reminder == null) return null
            return try {
                // Frequence 0 means the reminder does not repeat
                if (reminder.repeat.frequence == RepeatFrequence.NEVER) {
                    // A null last time, or one earlier than the start, still counts as before the
                    // first occurrence.
                    val isFirstOccurrence = lastOccurrenceTime == null || lastOccurrenceTime.isBefore(reminder.startTime)
                    if (!isFirstOccurrence) {
                        return null
                    }
                    // A non-repeating reminder returns its start time, with a count of 0, until
                    // that time has been passed as lastOccurrenceTime.
                    val occurrenceTime = reminder.startTime
                    // The alert items are built in the default zone here, not in the reminder's
                    // zone as in expandInRange.
                    val remindItems = buildRemindItems(occurrenceTime, reminder.remind)
                    ExpandedReminder(
                        0,
                        occurrenceTime,
                        remindItems.firstOrNull()?.remindTime,
                        remindItems,
                        reminder.id,
                        reminder.reminderGroupId,
                        reminder.reminderType,
                        reminder.place,
                        reminder.title,
                        reminder.repeat,
                        reminder.remarks,
                        0,
                        false,
                        reminder.localUserId
                    )
                } else {
                    val isFirstOccurrence = reminder != null && reminder.repeat.frequence == RepeatFrequence.NEVER
                    if (isFirstOccurrence) {
                        return null
                    }
                    if (lastOccurrenceTime == null) {
                        DateTime(2100, 1, 1, 0, 0)
                    }
                    // When referenceTime is null, the EVERY_DAY, EVERY_WEEK, EVERY_MONTH and
                    // non-lunar EVERY_YEAR branches return startTime. The other branches hand null
                    // and startTime to RecurrenceCalculator. A null result ends the series.
                    val next = nextOccurrence(
                        referenceTime = lastOccurrenceTime,
                        useLunarCalendar = reminder.lunarCalendar,
                        repeat = reminder.repeat,
                        firstDayOfWeek = firstDayOfWeek,
                        reminderType = reminder.reminderType,
                        startTime = reminder.startTime
                    ) ?: return null
                    // The start time is used as stored, without the zone conversion that
                    // expandInRange applies.
                    val expandedTime = alignTimeOfDay(reminder.startTime, next)
                    // An occurrence exactly at endTime is kept; only one strictly after it ends
                    // the series.
                    if (reminder.repeat.endTime != null && expandedTime.isAfter(reminder.repeat.endTime)) {
                        return null
                    }
                    // currentCloneCount is the number already produced. With an endCount of 3, a
                    // count of 2 yields occurrence 3, and a count of 3 gives null.
                    if (reminder.repeat.endCount > 0 && currentCloneCount + 1 > reminder.repeat.endCount) {
                        return null
                    }
                    val remindItems = buildRemindItems(expandedTime, reminder.remind)
                    ExpandedReminder(
                        0,
                        expandedTime,
                        remindItems.firstOrNull()?.remindTime,
                        remindItems,
                        reminder.id,
                        reminder.reminderGroupId,
                        reminder.reminderType,
                        reminder.place,
                        reminder.title,
                        reminder.repeat,
                        reminder.remarks,
                        currentCloneCount + 1,
                        true,
                        reminder.localUserId
                    )
                }
            } catch (e: Exception) {
                // Any failure in the steps above, including ones raised by RecurrenceCalculator,
                // becomes null instead of propagating.
                null
            }
        }

        /**
         * Copies the hour, minute, second and millisecond fields of startTime, as read in its own
         * zone, onto nextDay's date, and keeps nextDay's zone.
         */
        private fun alignTimeOfDay(startTime: DateTime, nextDay: DateTime): DateTime {
            // withTime throws when that wall time does not exist that day. The fallback adds the
            // time of day as elapsed milliseconds from the start of the day: 02:30 is 9,000,000
            // ms, which lands at 03:30 on a day whose clocks jump from 02:00 to 03:00.
            return try {
                nextDay.withTime(
                    startTime.hourOfDay,
                    startTime.minuteOfHour,
                    startTime.secondOfMinute,
                    startTime.millisOfSecond
                )
            } catch (e: IllegalArgumentException) {
                // The time of day falls in a daylight-saving gap, so it moves forward past the gap.
                nextDay.withTimeAtStartOfDay().plusMillis(startTime.millisOfDay)
            }
        }

        /**
         * Same as buildRemindItemsInZone, using Joda's default zone.
         */
        @JvmStatic
        fun buildRemindItems(occurrenceTime: DateTime, remindSeconds: IntArray?): Array<ExpandedReminderItem> {
            return buildRemindItemsInZone(occurrenceTime, remindSeconds, DateTimeZone.getDefault())
        }

        @JvmStatic
        fun buildRemindItemsInZone(
            occurrenceTime: DateTime,
            remindSeconds: IntArray?,
            zone: DateTimeZone
        ): Array<ExpandedReminderItem> {
            // A null or empty offset array means there are no alerts.
            if (remindSeconds == null || remindSeconds.isEmpty()) {
                return arrayOf()
            }
            // A lone negative offset returns empty early; the mapping below would drop it too.
            if (remindSeconds.size == 1 && remindSeconds[0] < 0) {
                return arrayOf()
            }
            // The event time is moved into the given zone first, so both item times carry that
            // zone.
            val eventTime = occurrenceTime.withZone(zone)
            // Non-negative offsets become items in array order; negative ones are dropped.
            return remindSeconds.map { offset ->
                if (offset >= 0) {
                    // Each offset is a number of seconds before the event: 600 with an event at
                    // 09:30 gives 09:20, and 0 alerts at the event time itself.
                    val remindTime = eventTime.plusSeconds(-offset)
                    // The third field is left empty here, whereas buildRemindPairs passes the
                    // reminder's title.
                    ExpandedReminderItem(
                        eventTime,
                        remindTime,
                        ""
                    )
                } else {
                    null
                }
            }.filterNotNull().toTypedArray()
        }

        /**
         * Builds alert items for the reminder's stored start time only, each paired with the
         * reminder itself. No recurrence is expanded, and the same offset rules as
         * buildRemindItemsInZone apply.
         */
        @JvmStatic
        fun buildRemindPairs(reminder: Reminder): Array<Pair<ExpandedReminderItem, Reminder>> {
            val remind = reminder.remind
            // The start time is used in whatever zone it carries, with no conversion.
            val eventTime = reminder.startTime
            if (remind == null || remind.isEmpty()) {
                return arrayOf()
            }
            if (remind.size == 1 && remind[0] < 0) {
                return arrayOf()
            }
            return remind.map { offset ->
                if (offset >= 0) {
                    val remindTime = eventTime.plusSeconds(-offset)
                    val item = ExpandedReminderItem(
                        eventTime,
                        remindTime,
                        reminder.title
                    )
                    Pair(item, reminder)
                } else {
                    null
                }
            }.filterNotNull().toTypedArray()
        }

        /**
         * Steps one period past referenceTime, according to repeat.frequence. Unknown
         * frequences, and frequence 7 with no usable day list, give null.
         */
        private fun nextOccurrence(
            referenceTime: DateTime?,
            useLunarCalendar: Boolean,
            repeat: Reminder.Repeat,
            firstDayOfWeek: Int,
            reminderType: Int,
            startTime: DateTime
        ): DateTime? {
            // Every branch receives startTime so that a null referenceTime can still produce the
            // first occurrence.
            return when (repeat.frequence) {
                RepeatFrequence.EVERY_DAY -> {
                    // A null reference yields the start itself, so the first step returns the
                    // first occurrence.
                    referenceTime?.plusDays(1) ?: startTime
                }

                RepeatFrequence.EVERY_WEEK -> {
                    referenceTime?.plusWeeks(1) ?: startTime
                }

                RepeatFrequence.EVERY_MONTH -> {
                    if (useLunarCalendar) {
                        // The next lunar month is computed from the reference and converted back
                        // to a DateTime through its millis.
                        referenceTime?.let { anchor -> LunarDate(anchor.millis).nextMonth.let { DateTime(it.millis) } }
                            ?: startTime
                    } else {
                        // Joda's plusMonths clamps to the month's end; the start's day comes back
                        // where the month has it. For example, Jan 31 becomes Feb 28 (or Feb 29),
                        // then Mar 31.
                        referenceTime?.plusMonths(1)?.let { it.withDayOfMonth(minOf(startTime.dayOfMonth, it.dayOfMonth().maximumValue)) } ?: startTime
                    }
                }

                RepeatFrequence.EVERY_YEAR -> {
                    if (useLunarCalendar) {
                        RecurrenceCalculator.nextLunarYear(referenceTime, reminderType, startTime)
                    } else {
                        // Same day restore as for months. For example, from Feb 29, 2024 the next
                        // date is Feb 28, 2025 (min of 29 and 28). From Feb 28, 2027 it is Feb 29,
                        // 2028, because the start's day of 29 fits again.
                        referenceTime?.plusYears(1)?.let { it.withDayOfMonth(minOf(startTime.dayOfMonth, it.dayOfMonth().maximumValue)) } ?: startTime
                    }
                }

                RepeatFrequence.DAY -> {
                    // Interval steps come from everyBy. Handling of a null reference is left to
                    // RecurrenceCalculator.
                    RecurrenceCalculator.addDays(referenceTime, repeat.everyBy, startTime)
                }

                RepeatFrequence.WEEK -> {
                    // Passes the whole weekday list along with the caller's first day of week.
                    RecurrenceCalculator.nextWeekday(
                        referenceTime,
                        repeat.everyBy,
                        repeat.weekDays,
                        firstDayOfWeek,
                        startTime
                    )
                }

                RepeatFrequence.MONTH -> {
                    // Here the choice depends on monthDays first, while expandInRange decides by
                    // weekDays. When both lists are non-empty, the two methods take different
                    // paths.
                    val monthDaysEmpty = repeat.monthDays.isEmpty()
                    if (!useLunarCalendar) {
                        if (monthDaysEmpty) {
                            if (repeat.weekDays.isEmpty()) {
                                // With neither month days nor weekdays set there is no rule to
                                // follow, so null is returned and expandNext ends the series.
                                null
                            } else {
                                RecurrenceCalculator.nextMonthlyWeekday(
                                    referenceTime,
                                    repeat.everyBy,
                                    repeat.weekNumber,
                                    repeat.weekDays.first(),
                                    startTime
                                )
                            }
                        } else {
                            // Gregorian month days with the repeat interval.
                            RecurrenceCalculator.nextDayOfMonth(
                                referenceTime,
                                repeat.everyBy,
                                repeat.monthDays,
                                startTime
                            )
                        }
                    } else if (monthDaysEmpty) {
                        if (repeat.weekDays.isEmpty()) {
                            // Same empty-rule case as above, for the lunar calendar.
                            null
                        } else {
                            RecurrenceCalculator.nthWeekdayOfMonth(
                                referenceTime,
                                repeat.everyBy,
                                repeat.weekNumber,
                                repeat.weekDays.first(),
                                startTime
                            )
                        }
                    } else {
                        // Lunar month days with the repeat interval.
                        RecurrenceCalculator.nextLunarDay(
                            referenceTime,
                            repeat.everyBy,
                            repeat.monthDays,
                            startTime
                        )
                    }
                }

                RepeatFrequence.YEAR -> {
                    if (useLunarCalendar) {
                        // Yearly steps use the month list and interval in both calendars.
                        RecurrenceCalculator.nextLunarMonthDay(
                            referenceTime,
                            repeat.everyBy,
                            repeat.months,
                            startTime
                        )
                    } else {
                        RecurrenceCalculator.nextYearlyMonth(
                            referenceTime,
                            repeat.everyBy,
                            repeat.months,
                            startTime
                        )
                    }
                }

                else -> null
            }
        }
    }
}
