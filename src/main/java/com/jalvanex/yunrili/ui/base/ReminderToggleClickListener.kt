/*
 * Flips the selected flag of a drawer reminder entry on click and tells the shared main view model
 * which kind of source changed, chosen by the converter's group type. The entry is looked up in
 * the converter's reminders list by equality, so only a bean found there changes. The adapter is
 * redrawn either way. For subscription entries, the new flag is also saved in a separate
 * coroutine.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanType
import com.jalvanex.yunrili.data.bean.ReminderDisplay
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.MainActivityViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ReminderToggleClickListener(private val converter: DrawerReminderConverter, private val bean: DrawerReminderBean) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        UiUtils.disableClickFor(v, 500L)
        val toggle = bean.isSelected
        // Matching relies on DrawerReminderBean's equals, and if no entry matches, nothing is
        // flipped or notified.
        converter.reminders.firstOrNull { it == bean }?.let {
            it.isSelected = !toggle
            // Other types only flip the flag.
            when (converter.groupType)
            {
                // Using the application as the ViewModelStoreOwner gives every listener the same
                // MainActivityViewModel instance. A null context skips the notification.
                DrawerReminderBeanType.REMINDER_GROUP -> (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                }?.onReminderGroupsChanged()
                DrawerReminderBeanType.SYSTEM_CALENDAR_EVENT -> (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                }?.onCalendarAccountsChanged()
                DrawerReminderBeanType.SUBSCRIBE_REMINDER -> {
                    (MainApplication.context as MainApplication?)?.let {
                        ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                    }?.onCalendarEventsChanged()
                    // SUBSCRIBE_REMINDER also saves the flag as ReminderDisplay JSON under
                    // subscribedetailid: to the server when an access token is present, otherwise
                    // locally.
                    // subscribeBean must be non-null here.
                    MainScope().launch {
                        if (UiUtils.isNotEmpty(LoginManager.getInstance().accessToken))
                            SubScribeHelper.subscribeUserConfig(it.subscribeBean!!.subscribedetailid, Gson().toJson(ReminderDisplay(it.isSelected)))
                        else
                            SubScribeHelper.saveLocalConfig(it.subscribeBean!!.subscribedetailid, Gson().toJson(ReminderDisplay(it.isSelected)))
                    }
                }
                DrawerReminderBeanType.OUTLOOK_REMINDER -> (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                }?.onOutlookCalendarsChanged()
            }

        }
        // This runs even when no entry matched, and a null adapter skips the refresh.
        converter.adapter?.notifyDataSetChanged()
    }
}
