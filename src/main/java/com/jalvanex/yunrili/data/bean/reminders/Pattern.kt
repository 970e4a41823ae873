/*
 * Recurrence pattern fields; numeric fields are non-null Long, text fields and daysOfWeek
 * nullable.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Pattern(
    val type: String?,
    val interval: Long,
    val month: Long,
    val dayOfMonth: Long,
    val daysOfWeek: List<String>? = null,
    val firstDayOfWeek: String?,
    val index: String?
)
