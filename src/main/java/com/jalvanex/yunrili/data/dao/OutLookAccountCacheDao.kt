/*
 * Declares the Room access methods for the outlook_account_cache table, which holds account rows
 * keyed by id, accountName and userId plus a localId column. When several rows share a key, the
 * single-row lookups return the one with the highest localId. The list lookups return rows sorted
 * by localId, highest first.
 */
package com.jalvanex.yunrili.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem

@Dao
interface OutLookAccountCacheDao {

    /**
     * Uses Room's default conflict strategy, ABORT, so inserting a row that clashes with an
     * existing key throws instead of overwriting it.
     */
    @Insert
    suspend fun insert(entity: OutLookAccountCacheItem)

    @Insert
    suspend fun insertAll(entity: Array<OutLookAccountCacheItem>)

    @Update
    suspend fun update(entity: OutLookAccountCacheItem)

    @Delete
    suspend fun clear(entity: OutLookAccountCacheItem)

    @Query("SELECT * FROM outlook_account_cache")
    suspend fun getAll(): MutableList<OutLookAccountCacheItem>;

    @Query("SELECT * FROM outlook_account_cache WHERE id=:id ORDER BY localId DESC LiMIT 1")
    suspend fun getById(id: String): OutLookAccountCacheItem?;

    /**
     * Removes every row with this id, not just the one that getById would return.
     */
    @Query("DELETE FROM outlook_account_cache WHERE id=:id")
    suspend fun clearById(id: String);

    @Query("SELECT * FROM outlook_account_cache WHERE accountName=:name ORDER BY localId DESC LiMIT 1")
    suspend fun getByAccountName(name: String): OutLookAccountCacheItem?;

    @Query("DELETE FROM outlook_account_cache WHERE accountName=:name")
    suspend fun clearByAccountName(name: String);

    @Query("SELECT * FROM outlook_account_cache WHERE userId=:userid ORDER BY localId DESC")
    suspend fun getByUserID(userid: String): MutableList<OutLookAccountCacheItem>;

    /**
     * Blocking twin of getByUserID: it runs on the caller's thread, and Room rejects it on the
     * main thread unless the database allows main-thread queries.
     */
    @Query("SELECT * FROM outlook_account_cache WHERE userId=:userid ORDER BY localId DESC")
    fun getByUserIDSync(userid: String): MutableList<OutLookAccountCacheItem>;
}
