/*
 * Enumerates recurrence range kinds; value() returns the string stored in each constant.
 */
package com.jalvanex.yunrili.data.bean.reminders

enum class OutlookRecurrenceRangeType(private val value: String) {
    /**
     * 有结束日期
     */
    endDate("endDate"),

    /**
     * 无结束日期
     */
    noEnd("noEnd"),

    /**
     * 已编号
     */
    numbered("numbered");

    fun value(): String = value
}
