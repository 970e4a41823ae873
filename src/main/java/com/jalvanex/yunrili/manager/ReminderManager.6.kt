package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.reminders.SpecialExpandedReminder
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.helper.ReminderExpander
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.RecurrenceUtils
import com.jalvanex.yunrili.vm.SettingViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

// ReminderManager: private helpers that build repeat and todo info items, and the
// suspend queries that load reminders and expand them into info items for a date range.
// Used here, declared elsewhere:
//   suspend fun getReminderGroups(): Array<ReminderGroup>
//   fun getDefaultReminderGroup(): ReminderGroup
//   fun buildReminderInfoItems(start: DateTime, end: DateTime, reminders: List<Reminder>, groups: Map<Int, ReminderGroup>): List<ReminderInfoItem>
//   (in LoginManager.Companion) fun getCurrentUserIdInt(): Int?
//   (in SettingViewModel.Companion) fun getFirstDay(): Int
//   (in ReminderExpander) fun buildRemindItems(start: DateTime, remind: IntArray): Array<ExpandedReminderItem>
//   (in ReminderExpander) fun expandNext(reminder: Reminder, start: DateTime?, first: Int, times: Int): ExpandedReminder?
//   (in ReminderExpander) fun expandInRange(reminder: Reminder, start: DateTime, end: DateTime): List<ExpandedReminder>
//   (in RecurrenceUtils) fun calculateFirstRepeatStart(reminder: Reminder): DateTime
object ReminderManager : CoroutineScope {
    private val logTag: String

    private val reminderDao: ReminderDao
    private var pendingResult: Deferred<Boolean>? = null

    suspend fun getReminderInfoList(start: DateTime, end: DateTime) = withContext(Dispatchers.IO) {
        // When no user is logged in, user id 0 is queried.
        val reminders = reminderDao.getAllByLocalUserId(LoginManager.getCurrentUserIdInt() ?: 0,
            intArrayOf(3, 4, 0))
        val groups = getReminderGroups().associateBy {
            it.reminderGroupId
        }
        buildReminderInfoItems(start, end, reminders, groups)
    }

    suspend fun getReminderInfoListByType(
        start: DateTime, end: DateTime, types: IntArray,
    ) = withContext(Dispatchers.IO) {
        val reminders = reminderDao.getAllByLocalUserId(LoginManager.getCurrentUserIdInt() ?: 0,
            intArrayOf(3, 4, 0), types)
        // With no stored groups, the default group stands in, so group lookup still finds an
        // entry. The other queries pass an empty map and get a null group.
        val groups = getReminderGroups().takeIf { it.isNotEmpty() } ?: arrayOf(getDefaultReminderGroup())
        buildReminderInfoItems( start, end, reminders, groups.associateBy {
            it.reminderGroupId
        })
    }

    /**
     * 将提醒在指定时间范围内展开为信息项
     */
    suspend fun getExpandedInfoItems(start: DateTime, end: DateTime): List<ReminderInfoItem> =
        withContext(Dispatchers.IO) {
            val reminders = reminderDao.getAllByLocalUserId(LoginManager.getCurrentUserIdInt() ?: 0,
                intArrayOf(3, 4, 0))

            val groups = getReminderGroups().associateBy {
                it.reminderGroupId
            }
            val results = reminders.map { reminder ->
                if (reminder.reminderType == 0 && reminder.todoLastFinishTime != null) {
                    null
                } else {
                    reminder.realFirstRepeatStartTime =
                        RecurrenceUtils.calculateFirstRepeatStart(reminder)
                    val group = groups[reminder.reminderGroupId]
                    val expanded = ReminderExpander.expandInRange(reminder, start, end)
                    ReminderInfoItem.create(reminder, group, expanded.toTypedArray())
                }
            }.filterNotNull().flatten()
            return@withContext results
        }

    private fun buildTodoInfos(
        reminder: Reminder, timeList: ArrayList<DateTime>, group: ReminderGroup?,
    ): List<ReminderInfoItem>? {
        return if (reminder.reminderType == 0 && reminder.todoLastFinishTime == null) {
            ReminderInfoItem.create(reminder, group, timeList.map { time ->
                val notificationDate2StartTimes = arrayOf<ExpandedReminderItem>()
                // The last flag is true when the time falls on the same year and day-of-year as
                // startTime, each read in its own zone.
                SpecialExpandedReminder(0, time, null, notificationDate2StartTimes,
                    reminder.id, reminder.reminderGroupId, reminder.reminderType, reminder.place,
                    reminder.title, reminder.repeat, reminder.remarks, 0,
                    false, LoginManager.getCurrentUserIdInt() ?: 0, 0, "",
                    time.year == reminder.startTime.year && time.dayOfYear == reminder.startTime.dayOfYear)
            }.toTypedArray<ExpandedReminder>())
        } else {
            null
        }
    }

    /**
     * 构建重复类型的ReminderInfoItems，通过ExpandInfo
     */
    private fun buildRepeatInfos(
        reminder: Reminder, start: DateTime, end: DateTime,
        timeList: ArrayList<DateTime>, group: ReminderGroup?,
    ): List<ReminderInfoItem>? {
        // Only type 4 reminders are expanded here. All other types return null.
        if (reminder.reminderType == 4) {
            val repeatStartDate =
                reminder.startTime.withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay()
            val lunarCalendarRepeatStartDate = if (reminder.lunarCalendar) {
                LunarDate(repeatStartDate.millis)
            } else null

            val expandedReminderList = arrayListOf<ExpandedReminder?>()
            //首次提醒正好在开始时间时，添加首次提醒
            if (reminder.startTime >= start && reminder.startTime <= start) {
                val remindItems =
                    ReminderExpander.buildRemindItems(reminder.startTime, reminder.remind)
                val data = ExpandedReminder(
                    0, reminder.startTime,
                    remindItems.firstOrNull()?.remindTime, remindItems, reminder.id,
                    reminder.reminderGroupId, reminder.reminderType, reminder.place,
                    reminder.title, reminder.repeat, reminder.remarks, 0,
                    true, reminder.localUserId
                )
                expandedReminderList.add(data)
            }
            var nextRepeat =
                ReminderExpander.expandNext(reminder, null, SettingViewModel.getFirstDay(), 0)
            // frequence 0 means no repeat. Only the first expandNext result is used.
            var oneTime = reminder.repeat.frequence == 0
            //首次重复晚于开始时间时加入
            if (nextRepeat?.startTime != null && nextRepeat.startTime!! > start)
                expandedReminderList.add(nextRepeat)

            //循环计算后续重复
            if (!oneTime) {
                var times = nextRepeat?.times ?: 1
                //逐个展开后续重复，最多循环99999次
                var i = 0
                do {
                    if(oneTime) break
                    nextRepeat = ReminderExpander.expandNext(
                        reminder, nextRepeat?.startTime,
                        SettingViewModel.getFirstDay(),
                        times
                    )
                    // Occurrences at or before start are dropped, but the next expandNext call
                    // still continues from their startTime.
                    if (nextRepeat?.startTime != null && nextRepeat.startTime!! > start) {
                        expandedReminderList.add(nextRepeat)
                        // The first occurrence past end is still added, so times after the last
                        // in-range occurrence can count down to it. Setting oneTime then stops the
                        // loop at the next pass.
                        if (nextRepeat.startTime!! <= end) {
                            times = nextRepeat.times
                        } else {
                            oneTime = true
                        }
                    }
                    // This is a hard cap. Past 99999 steps the method throws instead of returning.
                    i++
                    if (i > 99999) throw Exception("陷入死循环")
                } while (nextRepeat?.startTime != null)
            }
            // With no occurrence at all, the reminder yields no items.
            if (expandedReminderList.isEmpty()) return null
            val expandIterator = expandedReminderList.iterator()
            var matchedExpandedReminder = expandIterator.next()
            // The first occurrence is cut to midnight in the default zone, so every time on that
            // day matches it.
            var nextExpandedRepeatRemindTime = matchedExpandedReminder?.startTime?.withZone(
                DateTimeZone.getDefault())?.withTimeAtStartOfDay()!!
            if (matchedExpandedReminder?.startTime == null)
                return null

            val specialExpandedInfoList = timeList.map { time ->
                while (time > nextExpandedRepeatRemindTime && expandIterator.hasNext()) {
                    matchedExpandedReminder = expandIterator.next()
                    nextExpandedRepeatRemindTime = matchedExpandedReminder?.startTime?.withZone(
                        DateTimeZone.getDefault())!!
                }
                if (time <= nextExpandedRepeatRemindTime) {
                    // 显示距下次提醒的天数, 如 今天, 1天后, 2天后
                    val days =
                        ((nextExpandedRepeatRemindTime.millis - time.millis) / 1000 / 3600 / 24).toInt()
                    val time2NextText = if (days == 0) "今天" else "${days}天后"
                    SpecialExpandedReminder(0, time, matchedExpandedReminder!!.firstReminderTime,
                        matchedExpandedReminder!!.reminds, reminder.id, reminder.reminderGroupId,
                        reminder.reminderType, reminder.place, reminder.title, reminder.repeat,
                        reminder.remarks, 0, false,
                        LoginManager.getCurrentUserIdInt() ?: 0,
                        days, time2NextText, days == 0)
                } else {
                    null
                }
            }.filterNotNull()

            return ReminderInfoItem.create(reminder, group, specialExpandedInfoList.toTypedArray<ExpandedReminder>())
        } else {
            return null
        }
    }
}
