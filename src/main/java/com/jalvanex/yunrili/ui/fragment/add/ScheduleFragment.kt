/*
 * Binds the schedule entry form to AddActivityViewModel, with the reminder from reminderSlot1 and
 * a ScheduleClickHandler as its handler. Because the handler is an inner class, it reaches the
 * fragment through its fragment property. Its nested EndRepeatCallback applies the outcome of
 * SetEndRepeatActivity to a reminder. It reads that outcome from static fields on
 * SetEndRepeatActivity rather than from the result Intent, so those fields must be set before
 * onResult runs.
 */
package com.jalvanex.yunrili.ui.fragment.add

import android.content.Intent
import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel
import com.jalvanex.yunrili.databinding.FragmentAddScheduleBinding
import com.jalvanex.yunrili.ui.SetEndRepeatActivity
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel

class ScheduleFragment : BaseFragment() {

    lateinit var mAddActivityViewModel: AddActivityViewModel

    override fun getLayoutId(): Int = R.layout.fragment_add_schedule

    override fun onViewInit(view: View) {
        mAddActivityViewModel = appViewModelProvider[AddActivityViewModel::class.java]
        val binding = FragmentAddScheduleBinding.bind(view)
        binding.setViewModel(mAddActivityViewModel)
        binding.setScheduleHandler(ScheduleClickHandler())
        binding.setReminder(mAddActivityViewModel.reminderSlot1.get())
    }

    override fun onLazyLoad() {}

    inner class ScheduleClickHandler : BaseViewModel() {
        val fragment get() = this@ScheduleFragment

        // Applies the end-of-repeat choice made in SetEndRepeatActivity to the reminder.
        inner class EndRepeatCallback(private val reminder: ReminderModel) : BaseActivity.ResultCallback() {

            /**
             * resultCode and data are ignored. Index 0 clears both end limits, 1 ends the repeat
             * on a date, and 2 ends it after endCount occurrences. Any other index leaves the
             * repeat unchanged.
             */
            override fun onResult(resultCode: Int, data: Intent?) {
                if (SetEndRepeatActivity.selectedIndex == 0) {
                    reminder.repeat.endCount = 0
                    reminder.repeat.endTime = null
                } else if (SetEndRepeatActivity.selectedIndex == 1) {
                    reminder.repeat.endCount = 0
                    val time = SetEndRepeatActivity.endDate
                    // If no date was chosen, the earlier endTime is kept, although endCount has
                    // still been reset to 0.
                    if (time != null) {
                        reminder.repeat.endTime = time.toGregorianCalendar()
                    }
                } else if (SetEndRepeatActivity.selectedIndex == 2) {
                    reminder.repeat.endCount = SetEndRepeatActivity.endCount
                    reminder.repeat.endTime = null
                }
            }
        }
    }
}
