package com.jalvanex.yunrili.vm

/**
 * Suspend block with an empty body.
 */
internal class NoOpSuspendLambdaB {
    internal var label: Int = 0
    /**
     * Returns at once and never suspends; label is never changed here.
     */
    internal suspend fun invokeSuspend(): Unit = Unit
}
