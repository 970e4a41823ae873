package com.jalvanex.yunrili.ui.fragment

import androidx.databinding.ObservableField
import com.haibin.calendarview.CalendarView
import org.joda.time.DateTime

/**
 * Follows the pending date (set at once on every pick): moves the calendar to it, so a date
 * chosen elsewhere (date picker, deep link) is shown. Skipped while the view is gone.
 */
internal class ObserveSelectedDate internal constructor(private val fragment: HomeFragment) : (ObservableField<DateTime>) -> Unit {
    override fun invoke(field: ObservableField<DateTime>) {
        val date = field.get() ?: return
        val calendarView = fragment.view?.findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView) ?: return
        calendarView.a(date.year, date.monthOfYear, date.dayOfMonth)
    }
}
