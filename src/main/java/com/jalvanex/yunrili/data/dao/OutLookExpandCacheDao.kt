/*
 * Declares the Room access methods for the outlook_expand_cache table, which holds event
 * occurrences tagged with an id, a seriesMasterID, a calendarBelongId and a year. The suffix PId
 * refers to seriesMasterID and CId to calendarBelongId. List reads sort by localId, highest first.
 * Deletes can target a whole series or calendar, or only one year within it.
 */
package com.jalvanex.yunrili.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem

@Dao
interface OutLookExpandCacheDao {

    @Insert
    suspend fun insert(entity: OutLookExpandEventCacheItem)

    @Insert
    suspend fun insertAll(entity: Array<OutLookExpandEventCacheItem>)

    @Update
    suspend fun update(entity: OutLookExpandEventCacheItem)

    @Delete
    suspend fun clear(entity: OutLookExpandEventCacheItem)

    @Query("SELECT * FROM outlook_expand_cache")
    suspend fun getAll(): MutableList<OutLookExpandEventCacheItem>;

    @Query("SELECT * FROM outlook_expand_cache WHERE id=:id ORDER BY localId DESC LiMIT 1")
    suspend fun getById(id: String): OutLookExpandEventCacheItem?;

    /**
     * Returns all cached occurrences of one series, with the highest localId first.
     */
    @Query("SELECT * FROM outlook_expand_cache WHERE seriesMasterID=:id ORDER BY localId DESC")
    suspend fun getByPId(id: String): MutableList<OutLookExpandEventCacheItem>;

    /**
     * Returns all cached occurrences that belong to one calendar.
     */
    @Query("SELECT * FROM outlook_expand_cache WHERE calendarBelongId=:id ORDER BY localId DESC")
    suspend fun getByCId(id: String): MutableList<OutLookExpandEventCacheItem>;

    @Query("DELETE FROM outlook_expand_cache WHERE seriesMasterID=:id")
    suspend fun clearByPId(id: String);

    @Query("DELETE FROM outlook_expand_cache WHERE calendarBelongId=:id")
    suspend fun clearByCId(id: String);

    /**
     * Deletes only the rows for this calendar whose year column equals year, so other years of the
     * same calendar stay cached.
     */
    @Query("DELETE FROM outlook_expand_cache WHERE calendarBelongId=:id AND year=:year")
    suspend fun clearByCIdAndYear(id: String, year : Int);

    /**
     * Same year-limited delete, but scoped to one series through seriesMasterID.
     */
    @Query("DELETE FROM outlook_expand_cache WHERE seriesMasterID=:id AND year=:year")
    suspend fun clearByPIdAndYear(id: String, year : Int);

    @Query("DELETE FROM outlook_expand_cache WHERE id=:id")
    suspend fun clearById(id: String);
}
