/*
 * Loads Outlook reminder info for the selected Outlook calendars between startTime and endTime,
 * and refreshes FMHomeViewModel's accountReminderCache. The calendars are read from the shared
 * MainActivityViewModel. A year sync through OutLookHelper is started but not awaited. The cache
 * is then trimmed by count and refilled per month, as the accounts loader does.
 */
package com.jalvanex.yunrili.vm

import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.manager.ReminderManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

internal class FMHomeViewModelRemindersLoader(
    private val viewModel: FMHomeViewModel,
    private val startTime: DateTime,
    private val endTime: DateTime,
    private val count: Int
) {

    suspend fun run(): Any? {
        val application = MainApplication.context as MainApplication?
        val mainVM = application?.let {
            ViewModelProvider(
                it,
                ViewModelProvider.AndroidViewModelFactory.getInstance(it)
            )[MainActivityViewModel::class.java]
        }
        val calendars = mainVM?.selectedOutlookCalendars?.get()
            ?.mapNotNull { it.outLookCalendar }?.toList() ?: emptyList()
        // With no selected calendars, the whole cache is cleared and Unit is returned instead of a
        // map.
        if (calendars.isEmpty()) {
            viewModel.accountReminderCache.evictAll()
            return Unit
        }
        // The sync runs on MainScope, outside this coroutine, so the reminder query below does not
        // wait for it to finish.
        MainScope().launch {
            OutLookHelper.sharedInstance.syncYear(year = startTime.year)
        }
        val infoMap = ReminderManager.buildOutlookReminderInfo(startTime, endTime, calendars)
        // A count of 0 clears only the current month's entry, and any other count clears the whole
        // cache.
        if (count == 0) {
            viewModel.accountReminderCache.remove(viewModel.currentMonthKey)
        } else {
            viewModel.accountReminderCache.evictAll()
        }
        // A null or empty result leaves the cache as trimmed above.
        if (!infoMap.isNullOrEmpty()) {
            // Cache the day infos grouped by their month
            infoMap.toList().groupBy { it.second.monthKey ?: "" }
                .forEach { (monthKey, dayMap) ->
                    viewModel.accountReminderCache.put(monthKey, dayMap.toMap())
                }
        }
        return infoMap
    }
}
