/*
 * Rebuilds the current user's expanded reminders (user id 0 when none). It clears them, then
 * re-expands every stored reminder over a window from the 28th, three months back, to the 3rd,
 * three months ahead.
 */
package com.jalvanex.yunrili.manager

import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

internal suspend fun CoroutineScope.ReloadRemindersCoroutine() {

    var expandedDao = ReminderManager.expandedReminderDao
    val id = LoginManager.getCurrentUserIdInt() ?: 0
    expandedDao.clearAll(id)

    val startDate = DateTime().minusMonths(3).withDayOfMonth(28)
    val endDate = DateTime().plusMonths(3).withDayOfMonth(3)
    val reminders = ReminderManager.reminderDao.getAll()



    for (reminder in reminders) {
        ReminderManager.saveExpandedReminders(reminder, startDate, endDate)

    }

}
