/*
 * Stores and reads cached subscription reminder rows in the subscribe_reminder_cache table through
 * Room, as Kotlin suspend calls run by CoroutinesRoom.execute. The constructor compiles four
 * statements once: insert, delete by id, update by id, and delete by user and subscription pair.
 * Each write method runs one of them inside its own transaction, so an exception before
 * setTransactionSuccessful makes endTransaction roll the write back. The single read returns the
 * highest-id row for a user and subscription pair. All methods share only the RoomDatabase and
 * these reusable statement holders, and no call order is required.
 */
package com.jalvanex.yunrili.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderCacheItem;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SubscribeReminderCacheDao_Impl implements SubscribeReminderCacheDao {
  private final RoomDatabase db;

  /**
   * Binds the columns in the order id, subscribeId, localUserId, content, and is held for the
   * DAO's life so the SQL is compiled once.
   */
  private final EntityInsertionAdapter<SubscribeReminderCacheItem> __insertionAdapterOfSubscribeReminderCacheItem;

  private final EntityDeletionOrUpdateAdapter<SubscribeReminderCacheItem> __deletionAdapterOfSubscribeReminderCacheItem;

  private final EntityDeletionOrUpdateAdapter<SubscribeReminderCacheItem> __updateAdapterOfSubscribeReminderCacheItem;

  private final SharedSQLiteStatement __preparedStmtOfClearById;

  public SubscribeReminderCacheDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSubscribeReminderCacheItem = new EntityInsertionAdapter<SubscribeReminderCacheItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw and stop the statement. nullif turns an id of 0
        // into NULL, so an item still carrying id 0 is not written with key 0.
        return "INSERT OR ABORT INTO `subscribe_reminder_cache` (`id`,`subscribeId`,`localUserId`,`content`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeReminderCacheItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSubscribeId());
        stmt.bindLong(3, value.getLocalUserId());
        // A null content is bound as SQL NULL, and getById later reads it back as null; the other
        // three columns are bound as numbers.
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfSubscribeReminderCacheItem = new EntityDeletionOrUpdateAdapter<SubscribeReminderCacheItem>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the other fields of the passed item play no part.
        return "DELETE FROM `subscribe_reminder_cache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeReminderCacheItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSubscribeReminderCacheItem = new EntityDeletionOrUpdateAdapter<SubscribeReminderCacheItem>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is rewritten from the item, and the row is found by the same
        // id bound again in slot 5. An item whose id matches no row changes nothing.
        return "UPDATE OR ABORT `subscribe_reminder_cache` SET `id` = ?,`subscribeId` = ?,`localUserId` = ?,`content` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeReminderCacheItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSubscribeId());
        stmt.bindLong(3, value.getLocalUserId());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfClearById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row for one localUserId and subscribeId pair, whatever their ids, so
        // several cached rows for the pair all go at once.
        final String _query = "DELETE FROM subscribe_reminder_cache WHERE localUserId=? AND subscribeId=?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final SubscribeReminderCacheItem cacheItem,
      Continuation<? super Unit> continuation) {
    // The true flag tells Room the block runs as a transaction. The returned Object is the suspend
    // result carried through the Continuation.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // A constraint clash throws here and skips setTransactionSuccessful, so endTransaction
          // rolls the insert back.
          __insertionAdapterOfSubscribeReminderCacheItem.insert(cacheItem);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clear(final SubscribeReminderCacheItem cacheItem,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handle binds the item's id and runs the delete; an id with no row deletes nothing and
          // raises no error.
          __deletionAdapterOfSubscribeReminderCacheItem.handle(cacheItem);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final SubscribeReminderCacheItem cacheItem,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Uses the same id-only match as the delete, so the row updated is whichever already has
          // the item's id.
          __updateAdapterOfSubscribeReminderCacheItem.handle(cacheItem);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearById(final int localUserId, final int subscribeId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The acquire must be paired with the release in the finally block, which runs after
        // endTransaction even when the delete throws, so the cached statement can be reused by the
        // next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearById.acquire();
        // Slot 1 takes localUserId and slot 2 takes subscribeId, matching the order of the WHERE
        // clause.
        _stmt.bindLong(1, localUserId);
        _stmt.bindLong(2, subscribeId);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfClearById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final int localUserId, final int subscribeId,
      Continuation<? super SubscribeReminderCacheItem> continuation) {
    // Sorting by id descending with a limit of one picks the highest id when several rows share
    // the pair. For example, ids 3 and 7 give row 7.
    final String _sql = "SELECT * FROM subscribe_reminder_cache WHERE localUserId=? AND subscribeId=? ORDER BY id DESC LiMIT 1";
    // The query holder is bound here, outside the callable, and released in its finally block, so
    // it serves exactly one execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, localUserId);
    _statement.bindLong(2, subscribeId);
    // false runs the read outside a transaction.
    return CoroutinesRoom.execute(db, false, new Callable<SubscribeReminderCacheItem>() {
      @Override
      public SubscribeReminderCacheItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Each column position is looked up by name and throws if the result lacks that column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubscribeId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final SubscribeReminderCacheItem _result;
          // At most one row comes back. With none, the method yields null rather than throwing, so
          // callers must handle a missing cache entry.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSubscribeId;
            _tmpSubscribeId = _cursor.getInt(_cursorIndexOfSubscribeId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result = new SubscribeReminderCacheItem(_tmpId,_tmpSubscribeId,_tmpLocalUserId,_tmpContent);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement here frees both whether the row mapping
          // succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
