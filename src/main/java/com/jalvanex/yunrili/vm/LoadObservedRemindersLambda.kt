package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import com.jalvanex.yunrili.data.bean.DrawerReminderBean
import com.jalvanex.yunrili.manager.SubscribeReminderManager

/**
 * Hands the observed reminder list (or an empty one) to the subscription manager.
 */
internal class LoadObservedRemindersLambda(private val reminders: ObservableField<List<DrawerReminderBean>>) {
    internal var label = 0

    internal suspend fun invokeSuspend() {
        // A null field becomes an empty list, so refreshCache runs even when nothing is observed.
        val list = reminders.get() ?: emptyList()
        SubscribeReminderManager.refreshCache(list)
    }
}
