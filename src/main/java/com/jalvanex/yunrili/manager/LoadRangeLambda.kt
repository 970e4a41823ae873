/*
 * Unfiltered counterpart of the filtered loader: reminder items for the range, followed by the
 * range's reminder info, grouped by date.
 */
package com.jalvanex.yunrili.manager

import com.jalvanex.yunrili.utils.ReminderUtils
import org.joda.time.DateTime

class LoadRangeLambda(private val start: DateTime, private val end: DateTime) {
    suspend operator fun invoke() =
            ReminderUtils.groupByDate(ReminderManager.loadReminderItems(start, end).toMutableList().apply {
                addAll(ReminderManager.getReminderInfoList(start, end))
            })
}
