/*
 * Lets the user pick a date in a dialog and moves the calendar to it. The dialog opens on the
 * shared view model's selected date. A returned date is split into year, month of year and day for
 * the calendar view. Nothing happens when the application instance is null or no date comes back.
 */
package com.jalvanex.yunrili.ui.fragment

import androidx.lifecycle.ViewModelProvider

import com.haibin.calendarview.CalendarView
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.PickerDialogs
import com.jalvanex.yunrili.vm.SharedViewModel

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope

import org.joda.time.DateTime

internal suspend fun CoroutineScope.DrawerDateSync(fragment: HomeFragment) {
    val sharedViewModel =
        MainApplication.instance?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(SharedViewModel::class.java)
        }
    sharedViewModel?.let { vm ->
        val calendar =
            Calendar.getInstance().apply {
                timeInMillis = vm.getSelectedDate().millis
            }
        val chosen = PickerDialogs.showDatePicker(fragment.context!!, calendar = calendar)
        // Jump the calendar to the date picked in the dialog
        chosen.date?.let { date ->
            val selectedDate = DateTime(date.time)
            // Joda's monthOfYear runs from 1 to 12, so March is passed as 3.
            fragment.requireView().findViewById<CalendarView>(R.id.calendarView).a(
                selectedDate.year,
                selectedDate.monthOfYear,
                selectedDate.dayOfMonth
            )
        }
    }
}
