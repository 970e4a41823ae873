/*
 * Holds two concurrent maps, nested reminder item lists keyed by string and a flag per loaded key;
 * clear() empties both together.
 */
package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import java.util.concurrent.ConcurrentHashMap

class ReminderCache {

    private val reminderCache = ConcurrentHashMap<String, Map<String, MutableList<ReminderInfoItem>>>()
    private val loadedKeys = ConcurrentHashMap<String, Boolean>()

    fun clear() {
        reminderCache.clear()
        loadedKeys.clear()
    }
}
