package com.jalvanex.yunrili.data.bean.reminders

/**
 * Outlook 重复规则的类型，名称即 Graph 返回的 pattern.type 文本
 */
enum class OutlookRecurrencePatternType {
    daily,
    weekly,
    absoluteMonthly,
    relativeMonthly,
    absoluteYearly,
    relativeYearly
}
