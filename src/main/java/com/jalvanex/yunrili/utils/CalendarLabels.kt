/*
 * Holds fixed Chinese label lists for months, days, weekdays and ordinals, which callers read by
 * index through the companion object.
 */
package com.jalvanex.yunrili.utils

class CalendarLabels {
    companion object {
        private val timeUnitNames = arrayListOf("天", "周", "月", "年")
        /**
         * Index 0 is Sunday, which matches the Sunday-as-0 numbering that DateKeys.weekKey uses.
         */
        val weekdayShortNames = arrayListOf("日", "一", "二", "三", "四", "五", "六")
        val lunarMonthNames = arrayListOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
        val monthNumbers = (1..12).map { it.toString() }
        val dayNumbers = (1..31).map { it.toString() }
        val ordinalNames = arrayListOf("无", "第一个", "第二个", "第三个", "第四个", "第五个", "最后一个")
        val weekdayNames = arrayListOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    }
}
