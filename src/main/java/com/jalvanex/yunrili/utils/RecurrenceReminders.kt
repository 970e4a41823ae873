/*
 * Turns a system calendar event into a Reminder of type SCHEDULE, copying its title, times, place
 * and text and deriving a Reminder.Repeat from its RRULE. convert parses the RRULE with the dmfs
 * rfc5545 library and asks isSimpleRecurrence whether the rule fits Repeat's fields. Events
 * without a rule, or whose rule fails that check, get a NEVER repeat instead. The whole build sits
 * in one try, so any exception gives null rather than a partial Reminder, and deleted events give
 * null before any work.
 */
package com.jalvanex.yunrili.utils

import com.jalvanex.yunrili.calendar.calendar.CalendarEvent
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.manager.LoginManager
import org.dmfs.rfc5545.Weekday
import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.joda.time.DateTime
import java.util.TimeZone

object RecurrenceReminders {
    /**
     * 判断 RRULE 是否为可以转换的简单重复规则。
     */
    private fun isSimpleRecurrence(rule: RecurrenceRule, startMillis: Long): Boolean {
        try {
            // Builds an iterator from the event start in the default time zone and pulls one
            // instance as a probe. An IllegalArgumentException here rejects the rule; other
            // exceptions propagate and end in convert's catch, which returns null.
            val iterator = rule.iterator(startMillis, TimeZone.getDefault())
            if (iterator.hasNext()) {
                iterator.nextMillis()
            }
        } catch (e: IllegalArgumentException) {
            // 容错处理
            return false
        }

        // convert copies none of these parts into Repeat, so a rule that has them could not be
        // kept.
        if (rule.getByPart(RecurrenceRule.Part.BYSECOND) != null || rule.getByPart(RecurrenceRule.Part.BYMINUTE) != null
                || rule.getByPart(RecurrenceRule.Part.BYHOUR) != null) {
            // 忽略任何小时、分钟、秒的规则
            return false
        }

        // Interval is copied straight into everyBy, so 0 is refused here.
        if (rule.interval == 0) {
            return false
        }

        // Each frequency keeps only the BY parts convert copies: BYDAY into weekDays and
        // weekNumber, BYMONTHDAY into monthDays, BYMONTH into months. Frequencies other than these
        // four pass with no further checks.
        when (rule.freq) {
            Freq.DAILY -> {
                // A daily rule must have no BY part: FREQ=DAILY;INTERVAL=2 passes, while
                // FREQ=DAILY;BYDAY=MO fails.
                if (rule.byDayPart != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYMONTHDAY) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYYEARDAY) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYWEEKNO) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYMONTH) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYSETPOS) != null) return false
            }

            Freq.WEEKLY -> {
                // Needs a BYDAY list with every position at most 1, so BYDAY=MO,WE passes;
                // BYSETPOS is not checked for weekly rules.
                if (rule.byDayPart == null || rule.byDayPart.any { it.pos > 1 }) return false
                if (rule.weekStart == null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYMONTHDAY) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYYEARDAY) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYWEEKNO) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYMONTH) != null) return false
            }

            Freq.MONTHLY -> {
                // Needs BYMONTHDAY or exactly one BYDAY entry: BYDAY=2TU passes, while BYDAY=MO,TU
                // without BYMONTHDAY fails.
                if ((rule.byDayPart == null || rule.byDayPart.size != 1) && rule.getByPart(RecurrenceRule.Part.BYMONTHDAY) == null)
                    return false
                if (rule.getByPart(RecurrenceRule.Part.BYYEARDAY) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYWEEKNO) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYMONTH) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYSETPOS) != null) return false
            }

            Freq.YEARLY -> {
                // Yearly needs BYDAY and, unlike the others, keeps BYMONTH, which convert copies
                // into months.
                if (rule.byDayPart == null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYMONTHDAY) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYYEARDAY) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYWEEKNO) != null) return false
                if (rule.getByPart(RecurrenceRule.Part.BYSETPOS) != null) return false
            }

            else -> {
            }
        }

        return true
    }

    /**
     * 将系统日历事件转换为 Reminder
     * @return 转换后的 Reminder；事件已删除或转换失败时为 null。
     *  如果是复杂的 RRULE，Repeat 会是空。
     */
    fun convert(event: CalendarEvent,
                groupName: String?): Reminder? {
        // Deleted events are dropped before any parsing or user lookup.
        if (event.isDeleted) return null

        // startTime.millis is also the start handed to isSimpleRecurrence, so the probe and the
        // Reminder share one instant.
        val startTime = DateTime(event.start)
        // 转换失败时返回 null
        return try {
            // The group name argument wins when non-empty; otherwise the organizer is used again.
            // The end comes from resolveDateTime using the start, duration and end fields.
            Reminder(
                    0,
                    0,
                    -1,
                    LoginManager.getCurrentUserIdInt()?.toInt() ?: 0,
                    event.organizer,
                    0,
                    event.title,
                    startTime,
                    CalendarAccounts.resolveDateTime(startTime, event.duration, event.end),
                    false,
                    intArrayOf(),
                    null,
                    event.eventLocation ?: "",
                    event.description ?: "",
                    ReminderType.SCHEDULE,
                    DateTime(),
                    LoginManager.getCurrentUserIdInt()?.toInt() ?: 0,
                    DateTime(),
                    false,
                    "0",
                    false,
                    run {
                        // A null rRule gives no rule and falls to the NEVER branch; if parsing the
                        // RRULE string throws, the catch below returns null for the whole event.
                        val recurrenceRule = event.rRule?.let { RecurrenceRule(it) }
                        if (recurrenceRule != null && isSimpleRecurrence(recurrenceRule, startTime.millis)) {
                            val interval = recurrenceRule.interval
                            // weekNumber is the largest BYDAY position, or 1 when there is no
                            // BYDAY list: FREQ=MONTHLY;BYDAY=2TU gives weekDays [2] and weekNumber
                            // 2. A missing COUNT becomes endCount 0 and a missing UNTIL becomes a
                            // null endTime.
                            Reminder.Repeat(
                                    frequence = CalendarAccounts.toFrequencyCode(
                                            recurrenceRule.freq
                                    ),
                                    everyBy = interval,
                                    weekDays = recurrenceRule.byDayPart?.map {
                                        // Sunday maps to 0 through Saturday to 6, so BYDAY=MO,FR
                                        // gives weekDays [1, 5].
                                        when (it.weekday) {
                                            Weekday.SU -> 0
                                            Weekday.MO -> 1
                                            Weekday.TU -> 2
                                            Weekday.WE -> 3
                                            Weekday.TH -> 4
                                            Weekday.FR -> 5
                                            Weekday.SA -> 6
                                            else -> -1
                                        }
                                    }?.toIntArray() ?: intArrayOf(),
                                    monthDays = recurrenceRule.getByPart(RecurrenceRule.Part.BYMONTHDAY)?.toIntArray() ?: intArrayOf(),
                                    weekNumber = recurrenceRule.byDayPart?.maxBy { it.pos }?.pos ?: 1,
                                    months = recurrenceRule.getByPart(RecurrenceRule.Part.BYMONTH)?.toIntArray() ?: intArrayOf(),
                                    endCount = recurrenceRule.count ?: 0,
                                    endTime = recurrenceRule.until?.let { DateTime(it.timestamp) }
                            )
                        } else {
                            // Complex or absent rules get an all-zero Repeat with frequency NEVER.
                            Reminder.Repeat(
                                    frequence = RepeatFrequence.NEVER,
                                    everyBy = 0,
                                    weekDays = intArrayOf(),
                                    monthDays = intArrayOf(),
                                    weekNumber = 0,
                                    months = intArrayOf(),
                                    endCount = 0,
                                    endTime = null
                            )
                        }
                    },
                    if (UiUtils.isNotEmpty(groupName)) groupName else event.organizer,
                    event.uid2445,
                    0,
                    DateTime(),
                    null
            ).apply {
                // Set after construction so the Reminder keeps the CalendarEvent it came from.
                systemCalendarEvent = event
            }
        } catch (e: Exception) {
            null
        }
    }
}
