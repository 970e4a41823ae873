/*
 * Re-enables the switch held by the given action.
 */
package com.jalvanex.yunrili.ui

internal class SwitchEnableRunnable(private val action: SwitchReenableAction) : Runnable {
    override fun run() {
        action.compat.isEnabled = true
    }
}
