/*
 * On click, debounces the view for 500 ms, then in a MainScope coroutine looks up the auth result
 * whose account id matches the pair's account. It removes that account through OutLookHelper, then
 * marks the application-scoped ReminderGroupManagerViewModel as refreshing.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class AccountSelectClickListener(
    private val pair: Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>
) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.disableClickFor(v, 500L)
        MainScope().launch {
            // If no auth result matches, or the matching one has a null account, nothing is
            // removed and setRefreshing is not called.
            OutLookHelper.sharedInstance.authResults.find {
                it.account.id == pair.first.id
            }?.account?.let {
                OutLookHelper.sharedInstance.removeAccount(it)
                // The view model comes from the Application's ViewModelStore, so screens that read
                // it from that store get the same instance. A null application skips only the
                // refresh.
                val application = MainApplication.getInstance()
                application?.let { app ->
                    ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                        .get(ReminderGroupManagerViewModel::class.java)
                }?.apply {
                    // Runs only after removeAccount has returned.
                    this.setRefreshing()
                }
            }
        }
    }
}
