/*
 * Shows the reminders for the selected date by looking them up in remindersByDate under a
 * formatted date key. onSubscribeBeanLoaded stores the bean, sets a default selected item once,
 * and triggers onDateChanged with the shared selected date. onDateChanged records currentDate and
 * calls showRemindersFor, which sets the list and the localVisible flag. Nothing in this class
 * fills remindersByDate, so it must be assigned before a lookup can find anything.
 */
package com.jalvanex.yunrili.vm

import android.text.TextUtils
import androidx.databinding.ObservableField
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.utils.ReminderUtils
import org.joda.time.DateTime

class FixedReminderViewModel : BaseRequestViewModel() {
    @JvmField val reminders = ObservableField<List<ReminderInfoItem>>(emptyList())
    /**
     * Keys must match the strings ReminderUtils.formatDate produces, or no lookup will find them.
     */
    var remindersByDate: Map<String, List<ReminderInfoItem>> = emptyMap()
    var currentDate: String = ""

    override fun onSubscribeBeanLoaded(subScribeBean: SubScribeBean, refresh: Boolean) {
        subscribeBean = subScribeBean
        if (selectedItem == null) {
            selectedItem = MultipleItem(1, subScribeBean.subscribedetailid)
        }
        onDateChanged(SharedViewModel.getInstance().getSelectedDate())
    }

    override fun onDateChanged(time: DateTime) {
        currentDate = ReminderUtils.formatDate(time)
        showRemindersFor(currentDate)
    }

    /**
     * An empty date and a date with no or empty entries both clear the list and hide it. Otherwise
     * the entries are shown in descending natural order of ReminderInfoItem.
     */
    fun showRemindersFor(date: String) {
        if (TextUtils.isEmpty(date)) {
            reminders.set(emptyList())
            localVisible.set(false)
            // notifyChange sends a callback even when the value has not changed, so bound views
            // update on every call.
            localVisible.notifyChange()
            return
        }
        val dateItems = remindersByDate[date]
        if (dateItems.isNullOrEmpty()) {
            reminders.set(emptyList())
            localVisible.set(false)
            localVisible.notifyChange()
        } else {
            reminders.set(dateItems.sortedDescending())
            localVisible.set(true)
            localVisible.notifyChange()
        }
    }
}
