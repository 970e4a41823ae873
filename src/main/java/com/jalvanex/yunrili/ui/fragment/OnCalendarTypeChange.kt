package com.jalvanex.yunrili.ui.fragment

import androidx.databinding.ObservableField
import com.haibin.calendarview.CalendarView

/**
 * A new view mode (dots or reminder titles) changes the cell height and redraws the calendar and
 * the calendar widgets.
 */
internal class OnCalendarTypeChange internal constructor(private val fragment: HomeFragment) : (ObservableField<Int>) -> Unit {
    override fun invoke(field: ObservableField<Int>) {
        field.get() ?: return
        val calendarView = fragment.view?.findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView) ?: return
        calendarView.setCalendarItemHeight(
            fragment.mFMHomeViewModel.calcDayPosition(
                fragment.screenWidth,
                fragment.computeCalendarHeight(),
                com.jalvanex.yunrili.utils.UiUtils.dpToPx(fragment.requireContext(), 1f)
            )
        )
        HomeFragment.updateWidgets()
    }
}
