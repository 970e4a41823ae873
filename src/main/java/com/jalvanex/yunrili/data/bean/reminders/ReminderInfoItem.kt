package com.jalvanex.yunrili.data.bean.reminders

import android.graphics.Color
import com.haibin.calendarview.Calendar.Scheme
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.ReminderUtils

class ReminderInfoItem(
        val reminder: Reminder,
        val reminderGroup: ReminderGroup?,
        val expandedReminder: ExpandedReminder
) : Comparable<ReminderInfoItem> {

    companion object {
        /**
         * Yields one item per occurrence, all sharing the same reminder and group; an empty array
         * gives null rather than an empty list.
         */
        fun create(reminder: Reminder, reminderGroup: ReminderGroup?, expandedReminders: Array<ExpandedReminder>): List<ReminderInfoItem>? {
            return if (expandedReminders.isEmpty()) null
            else expandedReminders.map { ReminderInfoItem(reminder, reminderGroup, it) }
        }

        /**
         * Rank per reminderType. compareTo treats a lower rank as greater, so after a descending
         * sort TODO leads and ANNIVERSARY and COUNTDOWN trail. Unlisted types rank -1, ahead of
         * TODO.
         */
        internal val allReminderTypeWeight: HashMap<Int, Long> = HashMap()

        init {
            allReminderTypeWeight.put(ReminderType.TODO, 0)
            allReminderTypeWeight.put(ReminderType.SCHEDULE, 1)
            allReminderTypeWeight.put(ReminderType.BIRTHDAY, 1)
            allReminderTypeWeight.put(ReminderType.SUBSCRIBE, 2)
            allReminderTypeWeight.put(ReminderType.OTHERS, 2)
            allReminderTypeWeight.put(ReminderType.ANNIVERSARY, 3)
            allReminderTypeWeight.put(ReminderType.COUNTDOWN, 3)
        }

        /**
         * Collapses a difference to its sign so compareTo returns only -1, 0 or 1.
         */
        fun convertToUnit(diff: Int): Int {
            return if (diff > 0) 1
            else if (diff < 0) -1
            else 0
        }

        /**
         * Same sign collapse for Long differences such as the weight and millisecond gaps in
         * compareTo.
         */
        fun convertToUnit(diff: Long): Int {
            return if (diff > 0) 1
            else if (diff < 0) -1
            else 0
        }
    }

    /**
     * Cached marker; stays null when hasScheme is false.
     */
    private var mScheme: Scheme? = null
    /**
     * Null until the scheme getter first decides whether this item gets a marker.
     */
    private var hasScheme: Boolean? = null

    override fun compareTo(other: ReminderInfoItem): Int {
        // 优先级
        val weight = (allReminderTypeWeight[other.reminder.reminderType] ?: -1L) -
                (allReminderTypeWeight[this.reminder.reminderType] ?: -1L)
        if (weight != 0L) {
            return convertToUnit(weight)
        }
        if (reminder.reminderType != ReminderType.TODO && specialExpandedReminder != null && other.specialExpandedReminder != null) {
            // Greater means earlier in a descending sort; with both positive the smaller count
            // leads, e.g. 2 vs 5 gives 5-2=3, so 2 comes first.
            val daysDiff = if (specialExpandedReminder!!.daysFromStart > 0 && other.specialExpandedReminder!!.daysFromStart > 0) {
                other.specialExpandedReminder!!.daysFromStart.toLong() - specialExpandedReminder!!.daysFromStart
            } else if (specialExpandedReminder!!.daysFromStart < 0 && other.specialExpandedReminder!!.daysFromStart < 0) {
                -(other.specialExpandedReminder!!.daysFromStart - specialExpandedReminder!!.daysFromStart).toLong()
            } else if (specialExpandedReminder!!.daysFromStart == 0 && other.specialExpandedReminder!!.daysFromStart == 0) {
                (other.expandedReminder.startTime?.millis ?: -1L) - (expandedReminder.startTime?.millis ?: -1L)
            } else {
                // Mixed signs or one zero. Positive counts go ahead of negative ones, and any
                // nonzero count goes ahead of zero, e.g. this 0 vs other 3 gives -1.
                if (other.specialExpandedReminder!!.daysFromStart != 0) {
                    if (specialExpandedReminder!!.daysFromStart == 0) {
                        -1L
                    } else if (other.specialExpandedReminder!!.daysFromStart > 0 && specialExpandedReminder!!.daysFromStart < 0) {
                        -1L
                    } else if (other.specialExpandedReminder!!.daysFromStart < 0 && specialExpandedReminder!!.daysFromStart > 0) {
                        1L
                    } else 0L
                } else 1L
            }
            // A tie falls through to start time: the earlier start is greater and so leads. A
            // missing start counts as -1 millis and therefore leads too.
            if (daysDiff != 0L) {
                return convertToUnit(daysDiff)
            }
        }
        // 时间
        return convertToUnit((other.expandedReminder.startTime?.millis ?: -1L) - (expandedReminder.startTime?.millis ?: -1L))
    }

    /**
     * Built lazily from the reminder; it is null when hasScheme turns out false.
     */
    val scheme: Scheme?
        get() {
            if (mScheme == null) {
                if (hasScheme == null) {
                    hasScheme = reminder.reminderType != ReminderType.ANNIVERSARY && reminder.reminderType != ReminderType.COUNTDOWN && reminder.reminderType != ReminderType.TODO && expandedReminder.startTime != null || showPoint
                }
                if (hasScheme!!) {
                    // Outlook events take white foreground and their calendar's colour; other
                    // reminders use the decrypted title and the group's palette entry.
                    if (reminder.outLookExpandEvent != null) {
                        val title = reminder.title
                        val color = OutLookHelper.sharedInstance.getCalendarColor(reminder.outLookExpandEvent?.calendarBelongId)
                        mScheme = Scheme(1, Color.parseColor("#ffffff"), color, "事", title)
                    } else {
                        val title = ReminderHelper.decryptReminderForUser(reminder, false, null, 3)?.title
                        // Without a group, palette entry 0 is used.
                        val colorPair = ReminderUtils.colorPalette[reminderGroup?.color ?: 0]
                        mScheme = Scheme(1, colorPair.foregroundColor.value.toInt(), colorPair.backgroundColor, "事", title)
                    }
                }
            }
            return mScheme
        }

    /**
     * Non-null only when the occurrence is a SpecialExpandedReminder, which gates the day ordering
     * in compareTo.
     */
    val specialExpandedReminder: SpecialExpandedReminder?
        get() = if (expandedReminder is SpecialExpandedReminder) expandedReminder else null

    /**
     * False for ordinary occurrences.
     */
    val showPoint: Boolean
        get() = specialExpandedReminder?.showPoint ?: false

}
