/*
 * Declares the Room access methods for the reminder_groups table, whose rows are scoped by userId.
 * A group can be found either through its reminderGroupId column or through its id column. Groups
 * can be inserted, updated and deleted one at a time or in batches, and clearByUserId drops a
 * whole user's set.
 */
package com.jalvanex.yunrili.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup

@Dao
interface ReminderGroupDao {
    @Query("SELECT * FROM reminder_groups")
    suspend fun getAll(): Array<ReminderGroup>

    /**
     * Matches the reminderGroupId column and returns null when no row matches, whereas
     * getByUserReminderGroupId matches the id column.
     */
    @Query("SELECT * FROM reminder_groups WHERE userId=:userId AND reminderGroupId=:reminderGroupId")
    suspend fun get(userId:Int, reminderGroupId: Int): ReminderGroup?

    @Query("SELECT * FROM reminder_groups WHERE userId=:userId AND id=:userReminderGroupId")
    suspend fun getByUserReminderGroupId(userId: Int, userReminderGroupId: Int) : ReminderGroup?

    @Query("SELECT * FROM reminder_groups WHERE userId=:userId")
    suspend fun getAllByUserId(userId: Int) : Array<ReminderGroup>

    @Insert
    suspend fun insertAll(entities: Array<ReminderGroup>)

    @Insert
    suspend fun insert(entity: ReminderGroup)

    /**
     * Removes all groups of the user, while other users' groups remain.
     */
    @Query("DELETE FROM reminder_groups WHERE userId=:userId")
    suspend fun clearByUserId(userId:Int)

    /**
     * Updates rows by primary key, skipping entities that are not stored.
     */
    @Update
    suspend fun updateAll(entities: Array<ReminderGroup>)

    @Update
    suspend fun update(entity: ReminderGroup)

    @Delete
    suspend fun delete(reminderGroup: ReminderGroup)
}
