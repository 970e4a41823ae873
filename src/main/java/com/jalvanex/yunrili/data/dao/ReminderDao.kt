/*
 * Declares the Room access methods for the reminders table, whose rows carry a localId, a
 * server-side id, a localUserId, a userId, a reminderType, a reminderGroupId and a startTime.
 * Reads filter by user, and optionally by type lists and group lists. Deletes work by localId,
 * server id, group, or by whether the row is local or cached. Room generates every method as a
 * suspend function.
 */
package com.jalvanex.yunrili.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.jalvanex.yunrili.data.bean.reminders.Reminder

@Dao
interface ReminderDao {

    /**
     * Single insert uses the default ABORT strategy, so a key conflict throws, while the array
     * overload below replaces.
     */
    @Insert
    suspend fun insert(reminder: Reminder)

    /**
     * REPLACE makes SQLite delete any existing row that conflicts on a unique key before
     * inserting, so a batch overwrites rows already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(reminders: Array<Reminder>)

    @Update
    suspend fun update(reminder: Reminder)

    /**
     * Matches each reminder by primary key, and entries with no stored row are skipped without
     * error.
     */
    @Update
    suspend fun update(reminders: Array<Reminder>)

    @Delete
    suspend fun delete(reminder: Reminder)

    @Query("SELECT * FROM reminders")
    suspend fun getAll(): MutableList<Reminder>

    @Query("SELECT * FROM reminders WHERE localUserId = :userId")
    suspend fun getAllByLocalUserId(userId: Int): MutableList<Reminder>

    /**
     * An empty types array matches no rows.
     */
    @Query("SELECT * FROM reminders WHERE localUserId = :userId AND reminderType in (:types)")
    suspend fun getAllByLocalUserId(userId: Int, types: IntArray): MutableList<Reminder>

    /**
     * Both lists must match, so an empty types or groupIds array yields an empty list.
     */
    @Query("SELECT * FROM reminders WHERE localUserId = :userId AND reminderType in (:types) AND reminderGroupId in (:groupIds)")
    suspend fun getAllByLocalUserId(userId: Int, types: IntArray, groupIds: IntArray): MutableList<Reminder>

    @Query("SELECT * FROM reminders WHERE localId = :localId")
    suspend fun getReminderByLocalId(localId: Int): Reminder?

    @Query("SELECT * FROM reminders WHERE localUserId = :userId AND id = :id")
    suspend fun getReminderById(userId: Int, id: Int): Reminder?

    @Query("SELECT * FROM reminders WHERE id = :id")
    suspend fun getReminderById(id: Int): Reminder?

    @Query("DELETE FROM reminders WHERE localId=:id")
    suspend fun deleteByLocalId(id: Int)

    /**
     * Removes rows whose localUserId is 0. Rows with userId above 0 and localUserId 0 are also
     * removed by deleteCache.
     */
    @Query("DELETE FROM reminders WHERE localUserId=0")
    suspend fun deleteAllLocal()

    /**
     * Removes every row tied to a positive localUserId or userId. Rows where both are 0 or below
     * survive.
     */
    @Query("DELETE FROM reminders WHERE localUserId > 0 OR userId > 0")
    suspend fun deleteCache()

    /**
     * Filters by the server id column, not by localId, and only within one user.
     */
    @Query("""SELECT * FROM reminders WHERE localUserId = :userId AND id in (:ids)""")
    suspend fun getExistsWithUser(userId: Int, ids: IntArray): MutableList<Reminder>

    @Query("""SELECT * FROM reminders WHERE localUserId = :userId AND id in (:ids) AND reminderType in (:types)""")
    suspend fun getExistsWithUser(userId: Int, ids: IntArray, types: IntArray): MutableList<Reminder>

    @Query("SELECT * FROM reminders WHERE id in (:ids)")
    suspend fun getExists(ids: IntArray): MutableList<Reminder>

    /**
     * With an empty ids array this returns every row.
     */
    @Query("SELECT * FROM reminders WHERE id NOT in (:ids)")
    suspend fun getNotExists(ids: IntArray): MutableList<Reminder>

    /**
     * Returns the row with the highest server id, or null when the table is empty.
     */
    @Query("SELECT * FROM reminders ORDER BY id DESC LIMIT 1")
    suspend fun getLastReminder(): Reminder?

    @Query("""SELECT * FROM reminders WHERE localUserId=:localUserId AND startTime < :timestamp""")
    suspend fun getBefore(localUserId: Int, timestamp: Long): MutableList<Reminder>

    /**
     * The bound is strict, so a reminder whose startTime equals timestamp is excluded.
     */
    @Query("""SELECT * FROM reminders WHERE localUserId=:localUserId AND startTime < :timestamp AND reminderType in (:types)""")
    suspend fun getBefore(localUserId: Int, timestamp: Long, types: IntArray): MutableList<Reminder>

    /**
     * With an empty reminderGroupIds array, NOT IN matches everything, so all of the user's
     * reminders are deleted.
     */
    @Query("""DELETE FROM reminders WHERE localUserId=:localUserId AND reminderGroupId NOT IN (:reminderGroupIds)""")
    suspend fun deleteByNotInGroupIds(localUserId: Int, reminderGroupIds: IntArray)

    @Query("""DELETE FROM reminders WHERE localUserId=:localUserId AND reminderGroupId=:reminderGroupId""")
    suspend fun deleteByGroupId(localUserId: Int, reminderGroupId: Int)

    /**
     * Deletes by the server id column across all users, unlike deleteByLocalId.
     */
    @Query("DELETE FROM reminders WHERE id in (:ids)")
    suspend fun deleteById(ids: IntArray)

}
