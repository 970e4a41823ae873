/*
 * Gives the calendar its row height once the title bar has been laid out. The listener removes
 * itself from the title bar's view tree observer. It then hands the screen width, the fragment's
 * computed calendar height and one dp in pixels to the view model, and applies the height that
 * comes back.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.haibin.calendarview.CalendarView
import com.jalvanex.yunrili.utils.UiUtils

class CalendarHeightLayoutListener internal constructor(
    private val activity: FragmentActivity,
    private val fragment: HomeFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Runs once, after the title bar has been laid out
        fragment.requireView().findViewById<ConstraintLayout>(com.jalvanex.yunrili.R.id.cl_title_bar).viewTreeObserver.removeOnGlobalLayoutListener(this)
        val calendarView = fragment.requireView().findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView)
        val height = fragment.mFMHomeViewModel.calcDayPosition(
            fragment.screenWidth,
            fragment.computeCalendarHeight(),
            UiUtils.dpToPx(activity, 1f)
        )
        calendarView.setCalendarItemHeight(height)
    }
}
