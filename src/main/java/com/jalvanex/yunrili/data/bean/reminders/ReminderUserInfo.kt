/*
 * Holds one user's nickname, ids and authority within a reminder group.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class ReminderUserInfo(
    val userNick: String?,
    val id: Int,
    val userId: Int,
    val reminderGroupId: Int,
    val authority: Int
)
