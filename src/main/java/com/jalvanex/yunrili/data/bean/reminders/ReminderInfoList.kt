/*
 * Holds one day's items as a list sorted in descending compareTo order, so the highest-ranked item
 * comes first. The day's date and its derived keys are computed lazily from the first item that
 * has a start time.
 */
package com.jalvanex.yunrili.data.bean.reminders

import com.jalvanex.yunrili.utils.ReminderUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ReminderInfoList(
        c: Collection<ReminderInfoItem>
) : List<ReminderInfoItem> by ArrayList(c.sortedDescending()) {

    private var mDate: DateTime? = null
    /**
     * Noon in the default zone of the first timed item. It stays uncached while null, so an empty
     * or untimed list recomputes it on every call.
     */
    val date: DateTime?
        get() {
            if (mDate == null) {
                if (isEmpty()) return null
                mDate = this.find { it.expandedReminder.startTime != null }?.expandedReminder?.startTime
                        ?.withZone(DateTimeZone.getDefault())?.withTime(12, 0, 0, 0)
            }
            return mDate
        }

    private var mStartOfDayMillis: Long? = null
    /**
     * Midnight of that day in the default zone.
     */
    val startOfDayMillis: Long?
        get() {
            if (mStartOfDayMillis == null && date != null) {
                mStartOfDayMillis = date!!.withTimeAtStartOfDay().millis
            }
            return mStartOfDayMillis
        }

    private var mReminderLocalKey: String? = null
    /**
     * Each key is retried until date becomes non-null.
     */
    val reminderLocalKey: String?
        get() {
            if (mReminderLocalKey == null && date != null) {
                mReminderLocalKey = ReminderUtils.formatDate(date)
            }
            return mReminderLocalKey
        }

    private var mMonthKey: String? = null
    val monthKey: String?
        get() {
            if (mMonthKey == null && date != null) {
                mMonthKey = ReminderUtils.formatYearMonth(date)
            }
            return mMonthKey
        }

}
