package com.jalvanex.yunrili.data.bean

/**
 * Request body of addremindergroup ({"name","color"}) and updateremindergroup (with the group's id).
 */
data class RemindGroupBean(
    val name: String?,
    val color: Int,
    val id: Int? = null
)
