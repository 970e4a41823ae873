package com.jalvanex.yunrili.data.bean.reminders

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose

@Entity(
    tableName = "reminder_groups",
    indices = [
        Index("id", name = "IX_reminder_groups_id"),
        Index("createUserId", name = "IX_reminder_groups_createUserId"),
        Index("reminderGroupId", name = "IX_reminder_groups_reminderGroupId"),
        Index("userId", name = "IX_reminder_groups_userId")
    ]
)
data class ReminderGroup(
    @PrimaryKey(autoGenerate = true)
    @Expose(serialize = false, deserialize = false)
    val localId: Int,
    val id: Int,
    val createUserId: Int,
    val createUserNick: String?,
    val name: String,
    val color: Int,
    val isReminder: Boolean,
    val userId: Int?,
    val reminderGroupId: Int,
    val authority: Int,
    var users: Array<ReminderGroupUserInfo>?
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the runtime class rather than using is means an instance of a subclass is
        // never equal to a ReminderGroup.
        if (javaClass != other?.javaClass) return false

        other as ReminderGroup

        if (localId != other.localId) return false
        if (id != other.id) return false
        if (createUserId != other.createUserId) return false
        if (createUserNick != other.createUserNick) return false
        if (name != other.name) return false
        if (color != other.color) return false
        if (isReminder != other.isReminder) return false
        if (userId != other.userId) return false
        if (reminderGroupId != other.reminderGroupId) return false
        if (authority != other.authority) return false
        // Two null member arrays count as equal, while null against any array, even an empty one,
        // does not.
        if (users != null) {
            if (other.users == null) return false
            if (!users!!.contentEquals(other.users!!)) return false
        } else if (other.users != null) return false

        return true
    }

    /**
     * Kept in step with equals: users uses contentHashCode, and each null nullable field adds 0,
     * so equal groups always get the same hash.
     */
    override fun hashCode(): Int {
        var result = localId
        result = 31 * result + id
        result = 31 * result + createUserId
        result = 31 * result + (createUserNick?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + color
        result = 31 * result + isReminder.hashCode()
        result = 31 * result + (userId ?: 0)
        result = 31 * result + reminderGroupId
        result = 31 * result + authority
        result = 31 * result + (users?.contentHashCode() ?: 0)
        return result
    }
}
