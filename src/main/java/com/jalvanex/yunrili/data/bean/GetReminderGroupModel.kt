/*
 * Two nullable ReminderGroup arrays, create and join, whose equals and hashCode both work on array
 * contents and so stay consistent.
 */
package com.jalvanex.yunrili.data.bean

import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup

data class GetReminderGroupModel(
    val create: Array<ReminderGroup>?,
    val join: Array<ReminderGroup>?
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetReminderGroupModel

        // Two null arrays compare equal; null against a non-null array does not.
        if (!create.contentEquals(other.create)) return false
        if (!join.contentEquals(other.join)) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes as 0.
        var result = create.contentHashCode()
        result = 31 * result + join.contentHashCode()
        return result
    }
}
