/*
 * Declares the Room access methods for the outlook_calendar_cache table, which holds calendar rows
 * keyed by id, accountId and accountName. Reads sort by localId in ascending order, so the
 * single-row lookup returns the lowest localId, unlike the account cache. Each filter column has a
 * matching delete.
 */
package com.jalvanex.yunrili.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem

@Dao
interface OutLookCalendarCacheDao {

    @Insert
    suspend fun insert(entity: OutLookCalendarCacheItem)

    @Insert
    suspend fun insertAll(entity: Array<OutLookCalendarCacheItem>)

    @Update
    suspend fun update(entity: OutLookCalendarCacheItem)

    @Delete
    suspend fun clear(entity: OutLookCalendarCacheItem)

    @Query("SELECT * FROM outlook_calendar_cache")
    suspend fun getAll(): MutableList<OutLookCalendarCacheItem>;

    /**
     * Despite the parameter name, this filters on the accountName column, and clearByUId deletes
     * by the same column.
     */
    @Query("SELECT * FROM outlook_calendar_cache WHERE accountName=:cid ORDER BY localId ASC")
    suspend fun getByUId(cid: String): MutableList<OutLookCalendarCacheItem>;

    /**
     * When several rows share an id, the row with the lowest localId is returned.
     */
    @Query("SELECT * FROM outlook_calendar_cache WHERE id=:id ORDER BY localId ASC LiMIT 1")
    suspend fun getById(id: String): OutLookCalendarCacheItem?;

    @Query("SELECT * FROM outlook_calendar_cache WHERE accountId=:id ORDER BY localId ASC")
    suspend fun getByAccountId(id: String): MutableList<OutLookCalendarCacheItem>;

    /**
     * Non-suspending version of getByAccountId that blocks the calling thread, so it must not run
     * on the main thread unless the database permits it.
     */
    @Query("SELECT * FROM outlook_calendar_cache WHERE accountId=:id ORDER BY localId ASC")
    fun getByAccountIdSync(id: String): MutableList<OutLookCalendarCacheItem>;

    @Query("DELETE FROM outlook_calendar_cache WHERE id=:id")
    suspend fun clearById(id: String);

    /**
     * Removes every calendar row belonging to the account.
     */
    @Query("DELETE FROM outlook_calendar_cache WHERE accountId=:id")
    suspend fun clearByAccountId(id: String);

    @Query("DELETE FROM outlook_calendar_cache WHERE accountName=:cid")
    suspend fun clearByUId(cid: String);
}
