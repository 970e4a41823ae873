/*
 * Pairs a Reminder with its ReminderGroup plus mutable expiry, text and delete-button state.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class ReminderManagerItem(val reminder: Reminder, val group: ReminderGroup, var isExpired: Boolean, var info: String? = "", var type: String? = "", var isDeleteButtonVisible: Boolean = false)
