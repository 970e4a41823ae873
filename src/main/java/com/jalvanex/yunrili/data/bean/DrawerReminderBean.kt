package com.jalvanex.yunrili.data.bean

import com.jalvanex.yunrili.data.bean.reminders.CalendarEventAccount
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendar
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup

/**
 * isSelected and subscribeBean are var, so equals and hashCode change when they are reassigned.
 */
data class DrawerReminderBean(
    val title: String?,
    var isSelected: Boolean,
    var subscribeBean: SubScribeBean? = null,
    val reminderGroup: ReminderGroup? = null,
    val calendarEventAccount: CalendarEventAccount? = null,
    val outLookCalendar: OutLookCalendar? = null,
)
