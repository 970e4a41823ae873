/*
 * Holds observable display fields for a reminder detail screen and fills them from an Outlook
 * expanded event. bindExpandEvent first resets every field to its placeholder through clearFields.
 * It then takes edit permission and the calendar and account names from the calendar looked up by
 * calendarBelongId. Repeat and end-repeat text come from ReminderModelHelper, and start and end
 * times are formatted with Joda DateTime. Anything the event lacks keeps its placeholder "无"
 * (none) or "否" (no). The companion resetViewModel lets a loader clear the same state before
 * filling it from a stored reminder.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEvent
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderModelHelper
import com.jalvanex.yunrili.data.bean.reminders.convertToReminder
import com.jalvanex.yunrili.data.bean.reminders.toRepeat
import com.jalvanex.yunrili.manager.ReminderManager
import org.joda.time.DateTime

class ReminderDetailActivityViewModel : ViewModel() {
    /**
     * Only cleared to null in this class; the loader stores the decrypted reminder here.
     */
    internal val reminder: ObservableField<Reminder?> = ObservableField()
    val group: ObservableField<ReminderGroup?> = ObservableField()

    val allDay = ObservableField("否")
    val location = ObservableField("无")
    val remarks = ObservableField("无")
    val reminderDesc = ObservableField("无")
    val repeatDesc = ObservableField("无")
    val endRepeatDesc = ObservableField("无")
    val title = ObservableField("无")
    val calendarName = ObservableField("无")
    val accountName = ObservableField("无")
    val startTimeText = ObservableField("无")
    val endTimeText = ObservableField("无")
    /**
     * Starts as null, unlike the other text fields, until clearFields sets it to "无".
     */
    val creatorName = ObservableField<String>()
    val color = ObservableField(0)
    /**
     * canEdit and canModify are always set together to the same value in the shown code.
     */
    val canEdit = ObservableField(true)
    val canModify = ObservableField(true)
    suspend fun bindExpandEvent(expandEvent: OutLookExpandEvent) {
        // Without this reset, values from a previously bound event or reminder would remain in
        // fields the new event leaves empty.
        clearFields()

        val calendarBelongId = expandEvent.calendarBelongId
        if (calendarBelongId != null) {
            // If the lookup returns null, both flags keep the true value set by clearFields.
            ReminderManager.fetchOutlookCalendar(calendarBelongId)?.let {
                if(it.canEdit) {
                    canEdit.set(true)
                    canModify.set(true)
                } else {
                    // 不允许编辑
                    canEdit.set(false)
                    canModify.set(false)
                }
            }
        }

        // 构建repeat信息
        val repeat = expandEvent.toRepeat()
        val repeatDesc = ReminderModelHelper.getRepeatDesc(repeat, expandEvent.convertToReminder(), false)
        this.repeatDesc.set(repeatDesc)
        // The end time is converted to a GregorianCalendar before it is passed with the end count.
        val endRepeatDesc = ReminderModelHelper.getEndRepeatDesc(repeat.endCount, repeat.endTime?.toGregorianCalendar())
        this.endRepeatDesc.set(endRepeatDesc)


        // 是否为全天
        allDay.set(if(expandEvent.isAllDay == true) "是" else "否")

        // remarks
        expandEvent.bodyPreview?.takeIf { it.isNotEmpty() }?.let { remarks.set(it) }

        // remindItem
        reminderDesc.set(
            if (expandEvent.isReminderOn != true) {
                "无"
            } else {
                // A value of 0 shows "开始时" (at start), and 15 shows "提前15分钟" (15 minutes before).
                expandEvent.reminderMinutesBeforeStart.let {
                    if(it == 0L) "开始时" else "提前${it?:""}分钟"
                }
            }
        )

        // An empty or null subject leaves the title as "无".
        expandEvent.subject?.takeIf { it.isNotEmpty() }?.let { title.set(it) }

        // calendar
        if (calendarBelongId != null) {
            // The same calendar is looked up again; if it is not found, both names stay "无".
            ReminderManager.fetchOutlookCalendar(calendarBelongId)?.let {
                calendarName.set(it.name)
                accountName.set(it.accountName)
            }
        }

        expandEvent.location?.displayName?.takeIf { it.isNotEmpty() }?.let { location.set(it) }

        // time
        expandEvent.convertToReminder()?.run {
            // If convertToReminder returns null, both time texts stay "无".
            startTimeText.set(DateTime(startTime).toString("yyyy-MM-dd HH:mm"))
            endTimeText.set(DateTime(endTime).toString("yyyy-MM-dd HH:mm"))
        }
    }

    companion object {
        /**
         * Exposes the private clearFields so that ReminderFromIdLoader can reset the view model
         * before loading.
         */
        fun resetViewModel(viewModel: ReminderDetailActivityViewModel) {
            viewModel.clearFields()
        }
    }

    /**
     * Restores the constructor defaults, except that creatorName becomes "无" instead of null.
     */
    private fun clearFields() {
        reminder.set(null)
        group.set(null)
        allDay.set("否")
        location.set("无")
        remarks.set("无")
        reminderDesc.set("无")
        repeatDesc.set("无")
        endRepeatDesc.set("无")
        title.set("无")
        calendarName.set("无")
        accountName.set("无")
        startTimeText.set("无")
        endTimeText.set("无")
        creatorName.set("无")
        color.set(0)
        canEdit.set(true)
        canModify.set(true)
    }
}
