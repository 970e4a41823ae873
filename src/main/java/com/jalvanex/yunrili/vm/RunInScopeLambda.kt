package com.jalvanex.yunrili.vm

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the given block, then reloads through the view model's companion.
 */
internal class RunInScopeLambda(private val block: suspend () -> Unit) {
    internal var label = 0
    lateinit var scope: CoroutineScope

    internal suspend fun invokeSuspend() {
        block()
        // The reload runs only after block returns. If block throws, the reload is skipped.
        FMHomeViewModel.loadDrawerReminders(2, false)
    }
}
