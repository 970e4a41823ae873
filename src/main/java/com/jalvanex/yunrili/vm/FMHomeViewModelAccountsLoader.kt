/*
 * Loads the reminder info for the user's selected calendar accounts between startTime and endTime,
 * and refreshes FMHomeViewModel's holidayReminderCache with it. The accounts come from the shared
 * MainActivityViewModel, and ReminderManager builds the map from them. A null result from
 * ReminderManager switches off the system calendar setting in SettingViewModel. The cache is then
 * trimmed according to count and refilled one entry per month.
 */
package com.jalvanex.yunrili.vm

import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.manager.ReminderManager
import org.joda.time.DateTime

internal class FMHomeViewModelAccountsLoader(
    private val viewModel: FMHomeViewModel,
    private val startTime: DateTime,
    private val endTime: DateTime,
    private val count: Int
) {

    suspend fun run(): Map<*, *> {
        val application = MainApplication.context as MainApplication?
        val mainVM = application?.let {
            ViewModelProvider(
                it,
                ViewModelProvider.AndroidViewModelFactory.getInstance(it)
            )[MainActivityViewModel::class.java]
        }
        val userCalendars = mainVM?.selectedCalendarAccounts?.get()
            ?.mapNotNull { it.calendarEventAccount }?.toList()
        // With no application, no view model or no selected accounts, the query is skipped and the
        // result is an empty map.
        val infoMap = if (userCalendars.isNullOrEmpty()) {
            emptyMap()
        } else {
            val tmp = ReminderManager.buildReminderInfoMap(startTime, endTime, userCalendars)
            // A null map from ReminderManager sets SettingViewModel.systemCalendarEnabled to
            // false, and this load returns an empty map.
            if (tmp == null) {
                val settingVM = (MainApplication.context as MainApplication?)?.let {
                    ViewModelProvider(
                        it,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                    )[SettingViewModel::class.java]
                }
                settingVM?.systemCalendarEnabled?.set(false)
                emptyMap()
            } else {
                tmp
            }
        }
        // A count of 0 drops only the current month's entry, so other cached months survive; any
        // other count clears every month.
        if (count == 0) {
            viewModel.holidayReminderCache.remove(viewModel.currentMonthKey)
        } else {
            viewModel.holidayReminderCache.evictAll()
        }
        if (infoMap.isNotEmpty()) {
            // Cache the day infos grouped by their month
            infoMap.toList().groupBy { it.second.monthKey ?: "" }
                .forEach { (monthKey, dayMap) ->
                    viewModel.holidayReminderCache.put(monthKey, dayMap.toMap())
                }
        }
        // The caller receives the whole map, whether or not it was cached.
        return infoMap
    }
}
