/*
 * Plain data for one group member, held in ReminderGroup.users.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class ReminderGroupUserInfo(val userNick: String?, val id: Int, val userId: Int, val reminderGroupId: Int, val authority: Int)
