/*
 * Builds the Chinese display texts for a reminder's repeat rule, end-of-repeat condition and alert
 * list. The detailed getRepeatDesc overloads take a RepeatModel or a Reminder.Repeat, map the
 * RepeatFrequence code to a phrase, and spell out custom rules by indexing CalendarLabels tables;
 * a one-argument overload gives only a short label. Every method is stateless and builds its text
 * locally, so calls need no order.
 */
package com.jalvanex.yunrili.data.bean.reminders

import com.jalvanex.yunrili.ui.adapter.SetReminderListAdapter
import com.jalvanex.yunrili.utils.CalendarLabels
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import java.util.Calendar
import org.joda.time.DateTime

object ReminderModelHelper {
    /**
     * Custom rules prefix each unit with the "、" separator and substring(1) then drops the first
     * one; for example WEEK with everyBy 2 and weekDays [1, 3] yields every-2-weeks text listing
     * "周" plus weekdayShortNames[1], then weekdayShortNames[3].
     */
    fun getRepeatDesc(model: RepeatModel, reminderModel: ReminderModel? = null, isLunar: Boolean = false): String {
        // The lunar prefix appears when either the model's lunarCalendar flag or the isLunar
        // argument is true.
        val lunarText = if (reminderModel?.lunarCalendar == true || isLunar) "农历" else ""
        // Stays the one-off text unless a branch assigns a new value, so an unknown frequency code
        // keeps it.
        var repeatDesc = "一次性活动"
        val sB = StringBuilder()
        try {
            when (model.frequence) {
                RepeatFrequence.NEVER -> {
                    repeatDesc = "一次性活动"
                }
                RepeatFrequence.EVERY_DAY -> {
                    repeatDesc = "每天"
                }
                RepeatFrequence.EVERY_WEEK -> {
                    repeatDesc = "每周"
                }
                RepeatFrequence.EVERY_MONTH -> {
                    repeatDesc = "每月"
                }
                RepeatFrequence.EVERY_YEAR -> {
                    repeatDesc = "每年"
                }
                RepeatFrequence.DAY -> {
                    repeatDesc = "自定义 （每 ${model.everyBy} 天）"
                }
                RepeatFrequence.WEEK -> {
                    for (item in model.weekDays) {
                        sB.append("、周${CalendarLabels.weekdayShortNames[item]}")
                    }
                    repeatDesc = "自定义 （每 ${model.everyBy} 周的${sB.substring(1)}）"
                }
                RepeatFrequence.MONTH -> {
                    if (model.monthDays.isNotEmpty()) {
                        for (item in model.monthDays) {
                            // Negative month days are skipped; the rest are one-based, so day 1
                            // reads dayNumbers[0].
                            if(item < 0) {
                                continue
                            }
                            sB.append("、${CalendarLabels.dayNumbers[item - 1]}日")
                        }
                    } else {
                        // With no month days the rule is an n-th weekday: weekNumber indexes
                        // ordinalNames and only the first week day is used; the leading space is
                        // what substring(1) removes.
                        sB.append(" ${CalendarLabels.ordinalNames[model.weekNumber]}${CalendarLabels.weekdayNames[model.weekDays.first()]} ")
                    }
                    repeatDesc = "自定义 （${lunarText}每 ${model.everyBy} 月的${sB.substring(1)}）"
                }
                RepeatFrequence.YEAR -> {
                    for (item in model.months) {
                        // Lunar rules read lunarMonthNames, others monthNumbers; months are
                        // one-based in both.
                        if(reminderModel?.lunarCalendar == true || isLunar)
                            sB.append("、${CalendarLabels.lunarMonthNames[item - 1]}月")
                        else
                            sB.append("、${CalendarLabels.monthNumbers[item - 1]}月")
                    }
                    // The ordinal weekday suffix is added only when
                    // ReminderGroupManagerViewModel.isEnabled() is true, weekNumber is positive
                    // and weekDays is not empty.
                    repeatDesc = if(ReminderGroupManagerViewModel.isEnabled()) {
                        val yearWeek = if(model.weekNumber > 0 && model.weekDays.isNotEmpty())
                            " ${CalendarLabels.ordinalNames[model.weekNumber]}${CalendarLabels.weekdayNames[model.weekDays.first()]}"
                        else
                            ""
                        "自定义 （${lunarText}每 ${model.everyBy} 年的${sB.substring(1)}$yearWeek）"
                    } else {
                        "自定义 （${lunarText}每 ${model.everyBy} 年的${sB.substring(1)}）"
                    }
                }
            }
        } catch (e: Exception) {
            // An exception, such as an index outside a label table or substring(1) on an empty
            // builder, is printed and the value assigned so far is returned, which for custom
            // rules is still the one-off default.
            e.printStackTrace()
        }
        return repeatDesc
    }


    /**
     * Same mapping for Reminder.Repeat and Reminder, except yearly rules never get the ordinal
     * weekday suffix.
     */
    fun getRepeatDesc(model: Reminder.Repeat, reminderModel: Reminder? = null, isLunar: Boolean = false): String {
        val lunarText = if (reminderModel?.lunarCalendar == true || isLunar) "农历" else ""
        var repeatDesc = "一次性活动"
        val sB = StringBuilder()
        try {
            when (model.frequence) {
                RepeatFrequence.NEVER -> {
                    repeatDesc = "一次性活动"
                }
                RepeatFrequence.EVERY_DAY -> {
                    repeatDesc = "每天"
                }
                RepeatFrequence.EVERY_WEEK -> {
                    repeatDesc = "每周"
                }
                RepeatFrequence.EVERY_MONTH -> {
                    repeatDesc = "每月"
                }
                RepeatFrequence.EVERY_YEAR -> {
                    repeatDesc = "每年"
                }
                RepeatFrequence.DAY -> {
                    repeatDesc = "自定义 （每 ${model.everyBy} 天）"
                }
                RepeatFrequence.WEEK -> {
                    for (item in model.weekDays) {
                        sB.append("、周${CalendarLabels.weekdayShortNames[item]}")
                    }
                    repeatDesc = "自定义 （每 ${model.everyBy} 周的${sB.substring(1)}）"
                }
                RepeatFrequence.MONTH -> {
                    if (model.monthDays.isNotEmpty()) {
                        for (item in model.monthDays) {
                            if(item < 0) {
                                continue
                            }
                            sB.append("、${CalendarLabels.dayNumbers[item - 1]}日")
                        }
                    } else {
                        sB.append(" ${CalendarLabels.ordinalNames[model.weekNumber]}${CalendarLabels.weekdayNames[model.weekDays.first()]} ")
                    }
                    repeatDesc = "自定义 （${lunarText}每 ${model.everyBy} 月的${sB.substring(1)}）"
                }
                RepeatFrequence.YEAR -> {
                    for (item in model.months) {
                        if(reminderModel?.lunarCalendar == true || isLunar)
                            sB.append("、${CalendarLabels.lunarMonthNames[item - 1]}月")
                        else
                            sB.append("、${CalendarLabels.monthNumbers[item - 1]}月")
                    }
                    repeatDesc = "自定义 （${lunarText}每 ${model.everyBy} 年的${sB.substring(1)}）"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return repeatDesc
    }

    /**
     * A set end time wins over a count and is shown as "yyyy-MM-dd HH:mm" in the Joda default
     * zone; without it a positive count gives the count text and zero or less the never-ending
     * text.
     */
    fun getEndRepeatDesc(count: Int, calendar: Calendar?): String {
        return when {
            calendar != null -> {
                "截止到${DateTime(calendar).toString("yyyy-MM-dd HH:mm")}"
            }
            count > 0 -> {
                "次数 （${count}次）"
            }
            else -> {
                "永不"
            }
        }
    }

    /**
     * The five fixed frequencies keep their own words; every custom code and any unknown value
     * give the generic custom text. A call with a single RepeatModel resolves here, since Kotlin
     * prefers the overload needing no default arguments.
     */
    fun getRepeatDesc(repeat: RepeatModel): String {
        return when (repeat.frequence) {
            RepeatFrequence.NEVER -> {
                "一次性活动"
            }
            RepeatFrequence.EVERY_DAY -> {
                "每天"
            }
            RepeatFrequence.EVERY_WEEK -> {
                "每周"
            }
            RepeatFrequence.EVERY_MONTH -> {
                "每月"
            }
            RepeatFrequence.EVERY_YEAR -> {
                "每年"
            }
            else -> {
                "自定义"
            }
        }
    }

    /**
     * Each value goes through SetReminderListAdapter.timeToValue and is joined with commas; an
     * empty array gives the no-reminder text.
     */
    fun getRemindDesc(array: IntArray): String {
        val sB = StringBuilder()
        return if (array.isEmpty()) {
            "不提醒"
        } else {
            for (item in array) {
                sB.append(",${SetReminderListAdapter.timeToValue(item)}")
            }
            sB.substring(1)
        }

    }
}
