package com.jalvanex.yunrili.data.bean

/**
 * Plain Int constants rather than an enum; values 0 to 4 must stay distinct.
 */
object CalendarType {
    const val AGENDA = 0
    const val MONTH = 1
    const val MONTHDETAIL = 2
    const val WEEK = 3
    const val DAY = 4
}
