/*
 * Handles a date selection on the calendar. It flags a pending reload and vibrates for clicks when
 * the haptic setting is on. Unless the selected day is today, it shows the today button and clears
 * the festival flag. It then stores the list's scroll offset on the fragment and schedules the
 * date on the shared view model. View models come from an application-scoped provider, so every
 * selection reaches the same instances.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.FixedFestivalViewModel
import com.jalvanex.yunrili.vm.SettingViewModel
import com.jalvanex.yunrili.vm.SharedViewModel

import org.joda.time.DateTime

class CalendarSelectListener internal constructor(private val fragment: HomeFragment) : CalendarView.e {
    override fun a(
        calendar: Calendar?,
        isClick: Boolean
    ) {
        BaseFragment.isReloadPending = true
        // Only vibrates when isClick is true. FLAG_IGNORE_VIEW_SETTING makes it fire even if
        // haptic feedback is turned off on the view itself.
        if (isClick && SettingViewModel.hapticFromVM) {
            fragment.requireView().findViewById<CalendarView>(com.jalvanex.yunrili.R.id.calendarView)
                .performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
        }
        // A null calendar stops here. The selected day is built at 12:00 and compared with now by
        // its yyyy/MM/dd text, so only the date counts.
        calendar?.let { c ->
            val selectedDate = DateTime(c.year, c.month, c.day, 12, 0)
            // The "today" button is only shown when another day is selected
            if (DateTime().toString("yyyy/MM/dd") == selectedDate.toString("yyyy/MM/dd")) {
                fragment.requireView().findViewById<RelativeLayout>(com.jalvanex.yunrili.R.id.btn_today).visibility = View.GONE
                MainApplication.instance?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(FixedFestivalViewModel::class.java)
                }?.festivalVisible?.set(true)
            } else {
                fragment.requireView().findViewById<RelativeLayout>(com.jalvanex.yunrili.R.id.btn_today).apply {
                    visibility = View.VISIBLE
                    // Scale is reset to 1 so the button appears at full size whatever scale it had
                    // before.
                    scaleX = 1.toFloat()
                    scaleY = 1.toFloat()
                }
                MainApplication.instance?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(FixedFestivalViewModel::class.java)
                }?.festivalVisible?.set(false)
            }

            val list = fragment.requireView().findViewById<RecyclerView>(com.jalvanex.yunrili.R.id.recyclerView)
            list.let {
                fragment.scrollOffset = it.computeVerticalScrollOffset()
            }
            MainApplication.instance?.let {
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                    .get(SharedViewModel::class.java)
            }?.let { SharedViewModel.scheduleDate(it, selectedDate) }
        }
    }
}
