/*
 * Recomputes the calendar's item height each time it is invoked, from the same inputs the layout
 * listener uses: screen width, the fragment's calendar height and one dp in pixels.
 */
package com.jalvanex.yunrili.ui.fragment

import com.haibin.calendarview.CalendarView
import com.jalvanex.yunrili.utils.UiUtils

internal class CalendarHeightUpdater internal constructor(private val fragment: HomeFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        (fragment.activity)?.let { activity ->
            val calendarView = fragment.requireView().findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView)
            val height = fragment.mFMHomeViewModel.calcDayPosition(
                fragment.screenWidth,
                fragment.computeCalendarHeight(),
                UiUtils.dpToPx(activity, 1f)
            )
            calendarView.setCalendarItemHeight(height)
        }
    }
}
