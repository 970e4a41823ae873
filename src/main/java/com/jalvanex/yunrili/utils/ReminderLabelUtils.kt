/*
 * Forwards reminder type labels to ReminderHelper unchanged, for callers using this name.
 */
package com.jalvanex.yunrili.utils

import com.jalvanex.yunrili.data.bean.reminders.Reminder

object ReminderLabelUtils {
    @JvmStatic
    fun getDefaultTypeLabel(reminder: Reminder?): String = ReminderHelper.getDefaultTypeLabel(reminder)
}
