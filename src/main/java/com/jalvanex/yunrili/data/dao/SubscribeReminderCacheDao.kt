/*
 * Declares the Room access methods for the subscribe_reminder_cache table, whose rows are keyed by
 * a localUserId and subscribeId pair. Lookups and deletes by that pair act on one user's cache
 * entry for one subscription.
 */
package com.jalvanex.yunrili.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderCacheItem

@Dao
interface SubscribeReminderCacheDao {

    @Insert
    suspend fun insert(entity: SubscribeReminderCacheItem)

    @Update
    suspend fun update(entity: SubscribeReminderCacheItem)

    /**
     * If duplicates exist for the pair, the row with the highest id is returned.
     */
    @Query("SELECT * FROM subscribe_reminder_cache WHERE localUserId=:localUserId AND subscribeId=:subscribeReminderId ORDER BY id DESC LiMIT 1")
    suspend fun getById(localUserId: Int, subscribeReminderId: Int): SubscribeReminderCacheItem?;

    @Delete
    suspend fun clear(entity: SubscribeReminderCacheItem)

    /**
     * Deletes every row for the pair, including any duplicates that getById would skip.
     */
    @Query("DELETE FROM subscribe_reminder_cache WHERE localUserId=:localUserId AND subscribeId=:subscribeReminderId")
    suspend fun clearById(localUserId: Int, subscribeReminderId: Int)
}
