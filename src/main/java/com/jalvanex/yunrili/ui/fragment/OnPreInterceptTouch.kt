package com.jalvanex.yunrili.ui.fragment

import android.graphics.Rect
import android.view.MotionEvent
import com.haibin.calendarview.CalendarView
import com.jalvanex.yunrili.views.AdvanceSwipeRefreshLayout

/**
 * Leaves gestures that start on the calendar to the calendar (month paging), so pull to refresh
 * only starts below it.
 */
internal class OnPreInterceptTouch internal constructor(private val fragment: HomeFragment) :
    AdvanceSwipeRefreshLayout.OnPreInterceptTouchEventDelegate {
    private val rect = Rect()
    private var downOnCalendar = false

    override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            val calendarView = fragment.view?.findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView)
            downOnCalendar = calendarView != null && calendarView.getGlobalVisibleRect(rect)
                    && rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
        }
        return downOnCalendar
    }
}
