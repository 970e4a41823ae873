/*
 * Defines the Room entity for the expanded_reminders table, one row per expanded reminder with its
 * items held as an array of ExpandedReminderItem. equals and hashCode are overridden together, so
 * instances compare by content rather than by identity. Both leave out id, firstReminderTime and
 * hasMore.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import org.joda.time.DateTime

/**
 * The extra indexes speed up queries that filter or sort on these columns. The unique index on id
 * repeats the primary key's uniqueness.
 */
@Entity(
    tableName = "expanded_reminders",
    indices = [
        Index(value = ["id"], name = "IX_expanded_reminders_id", unique = true),
        Index(value = ["firstReminderTime"], name = "IX_expanded_reminders_firstReminderTime"),
        Index(value = ["reminderId"], name = "IX_expanded_reminders_reminderId"),
        Index(value = ["groupId"], name = "IX_expanded_reminders_groupId"),
        Index(value = ["hasMore"], name = "IX_expanded_reminders_hasMore")
    ]
)
open class ExpandedReminder(
    @PrimaryKey(autoGenerate=true) var id: Int,
    var startTime: DateTime?,
    var firstReminderTime: DateTime?,
    var reminds: Array<ExpandedReminderItem>,
    var reminderId: Int,
    var groupId: Int,
    var reminderType: Int,
    var place: String?,
    var title: String,
    var repeat: Reminder.Repeat,
    var remarks: String?,
    var times: Int,
    var hasMore: Boolean,
    var localUserId: Int
) {

    /**
     * Rows with different generated ids are still equal when every compared field matches. The
     * javaClass check keeps subclass instances unequal to base ones.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ExpandedReminder

        if (startTime != other.startTime) return false
        // Plain == on arrays compares identity, so contentEquals compares the items one by one.
        if (!reminds.contentEquals(other.reminds)) return false
        if (reminderId != other.reminderId) return false
        if (groupId != other.groupId) return false
        if (reminderType != other.reminderType) return false
        if (place != other.place) return false
        if (title != other.title) return false
        if (repeat != other.repeat) return false
        if (remarks != other.remarks) return false
        if (times != other.times) return false
        if (localUserId != other.localUserId) return false

        return true
    }

    /**
     * Hashes exactly the fields equals compares. These are mutable vars, so changing one while the
     * object is a hash key loses it.
     */
    override fun hashCode(): Int {
        var result = startTime?.hashCode() ?: 0
        result = 31 * result + reminds.contentHashCode()
        result = 31 * result + reminderId
        result = 31 * result + groupId
        result = 31 * result + reminderType
        result = 31 * result + (place?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + repeat.hashCode()
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + times
        result = 31 * result + localUserId
        return result
    }
}
