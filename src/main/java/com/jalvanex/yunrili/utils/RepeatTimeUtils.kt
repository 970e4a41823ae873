package com.jalvanex.yunrili.utils

import com.jalvanex.yunrili.data.bean.reminders.Reminder
import org.joda.time.DateTime

/** The derived repeat times a reminder keeps locally, computed by [RecurrenceUtils]. */
object RepeatTimeUtils {
    /** The first occurrence of the repeat rule on or after the reminder's start. */
    @JvmStatic
    fun getRealFirstRepeatStartTime(reminder: Reminder): DateTime? = RecurrenceUtils.calculateFirstRepeatStart(reminder)

    /** The last occurrence (end date or end count); null when the repeat never ends. Call after the first. */
    @JvmStatic
    fun getRealReminderUntilTime(reminder: Reminder): DateTime? = RecurrenceUtils.getLastRepeatTime(reminder)
}
