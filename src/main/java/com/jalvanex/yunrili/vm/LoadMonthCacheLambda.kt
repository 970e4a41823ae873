package com.jalvanex.yunrili.vm

import com.jalvanex.yunrili.manager.SubscribeReminderManager
import com.jalvanex.yunrili.utils.ReminderUtils
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

/**
 * Clears the fixed reminder cache (current key only when clearType is 0, else everything)
 * and refills it month by month from the subscribed reminders in the given range.
 */
internal class LoadMonthCacheLambda(
    private val model: FMHomeViewModel,
    private val clearType: Int,
    private val start: DateTime,
    private val end: DateTime
) {
    internal var label = 0
    lateinit var scope: CoroutineScope

    /**
     * This is a plain function, so it runs straight through without suspending.
     */
    internal fun invokeSuspend() {
        if (clearType == 0) {
            // Any clearType other than 0 empties the whole cache instead.
            model.fixedReminderCache.remove(model.getLastDate())
        } else {
            model.fixedReminderCache.evictAll()
        }
        val list = SubscribeReminderManager.collectRemindersBetween(start, end)
        // Per-date groups are regrouped by month. Each put replaces any existing entry for that
        // month key.
        ReminderUtils.groupByDate(list).toList().groupBy {
            it.second.monthKey.orEmpty()
        }.mapValues { it.value.toMap() }.forEach { monthKey, reminders ->
            model.fixedReminderCache.put(monthKey, reminders)
        }
    }
}
