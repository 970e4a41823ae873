/*
 * Refreshes the view model's user reminder cache for one date range. It first clears it according
 * to clearType, then asks the application-scoped MainActivityViewModel for the selected drawer
 * reminder groups. It loads reminders between start and end for those group ids, regroups them by
 * month key and stores one map per month in the cache.
 */
package com.jalvanex.yunrili.vm

import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.manager.LoadFilteredRangeLambda
import com.jalvanex.yunrili.manager.ReminderManager
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

/**
 * Clears the user reminder cache (current key only when clearType is 0, else everything)
 * and refills it month by month for the reminder groups shown in the drawer.
 */
internal class ReloadMonthCacheLambda(
    private val model: FMHomeViewModel,
    private val clearType: Int,
    private val start: DateTime,
    private val end: DateTime
) {
    internal var label: Int = 0
    lateinit var scope: CoroutineScope

    internal suspend fun invokeSuspend() {
        // clearType 0 removes only the entry under getLastDate(); any other value, such as 1,
        // evicts every month.
        if (clearType == 0) {
            model.userReminderCache.remove(
                model.getLastDate()
            )
        } else {
            model.userReminderCache.evictAll()
        }
        val application = MainApplication.getInstance()
        // If getInstance() returns null, display becomes null and the method returns after
        // clearing.
        val mainViewModel = if (application != null) {
            ViewModelProvider(
                application,
                ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            ).get(MainActivityViewModel::class.java)
        } else {
            null
        }
        val display = mainViewModel
            ?.selectedReminderGroups
            ?.get()
            ?.mapNotNull { it.reminderGroup?.reminderGroupId }
            ?.toIntArray()
        // The clear above has already run, so having no selected groups leaves the cache emptied.
        if (display == null || display.isEmpty()) return
        val keep =
            LoadFilteredRangeLambda(
                start,
                end,
                display
            )().toList().groupBy {
                // Reminders whose monthKey is null all fall into one shared group.
                it.second.monthKey.orEmpty()
            }.mapValues { it.value.toMap() }
        keep.forEach { monthKey, reminders ->
            model.userReminderCache.put(
                monthKey,
                reminders
            )
        }
    }
}
