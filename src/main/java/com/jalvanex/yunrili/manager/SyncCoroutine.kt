/*
 * Runs only ReminderManager.clearCache(); this suspend function takes no other step.
 */
package com.jalvanex.yunrili.manager

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.SyncCoroutine() {

    ReminderManager.clearCache()

}
