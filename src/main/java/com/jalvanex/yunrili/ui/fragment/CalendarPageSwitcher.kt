/*
 * Maps a type code to a call on the calendar view: 0 calls b(), 1 calls c(), and any other value
 * is ignored.
 */
package com.jalvanex.yunrili.ui.fragment

import com.haibin.calendarview.CalendarView

internal class CalendarPageSwitcher internal constructor(private val fragment: HomeFragment) : (Int) -> Unit {
    override fun invoke(type: Int) {
        if (type == 0) {
            fragment.requireView().findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView).b()
        } else if (type == 1) {
            fragment.requireView().findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView).c()
        }
    }
}
