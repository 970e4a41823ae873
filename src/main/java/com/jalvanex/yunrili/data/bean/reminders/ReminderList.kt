/*
 * Carries a sync result: updated reminders, deleted integers and a last-update stamp.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class ReminderList(
        val updated: Array<Reminder>,
        val deleted: IntArray,
        val lastUpdateTime: String
) {
    /**
     * Overridden because the generated equals would compare arrays by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReminderList

        if (!updated.contentEquals(other.updated)) return false
        if (!deleted.contentEquals(other.deleted)) return false
        if (lastUpdateTime != other.lastUpdateTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Content hashes combined by 31, consistent with equals.
        var result = updated.contentHashCode()
        result = 31 * result + deleted.contentHashCode()
        result = 31 * result + lastUpdateTime.hashCode()
        return result
    }
}
