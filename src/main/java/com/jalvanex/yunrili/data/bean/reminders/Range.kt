/*
 * Recurrence range: type, start and end dates, and occurrence count.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Range(
    val type: String?,
    val startDate: String?,
    val endDate: String?,
    val recurrenceString: String?,
    val numberOfOccurrences: Long
)
