/*
 * Declares the Room access methods for the expanded_reminders table, whose rows carry a
 * reminderId, a localUserId, a startTime and a hasMore flag. Room generates the implementation,
 * and every method is a suspend function that must be called from a coroutine. The query methods
 * can select all rows, one user's rows, one reminder's rows, or rows inside a time window, and
 * each has a matching delete.
 */
package com.jalvanex.yunrili.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder

@Dao
interface ExpandedReminderDao {

    @Insert
    suspend fun insert(expandedReminder: ExpandedReminder)

    @Insert
    suspend fun insertAll(expandedReminders: Array<ExpandedReminder>)

    @Update
    suspend fun update(expandedReminder: ExpandedReminder)

    @Query("DELETE FROM expanded_reminders")
    suspend fun clearAll()

    /**
     * Overload of the no-argument clearAll that deletes only rows whose localUserId matches,
     * leaving other users' rows in place.
     */
    @Query("DELETE FROM expanded_reminders WHERE localUserId=:localUserId")
    suspend fun clearAll(localUserId: Int)

    @Query("SELECT * FROM expanded_reminders")
    suspend fun getAll(): Array<ExpandedReminder>

    @Query("SELECT * FROM expanded_reminders WHERE localUserId=:localUserId")
    suspend fun getAll(localUserId: Int): Array<ExpandedReminder>

    /**
     * Returns every row for the reminder in no guaranteed order, or an empty array when there are
     * none.
     */
    @Query("SELECT * FROM expanded_reminders WHERE reminderId = :reminderId")
    suspend fun getExpandedRemindersById(reminderId:Int) : Array<ExpandedReminder>

    /**
     * Sorts by startTime descending and keeps one row, so the result is the latest occurrence, or
     * null when the reminder has no rows.
     */
    @Query("SELECT * FROM expanded_reminders WHERE reminderId = :reminderId ORDER BY startTime DESC LIMIT 1")
    suspend fun getLastById(reminderId:Int) : ExpandedReminder?

    @Query("SELECT * FROM expanded_reminders WHERE reminderId in (:reminderIds) AND startTime > :start AND startTime < :end")
    suspend fun getInRangeByIds(reminderIds: IntArray, start: Long, end: Long) : Array<ExpandedReminder>

    /**
     * Returns the number of deleted rows, which is 0 when nothing matched.
     */
    @Query("DELETE FROM expanded_reminders WHERE reminderId = :reminderId")
    suspend fun clearExpandedRemindersById(reminderId:Int) : Int

    /**
     * Selects rows whose hasMore column holds 0.
     */
    @Query("SELECT * FROM expanded_reminders WHERE hasMore = 0")
    suspend fun getFinished() : Array<ExpandedReminder>

    /**
     * SQLite accepts an empty IN list, so an empty ids array deletes nothing and returns 0.
     */
    @Query("DELETE FROM expanded_reminders WHERE reminderId in (:ids)")
    suspend fun clearExpandedRemindersByIds(ids: IntArray) : Int
}
