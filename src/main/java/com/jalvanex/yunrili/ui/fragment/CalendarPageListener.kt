/*
 * Adapts a CalendarView listener to a Kotlin function by passing the integer on unchanged.
 */
package com.jalvanex.yunrili.ui.fragment

import com.haibin.calendarview.CalendarView

internal class CalendarPageListener internal constructor(private val callback: (Int) -> Unit) : CalendarView.j {
    override fun a(i: Int) {
        callback(i)
    }
}
