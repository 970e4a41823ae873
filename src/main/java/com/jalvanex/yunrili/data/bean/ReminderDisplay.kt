package com.jalvanex.yunrili.data.bean

/**
 * The user config of a reminder feed card: whether its reminders show in the calendar.
 */
data class ReminderDisplay(
    val isSelected: Boolean
)
