/*
 * Merges group-filtered reminder items and type-based reminder info for one date range into a
 * single date-grouped result.
 */
package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.utils.ReminderUtils
import org.joda.time.DateTime

class LoadFilteredRangeLambda(
        private val start: DateTime,
        private val end: DateTime,
        private val groupIdFilter: IntArray
) {
    suspend operator fun invoke() =
            ReminderUtils.groupByDate(ReminderManager.getReminderInfoItems(start, end, groupIdFilter).toMutableList().apply {
                // Appends onto a mutable copy, so items precede these.
                addAll(ReminderManager.getReminderInfoListByType(start, end, groupIdFilter))
            })
}
