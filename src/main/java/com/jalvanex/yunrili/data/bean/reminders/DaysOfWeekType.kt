package com.jalvanex.yunrili.data.bean.reminders

/**
 * Outlook 重复规则中的星期，顺序从周日开始，ordinal 即 weekDays 中保存的值
 */
enum class DaysOfWeekType {
    sunday,
    monday,
    tuesday,
    wednesday,
    thursday,
    friday,
    saturday
}
