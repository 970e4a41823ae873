/*
 * Loads a stored reminder by id and local id and writes its display text into a
 * ReminderDetailActivityViewModel. load resets the view model, then fetches the reminder with its
 * group, falling back to the default group for permissions and colour. It decrypts the reminder
 * for the user and formats the time, all-day flag, location, remarks, creator, repeat and remind
 * text. Calendar name and colour are set outside the decrypted block, so they are filled even when
 * decryption yields null. It returns false only when no reminder is found, which leaves the view
 * model in its reset state.
 */
package com.jalvanex.yunrili.vm

import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.data.bean.reminders.ReminderModelHelper
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.UiUtils
import org.joda.time.DateTime
import java.util.Locale

class ReminderFromIdLoader(
    private val viewModel: ReminderDetailActivityViewModel,
    private val id: Int,
    private val localId: Int
) {
    /**
     * @return 是否成功载入了日程
     */
    suspend fun load(): Boolean {
        // Resetting before the lookup means a failed load shows placeholders, not the previous
        // reminder's values.
        ReminderDetailActivityViewModel.resetViewModel(viewModel)
        // A null result from the lookup ends the load with false; otherwise the result is split
        // into reminder and a nullable group.
        val (reminder, group) = ReminderManager.getReminderWithGroup(id, localId) ?: return false
        // gr is never null, but the nullable group is kept so the calendar name can tell a real
        // group from the default.
        val gr = group ?: ReminderManager.getDefaultReminderGroup()
        viewModel.group.set(gr)

        // 日历权限
        viewModel.canEdit.set(gr.authority != ReminderGroupAuthority.READ_ONLY)
        viewModel.canModify.set(gr.authority != ReminderGroupAuthority.READ_ONLY)

        // 往下解析日程详情
        ReminderHelper.decryptReminderForUser(reminder)?.let { reminderDecrypted ->
            viewModel.reminder.set(reminderDecrypted)
            viewModel.title.set(reminderDecrypted.title)

            // 显示开始/结束时间文本
            val startTimeString: String

            // The start text has three cases: lunar, solar all-day schedule (date only), and
            // otherwise solar date with time.
            if (reminderDecrypted.lunarCalendar) {
                // 转换为农历字符串
                val lunarDate = LunarDate(reminderDecrypted.startTime.millis)
                // The text is prefixed with startTime.year, not lunarDate.year, followed by the
                // formatted lunar date.
                val lunarDateString =
                    LunarFormatter.format(
                        lunarDate.year,
                        lunarDate.month,
                        lunarDate.day
                    )

                // The time is dropped only when all-day is set and reminderType is SCHEDULE.
                // All-day reminders of other types still show HH:mm.
                startTimeString = if (reminderDecrypted.allDay && reminderDecrypted.reminderType == ReminderType.SCHEDULE) {
                    // 纯文本显示的日期
                    "${reminderDecrypted.startTime.year} $lunarDateString"
                } else {
                    // 纯文本显示的日期和时间
                    "${reminderDecrypted.startTime.year} $lunarDateString ${DateTime(
                        reminderDecrypted.startTime
                    ).toString("HH:mm")}"
                }
            } else if (reminderDecrypted.allDay && reminderDecrypted.reminderType == ReminderType.SCHEDULE) {
                // Yields the pattern yyyy-MM-dd with no time part.
                startTimeString = DateTime(reminderDecrypted.startTime)
                    .toString("yyyy-MM-dd")
            } else {
                startTimeString = DateTime(reminderDecrypted.startTime)
                    .toString("yyyy-MM-dd HH:mm")
            }

            viewModel.startTimeText.set(startTimeString)

            // End text follows the same three cases as the start text, and only when an end time
            // exists.
            reminderDecrypted.endTime?.let { endTime ->
                val endTimeString: String

                if (reminderDecrypted.lunarCalendar) {
                    val lunarDate = LunarDate(endTime.millis)
                    val lunarDateString =
                        LunarFormatter.format(
                            lunarDate.year,
                            lunarDate.month,
                            lunarDate.day
                        )

                    endTimeString = if (reminderDecrypted.allDay && reminderDecrypted.reminderType == ReminderType.SCHEDULE) {
                        "${endTime.year} $lunarDateString"
                    } else {
                        "${endTime.year} $lunarDateString ${DateTime(endTime).toString("HH:mm")}"
                    }
                } else if (reminderDecrypted.allDay && reminderDecrypted.reminderType == ReminderType.SCHEDULE) {
                    endTimeString = DateTime(endTime).toString("yyyy-MM-dd")
                } else {
                    endTimeString = DateTime(endTime).toString("yyyy-MM-dd HH:mm")
                }

                viewModel.endTimeText.set(endTimeString)
            }

            // A missing end time is set to "无" explicitly, matching the reset value.
            reminderDecrypted.endTime.let {
                if (it == null) {
                    viewModel.endTimeText.set("无")
                }
            }

            viewModel.allDay.set(
                if (reminderDecrypted.allDay) {
                    "是"
                } else {
                    "否"
                }
            )

            // Location is set in both branches, so an empty place overwrites any earlier text with
            // "无".
            if (UiUtils.isNotEmpty(reminderDecrypted.place)) {
                viewModel.location.set(reminderDecrypted.place)
            } else {
                viewModel.location.set("无")
            }

            if (UiUtils.isNotEmpty(reminderDecrypted.remarks)) {
                viewModel.remarks.set(reminderDecrypted.remarks)
            } else {
                viewModel.remarks.set("无")
            }

            // Without a nickname, the account name keeps its reset value "无".
            if (reminderDecrypted.userNick != null) {
                viewModel.accountName.set(reminderDecrypted.userNick)
            }

            // 创建者
            if (reminderDecrypted.userId > 0) viewModel.creatorName.set(AppHelper.getAvatarUrl(reminderDecrypted.userId))
            else viewModel.creatorName.set(null)

            // 重复信息
            viewModel.repeatDesc.set(
                ReminderModelHelper.getRepeatDesc(
                    reminderDecrypted.repeat,
                    reminderDecrypted
                )
            )

            // The repeat end time is turned into a Calendar in the default locale; the end count
            // is passed unchanged.
            viewModel.endRepeatDesc.set(
                ReminderModelHelper.getEndRepeatDesc(
                    reminderDecrypted.repeat.endCount,
                    reminderDecrypted.repeat.endTime?.toCalendar(Locale.getDefault())
                )
            )

            // 提醒方式
            reminderDecrypted.remind?.let {
                // A null remind leaves the reminder description at "无".
                viewModel.reminderDesc.set(ReminderModelHelper.getRemindDesc(it))
            }
        }

        // 处理一下日历
        if (group != null) {
            // With no group, the fixed label "我的日历" (my calendar) is used with the default group's
            // colour.
            viewModel.calendarName.set(group.name)
            viewModel.color.set(group.color)
        } else {
            viewModel.calendarName.set("我的日历")
            viewModel.color.set(gr.color)
        }

        // True even if decryption returned null; in that case only permissions, group, calendar
        // name and colour are filled.
        return true
    }
}
