/*
 * Caches calendar rows in the outlook_calendar_cache table and reads them back as
 * OutLookCalendarCacheItem objects. Writes use three entity adapters (insert, delete by localId,
 * update by localId) and three shared DELETE statements keyed on id, accountId or accountName.
 * Every write opens a transaction, runs one statement, marks success and ends the transaction in
 * finally, so an exception rolls the write back. Every read acquires a pooled query, binds at most
 * one key, maps each cursor row by column name into an item, then closes the cursor before
 * releasing the query.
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

import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the outlook_calendar_cache table. The suspending methods run through
 * CoroutinesRoom.execute; getByAccountIdSync runs on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OutLookCalendarCacheDao_Impl implements OutLookCalendarCacheDao {
  // Database that every statement below is compiled against; its transactions wrap every write and
  // its executors run every suspending call.
  private final RoomDatabase __db;

  // Serves both insert and insertAll; the statement is compiled on first use and reused across
  // calls.
  private final EntityInsertionAdapter<OutLookCalendarCacheItem> __insertionAdapterOfOutLookCalendarCacheItem;

  // Used only by clear. The item's localId is the only value it reads.
  private final EntityDeletionOrUpdateAdapter<OutLookCalendarCacheItem> __deletionAdapterOfOutLookCalendarCacheItem;

  // Used only by update. It rewrites all six columns of the row whose localId equals the item's.
  private final EntityDeletionOrUpdateAdapter<OutLookCalendarCacheItem> __updateAdapterOfOutLookCalendarCacheItem;

  // Shared statement that is reused between calls, so every acquire must be paired with a release,
  // as clearById does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfClearById;

  // Deletes by accountId, the same column getByAccountId and getByAccountIdSync read by.
  private final SharedSQLiteStatement __preparedStmtOfClearByAccountId;

  // Deletes by accountName, the same column getByUId reads by.
  private final SharedSQLiteStatement __preparedStmtOfClearByUId;

  // Only builds the adapters and statement holders; no SQL runs until a method first acquires a
  // statement.
  public OutLookCalendarCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOutLookCalendarCacheItem = new EntityInsertionAdapter<OutLookCalendarCacheItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets the table pick localId for an item built with 0. OR ABORT makes a
        // key clash throw, and the transaction around the insert rolls back.
        return "INSERT OR ABORT INTO `outlook_calendar_cache` (`localId`,`id`,`accountName`,`accountId`,`calendarName`,`content`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookCalendarCacheItem value) {
        // Bound as a plain long even when it is 0, because nullif in the query does the zero
        // check. Example: an item built with localId 0 is stored under a key the table picks; one
        // built with 42 is stored as 42, or the insert aborts if 42 clashes.
        stmt.bindLong(1, value.getLocalId());
        // A null field becomes SQL NULL, because bindString cannot take null. Slots 2 to 6 follow
        // the column list of the query, so reordering either one alone would shift values into the
        // wrong columns.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountName());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountId());
        }
        if (value.getCalendarName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCalendarName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfOutLookCalendarCacheItem = new EntityDeletionOrUpdateAdapter<OutLookCalendarCacheItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by localId alone; the other fields of the item are ignored.
        return "DELETE FROM `outlook_calendar_cache` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookCalendarCacheItem value) {
        // Only localId is bound. An item whose localId matches no row deletes nothing and raises
        // no error.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfOutLookCalendarCacheItem = new EntityDeletionOrUpdateAdapter<OutLookCalendarCacheItem>(__db) {
      @Override
      public String createQuery() {
        // localId is bound twice: slot 1 sets it and slot 7 selects the row.
        return "UPDATE OR ABORT `outlook_calendar_cache` SET `localId` = ?,`id` = ?,`accountName` = ?,`accountId` = ?,`calendarName` = ?,`content` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookCalendarCacheItem value) {
        // Slot 1 writes the item's own localId back, so the key never changes. Slots 2 to 6 mirror
        // the insert binding.
        stmt.bindLong(1, value.getLocalId());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountName());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountId());
        }
        if (value.getCalendarName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCalendarName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        // Same value as slot 1; it selects the row. If no row has this localId, nothing changes
        // and no error is raised.
        stmt.bindLong(7, value.getLocalId());
      }
    };
    this.__preparedStmtOfClearById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the adapters, these statements delete by a non-key column, so one call can remove
        // many rows or none.
        final String _query = "DELETE FROM outlook_calendar_cache WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByAccountId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM outlook_calendar_cache WHERE accountId=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByUId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM outlook_calendar_cache WHERE accountName=?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final OutLookCalendarCacheItem entity, final Continuation<? super Unit> continuation) {
    // true routes the call to Room's transaction executor. The explicit begin and end below then
    // make the insert atomic.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // On a key clash, OR ABORT throws here. setTransactionSuccessful is then skipped, and
          // endTransaction rolls the transaction back.
          __insertionAdapterOfOutLookCalendarCacheItem.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final OutLookCalendarCacheItem[] entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array goes in one transaction. If the third of five items throws, the first
          // two are rolled back too, so the batch is all or nothing. An empty array commits an
          // empty transaction.
          __insertionAdapterOfOutLookCalendarCacheItem.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final OutLookCalendarCacheItem entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but that count is dropped here, so a caller
          // cannot tell a missed localId from a hit.
          __updateAdapterOfOutLookCalendarCacheItem.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clear(final OutLookCalendarCacheItem entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Matches by localId only, so the other fields of the passed item need not equal the
          // stored row.
          __deletionAdapterOfOutLookCalendarCacheItem.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<OutLookCalendarCacheItem>> continuation) {
    // Has no ORDER BY, unlike the keyed list queries below, so rows come back in whatever order
    // SQLite yields.
    final String _sql = "SELECT * FROM outlook_calendar_cache";
    // Taken from Room's query pool outside the callable. It is released in the callable's finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs the read on the query executor without opening a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookCalendarCacheItem>>() {
      @Override
      public List<OutLookCalendarCacheItem> call() throws Exception {
        // false leaves the cursor uncopied and live on the database, which is why it must be
        // closed in finally. null means the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          // Sized from the row count. No matching rows give an empty list, never null.
          final List<OutLookCalendarCacheItem> _result = new ArrayList<OutLookCalendarCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookCalendarCacheItem _item;
            final int _tmpLocalId;
            // On an Android cursor, getInt reads a NULL as 0 and getString reads a NULL as null,
            // so nullable text fields come back as null.
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpCalendarName;
            _tmpCalendarName = _cursor.getString(_cursorIndexOfCalendarName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            // Arguments follow the constructor order localId, id, accountName, accountId,
            // calendarName, content, which differs from the order the columns are looked up only
            // in name.
            _item = new OutLookCalendarCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccountId,_tmpCalendarName,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query returns to the pool, so a reused query never
          // sits behind an open cursor.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByUId(final String cid, final Continuation<? super List<OutLookCalendarCacheItem>> continuation) {
    // Filters on accountName, the column clearByUId deletes by, and lists rows from the lowest
    // localId up.
    final String _sql = "SELECT * FROM outlook_calendar_cache WHERE accountName=? ORDER BY localId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound before execution so the pooled query carries its argument into the callable.
    _statement.bindString(1, cid);
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookCalendarCacheItem>>() {
      @Override
      public List<OutLookCalendarCacheItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<OutLookCalendarCacheItem> _result = new ArrayList<OutLookCalendarCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookCalendarCacheItem _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpCalendarName;
            _tmpCalendarName = _cursor.getString(_cursorIndexOfCalendarName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new OutLookCalendarCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccountId,_tmpCalendarName,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final String id, final Continuation<? super OutLookCalendarCacheItem> continuation) {
    // When several rows share one id, ASC with LIMIT 1 returns the lowest localId. Example: rows 3
    // and 8 both with id X give row 3.
    final String _sql = "SELECT * FROM outlook_calendar_cache WHERE id=? ORDER BY localId ASC LiMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<OutLookCalendarCacheItem>() {
      @Override
      public OutLookCalendarCacheItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final OutLookCalendarCacheItem _result;
          // Fails only when nothing matched. The continuation then receives null instead of an
          // exception.
          if (_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpCalendarName;
            _tmpCalendarName = _cursor.getString(_cursorIndexOfCalendarName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result = new OutLookCalendarCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccountId,_tmpCalendarName,_tmpContent);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByAccountId(final String id, final Continuation<? super List<OutLookCalendarCacheItem>> continuation) {
    // Same SQL as getByAccountIdSync; this version suspends, and that one blocks.
    final String _sql = "SELECT * FROM outlook_calendar_cache WHERE accountId=? ORDER BY localId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookCalendarCacheItem>>() {
      @Override
      public List<OutLookCalendarCacheItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarName");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<OutLookCalendarCacheItem> _result = new ArrayList<OutLookCalendarCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookCalendarCacheItem _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpCalendarName;
            _tmpCalendarName = _cursor.getString(_cursorIndexOfCalendarName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new OutLookCalendarCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccountId,_tmpCalendarName,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<OutLookCalendarCacheItem> getByAccountIdSync(final String id) {
    final String _sql = "SELECT * FROM outlook_calendar_cache WHERE accountId=? ORDER BY localId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    // Runs on the caller's thread. Room rejects this blocking query when it is called from inside
    // a suspending transaction, and by default also on the main thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarName");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // Built like the suspending readers, but the list is returned directly instead of through a
      // continuation.
      final List<OutLookCalendarCacheItem> _result = new ArrayList<OutLookCalendarCacheItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OutLookCalendarCacheItem _item;
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAccountName;
        _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        final String _tmpAccountId;
        _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        final String _tmpCalendarName;
        _tmpCalendarName = _cursor.getString(_cursorIndexOfCalendarName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new OutLookCalendarCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccountId,_tmpCalendarName,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object clearById(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction opens and released only after the
        // transaction ends, so no other call reuses it mid-delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearById.acquire();
        _stmt.bindString(1, id);
        __db.beginTransaction();
        try {
          // Removes every row with this id, possibly none; the count of affected rows is dropped.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object clearByAccountId(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, bind, transaction and release order as clearById, applied to accountId.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByAccountId.acquire();
        _stmt.bindString(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByAccountId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object clearByUId(final String cid, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same order again; cid is matched against accountName.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByUId.acquire();
        _stmt.bindString(1, cid);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByUId.release(_stmt);
        }
      }
    }, continuation);
  }
}
