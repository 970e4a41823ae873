/*
 * Schedules the switch to be re-enabled 800 ms later on the activity's handler, returning whether
 * posting succeeded.
 */
package com.jalvanex.yunrili.ui

import androidx.appcompat.widget.SwitchCompat

internal class SwitchReenableAction(internal val activity: UserCenterActivity, internal val compat: SwitchCompat) : () -> Boolean {
    override fun invoke(): Boolean {
        return activity.baseHandler.postDelayed(SwitchEnableRunnable(this), 800)
    }
}
