package com.jalvanex.yunrili.manager

import android.text.TextUtils
import com.jalvanex.yunrili.data.bean.reminders.CalendarEventAccount
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoList
import com.jalvanex.yunrili.data.bean.reminders.SpecialExpandedReminder
import com.jalvanex.yunrili.data.dao.ExpandedReminderDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.utils.CalendarAccounts
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object ReminderManager : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    private var pendingLoad: Deferred<Boolean>? = null

    private lateinit var reminderDao: ReminderDao
    private lateinit var expandedReminderDao: ExpandedReminderDao
    private lateinit var reminderCache: ReminderCache

    @JvmStatic
    suspend fun insertReminder(reminder: Reminder): Boolean {
        return withContext(Dispatchers.IO) {
            // Any exception, including one thrown by the reload after the write, yields false. So
            // false can still mean the row was stored.
            try {
                reminderDao.insert(reminder)
                loadAllReminders()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    @JvmStatic
    suspend fun saveReminder(reminder: Reminder): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                reminderDao.update(reminder)
                loadAllReminders()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    suspend fun clearExpandedReminders(userId: Int) {
        // Stored expansions and the cache are cleared before the reload, so the reload cannot
        // reuse stale entries. The drawer refreshes only afterwards.
        expandedReminderDao.clearAll()
        reminderCache.clear()
        withContext(Dispatchers.IO) {
            reloadReminders()
        }
        FMHomeViewModel.loadDrawerReminders()
    }

    /**
     * 获取 start 到 end 之间的提醒（按天索引）
     *    输出：每日提醒信息
     */
    @JvmStatic
    suspend fun getReminderInfoMap(start: DateTime, end: DateTime): Map<String, ReminderInfoList>? {
        return withContext(Dispatchers.IO) {
            val calendarAccounts = CalendarAccounts.getCalendarAccounts()
            // Reminders with no occurrence in the range are dropped, and a null from
            // expandReminders makes the whole result null.
            expandReminders(start, end, calendarAccounts)?.filter { it.second.isNotEmpty() }
                    ?.map { (reminder, expandedReminderList) ->
                        ReminderInfoItem.create(reminder, null, expandedReminderList)
                    }?.filterNotNull()?.flatten()?.let { ReminderUtils.groupByDate(it) }
        }
    }

    @JvmStatic
    suspend fun buildReminderInfoMap(start: DateTime, end: DateTime, calendarAccounts: List<CalendarEventAccount>):
            Map<String, ReminderInfoList>? {
        return withContext(Dispatchers.IO) {
            expandReminders(start, end, calendarAccounts)?.filter { it.second.isNotEmpty() }
                    ?.map { (reminder, expandedReminders) ->
                        ReminderInfoItem.create(reminder, null, expandedReminders)
                    }?.filterNotNull()?.flatten()?.let { ReminderUtils.groupByDate(it) }
        }
    }

    /**
     * 为 reminderType 为 3 的提醒在每个日期上生成带说明标题的展开项，其他类型返回 null
     */
    @JvmStatic
    private fun createSpecialReminderItems(reminder: Reminder, validStartTime: ArrayList<DateTime>, group: ReminderGroup?): List<ReminderInfoItem>? {
        if (reminder.reminderType == 3) {
            var lds: LunarDate? = null
            // Normalised to midnight in the device zone, so the comparisons below work per day
            // rather than per instant.
            val start = reminder.startTime.withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay()
            if (reminder.lunarCalendar) {
                lds = LunarDate(start.millis)
            }
            val expandedReminders = validStartTime.map<DateTime, ExpandedReminder> {
                var specialTitle = ""
                var matchSpecialDate = true
                var diffDays = 0
                // Joda equality compares both instant and chronology, so this only matches dates
                // at the start of the same day in the default zone.
                if (start == it) {
                    specialTitle = "今天"
                } else {
                    // Whole days from this date to the reminder's start; the division truncates
                    // toward zero. For a start on the 10th seen on the 7th, that is 3 and reads
                    // "3天后"; seen on the 12th, it is -2 and reads "2天前".
                    diffDays = ((start.millis - it.millis) / (24 * 60 * 60 * 1000)).toInt()
                    if (lds != null) {
                        val sld = LunarDate(it.millis)
                        // In lunar mode the leap-month flag must also agree, so a date in a leap
                        // month does not count as the same date in the ordinary month.
                        if (lds.month() == sld.month() && lds.day() == sld.day() && lds.leapMonth() == sld.leapMonth()) {
                            if (lds.year() == sld.year()) {
                                specialTitle = "今天"
                            } else {
                                val yearDiff = sld.year() - lds.year()
                                // A positive difference counts anniversaries; a negative one means
                                // the date falls years before the start.
                                specialTitle = if (yearDiff > 0) {
                                    "农历$yearDiff" + "周年"
                                } else {
                                    "农历${-yearDiff}" + "年后"
                                }
                            }
                        } else {
                            matchSpecialDate = false
                        }
                    } else {
                        if (it.monthOfYear == start.monthOfYear && it.dayOfMonth == start.dayOfMonth) {
                            if (it.year == start.year) {
                                specialTitle = "今天"
                            } else {
                                val yearDiff = it.year - start.year
                                specialTitle = if (yearDiff > 0) {
                                    "$yearDiff" + "周年"
                                } else {
                                    "${-yearDiff}" + "年后"
                                }
                            }
                        } else {
                            matchSpecialDate = false
                        }
                    }
                    // A date with no "today" or anniversary title, matched or not, falls back to a
                    // relative day count.
                    if (TextUtils.isEmpty(specialTitle)) {
                        specialTitle = if (diffDays > 0) {
                            "${diffDays}天后"
                        } else {
                            "${-diffDays}天前"
                        }
                    }
                }
                // Built with id 0 and no items; the user id falls back to 0 when no user is logged
                // in.
                SpecialExpandedReminder(0, it, null, arrayOf<ExpandedReminderItem>(), reminder.id,
                        reminder.reminderGroupId, reminder.reminderType, reminder.place, reminder.title,
                        reminder.repeat, reminder.remarks, 0, false, LoginManager.getCurrentUserIdInt() ?: 0,
                        diffDays, specialTitle, matchSpecialDate)
            }
            return ReminderInfoItem.create(reminder, group, expandedReminders.toTypedArray())
        } else {
            return null
        }
    }

}
