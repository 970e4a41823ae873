/*
 * On click, debounces the view for 500 ms, then in a MainScope coroutine shows a toast, removes
 * the calendar links for the pair's account through GraphCalendarHelper and resyncs the current
 * year through OutLookHelper with its third argument true.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import android.widget.Toast
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.helper.GraphCalendarHelper
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

internal class AccountForceSyncClickListener(
    private val pair: Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>
) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.disableClickFor(v, 500L)
        MainScope().launch {
            UiUtils.showToast("正在强制同步，请稍候...", Toast.LENGTH_SHORT)
            // A null account id returns from the coroutine here, after the toast has shown, so
            // neither the link removal nor the year sync runs.
            GraphCalendarHelper.getInstance().removeCalendarLinks(pair.first.id ?: return@launch)
            OutLookHelper.sharedInstance.syncYear(null, DateTime().year, true)
        }
    }
}
