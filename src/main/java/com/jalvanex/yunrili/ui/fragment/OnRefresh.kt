package com.jalvanex.yunrili.ui.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.vm.FMHomeViewModel

/**
 * Pull to refresh on Home: syncs the reminders, reloads the cards and the calendar marks, then
 * stops the spinner.
 */
internal class OnRefresh internal constructor(private val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        ReminderManager.refresh()
        if (fragment.isAdded) {
            fragment.mFMHomeViewModel.refreshSubscribes()
        }
        FMHomeViewModel.loadDrawerReminders()
        fragment.view?.findViewById<SwipeRefreshLayout>(com.jalvanex.yunrili.R.id.my_SwipeRefreshLayout)?.isRefreshing = false
    }
}
