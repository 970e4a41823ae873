package com.jalvanex.yunrili.ui.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.data.bean.ReminderDisplay
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.MainActivityViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Flips a reminder's selected flag, calls the MainActivityViewModel method picked by
 * converter.mode, then redraws the list.
 */
class ReminderToggleClickListener(private val converter: DrawerReminderConverter, private val bean: DrawerReminderBean) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        UiUtils.disableClickFor(v, 500L)
        val toggle = bean.isSelected
        // Only an entry equal to bean is flipped; with no match nothing changes, yet the adapter
        // below is still notified.
        converter.reminders.firstOrNull { it == bean }?.let {
            it.isSelected = !toggle
            // Modes other than 0 to 3 only flip the flag.
            when (converter.groupType)
            {
                0 -> (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                }?.onReminderGroupsChanged()
                1 -> (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                }?.onCalendarAccountsChanged()
                2 -> {
                    (MainApplication.context as MainApplication?)?.let {
                        ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                    }?.onCalendarEventsChanged()
                    // Mode 2 also saves the flag as ReminderDisplay JSON under subscribedetailid:
                    // to the server when an access token is present, otherwise locally.
                    // subscribeBean must be non-null here.
                    MainScope().launch {
                        if (UiUtils.isNotEmpty(LoginManager.getInstance().accessToken))
                            SubScribeHelper.subscribeUserConfig(it.subscribeBean!!.subscribedetailid, Gson().toJson(ReminderDisplay(it.isSelected)))
                        else
                            SubScribeHelper.saveLocalConfig(it.subscribeBean!!.subscribedetailid, Gson().toJson(ReminderDisplay(it.isSelected)))
                    }
                }
                3 -> (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(MainActivityViewModel::class.java)
                }?.onOutlookCalendarsChanged()
            }

        }
        converter.adapter?.notifyDataSetChanged()
    }
}
