/*
 * Caches expanded event rows in the outlook_expand_cache table, each tagged with an id, a
 * seriesMasterID, a calendarBelongId and an int year. Writes go through an insert adapter and
 * through delete and update adapters keyed on localId. Five shared DELETE statements clear by id,
 * by seriesMasterID or by calendarBelongId, the last two optionally narrowed to one year. Each
 * write runs one statement inside its own transaction, so a thrown exception rolls it back. Reads
 * map cursor rows by column name into OutLookExpandEventCacheItem objects; the keyed ones sort
 * newest localId first, and getAll uses no ORDER BY.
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

import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the outlook_expand_cache table. Every method suspends through CoroutinesRoom.execute,
 * and every write runs inside its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OutLookExpandCacheDao_Impl implements OutLookExpandCacheDao {
  // Database that compiles every statement below and whose executors and transactions carry every
  // call.
  private final RoomDatabase __db;

  // Serves both insert and insertAll. Its statement is compiled once and reused.
  private final EntityInsertionAdapter<OutLookExpandEventCacheItem> __insertionAdapterOfOutLookExpandEventCacheItem;

  // Backs clear. The item's localId is the only value it binds.
  private final EntityDeletionOrUpdateAdapter<OutLookExpandEventCacheItem> __deletionAdapterOfOutLookExpandEventCacheItem;

  // Backs update. It rewrites all nine columns of the row whose localId equals the item's.
  private final EntityDeletionOrUpdateAdapter<OutLookExpandEventCacheItem> __updateAdapterOfOutLookExpandEventCacheItem;

  // Deletes by seriesMasterID, the column getByPId reads by. Like every shared statement here,
  // each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfClearByPId;

  // Deletes by calendarBelongId, the column getByCId reads by.
  private final SharedSQLiteStatement __preparedStmtOfClearByCId;

  // Deletes by both calendarBelongId and year, so other years of the same calendar survive.
  private final SharedSQLiteStatement __preparedStmtOfClearByCIdAndYear;

  // Deletes by both seriesMasterID and year, so other years of the same series survive.
  private final SharedSQLiteStatement __preparedStmtOfClearByPIdAndYear;

  // Deletes by id. Several rows can share one id, as the ordering in getById assumes.
  private final SharedSQLiteStatement __preparedStmtOfClearById;

  // Only builds the adapters and statement holders; no SQL runs until a method first acquires one
  // of them.
  public OutLookExpandCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOutLookExpandEventCacheItem = new EntityInsertionAdapter<OutLookExpandEventCacheItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets the table pick localId for an item built with 0. OR ABORT makes a
        // key clash throw, and the transaction around the insert rolls back.
        return "INSERT OR ABORT INTO `outlook_expand_cache` (`localId`,`id`,`seriesMasterID`,`calendarBelongId`,`year`,`startTime`,`endTime`,`title`,`content`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookExpandEventCacheItem value) {
        // Bound as a plain long even when it is 0, and nullif in the query does the zero check.
        // Example: an item with localId 0 gets a key the table picks, while one with 17 is stored
        // as 17 or aborts on a clash.
        stmt.bindLong(1, value.getLocalId());
        // A null String field becomes SQL NULL, because bindString cannot take null. Slots 2 to 9
        // follow the column list in the query.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getSeriesMasterID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSeriesMasterID());
        }
        if (value.getCalendarBelongId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCalendarBelongId());
        }
        // year is a primitive int, so there is no null branch. It is widened to long for binding.
        stmt.bindLong(5, value.getYear());
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfOutLookExpandEventCacheItem = new EntityDeletionOrUpdateAdapter<OutLookExpandEventCacheItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by localId alone; the other fields of the item are ignored.
        return "DELETE FROM `outlook_expand_cache` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookExpandEventCacheItem value) {
        // An item whose localId matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfOutLookExpandEventCacheItem = new EntityDeletionOrUpdateAdapter<OutLookExpandEventCacheItem>(__db) {
      @Override
      public String createQuery() {
        // localId is bound twice: slot 1 sets it and slot 10 selects the row.
        return "UPDATE OR ABORT `outlook_expand_cache` SET `localId` = ?,`id` = ?,`seriesMasterID` = ?,`calendarBelongId` = ?,`year` = ?,`startTime` = ?,`endTime` = ?,`title` = ?,`content` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookExpandEventCacheItem value) {
        // Slot 1 writes the item's own localId back, so the key is never altered. Slots 2 to 9
        // mirror the insert binding.
        stmt.bindLong(1, value.getLocalId());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getSeriesMasterID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSeriesMasterID());
        }
        if (value.getCalendarBelongId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCalendarBelongId());
        }
        stmt.bindLong(5, value.getYear());
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        // Repeats slot 1 to select the row. A localId with no row changes nothing and raises no
        // error.
        stmt.bindLong(10, value.getLocalId());
      }
    };
    this.__preparedStmtOfClearByPId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // These statements delete by non-key columns, so a single call can remove any number of
        // rows, including none.
        final String _query = "DELETE FROM outlook_expand_cache WHERE seriesMasterID=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByCId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM outlook_expand_cache WHERE calendarBelongId=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByCIdAndYear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. Example: with rows (C, Y1), (C, Y2) and (D, Y1), a call for C
        // and Y1 removes only the first row.
        final String _query = "DELETE FROM outlook_expand_cache WHERE calendarBelongId=? AND year=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByPIdAndYear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM outlook_expand_cache WHERE seriesMasterID=? AND year=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM outlook_expand_cache WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final OutLookExpandEventCacheItem entity, final Continuation<? super Unit> continuation) {
    // true routes the call to Room's transaction executor. The explicit begin and end then make
    // the single insert atomic.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // On a key clash, OR ABORT throws here, success is never marked, and endTransaction
          // rolls back.
          __insertionAdapterOfOutLookExpandEventCacheItem.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final OutLookExpandEventCacheItem[] entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One transaction covers the whole array. If any item throws, every earlier item of the
          // batch is rolled back as well; an empty array commits nothing.
          __insertionAdapterOfOutLookExpandEventCacheItem.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final OutLookExpandEventCacheItem entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows updated, but that count is dropped, so a missed
          // localId cannot be told from a hit.
          __updateAdapterOfOutLookExpandEventCacheItem.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clear(final OutLookExpandEventCacheItem entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Matches by localId only; the other fields of the passed item are not compared.
          __deletionAdapterOfOutLookExpandEventCacheItem.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<OutLookExpandEventCacheItem>> continuation) {
    // Has no ORDER BY, unlike the keyed queries below, so rows come back in SQLite's own order.
    final String _sql = "SELECT * FROM outlook_expand_cache";
    // Taken from Room's pool before execution and released in the callable's finally, after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs the read on the query executor without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookExpandEventCacheItem>>() {
      @Override
      public List<OutLookExpandEventCacheItem> call() throws Exception {
        // The cursor is not copied into memory first, so it stays live on the database until the
        // finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so SELECT * column order does not matter. A missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesMasterID = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesMasterID");
          final int _cursorIndexOfCalendarBelongId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarBelongId");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          // Sized from the cursor's row count. An empty table gives an empty list, never null.
          final List<OutLookExpandEventCacheItem> _result = new ArrayList<OutLookExpandEventCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookExpandEventCacheItem _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSeriesMasterID;
            _tmpSeriesMasterID = _cursor.getString(_cursorIndexOfSeriesMasterID);
            final String _tmpCalendarBelongId;
            _tmpCalendarBelongId = _cursor.getString(_cursorIndexOfCalendarBelongId);
            final int _tmpYear;
            // year is read with getInt, so a NULL stored there comes back as 0, whereas NULL text
            // columns come back as null.
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            // Arguments follow the constructor order: localId, id, seriesMasterID,
            // calendarBelongId, year, startTime, endTime, title, content.
            _item = new OutLookExpandEventCacheItem(_tmpLocalId,_tmpId,_tmpSeriesMasterID,_tmpCalendarBelongId,_tmpYear,_tmpStartTime,_tmpEndTime,_tmpTitle,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes before the query goes back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final String id, final Continuation<? super OutLookExpandEventCacheItem> continuation) {
    // DESC with LIMIT 1 returns the highest localId among rows sharing this id. Example: rows 4
    // and 9 with id X give row 9. This is the opposite choice to the calendar cache lookup.
    final String _sql = "SELECT * FROM outlook_expand_cache WHERE id=? ORDER BY localId DESC LiMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound before execution so the pooled query carries its argument into the callable.
    _statement.bindString(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<OutLookExpandEventCacheItem>() {
      @Override
      public OutLookExpandEventCacheItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesMasterID = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesMasterID");
          final int _cursorIndexOfCalendarBelongId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarBelongId");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final OutLookExpandEventCacheItem _result;
          // Fails only when nothing matched. The continuation then receives null instead of an
          // exception.
          if (_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSeriesMasterID;
            _tmpSeriesMasterID = _cursor.getString(_cursorIndexOfSeriesMasterID);
            final String _tmpCalendarBelongId;
            _tmpCalendarBelongId = _cursor.getString(_cursorIndexOfCalendarBelongId);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result = new OutLookExpandEventCacheItem(_tmpLocalId,_tmpId,_tmpSeriesMasterID,_tmpCalendarBelongId,_tmpYear,_tmpStartTime,_tmpEndTime,_tmpTitle,_tmpContent);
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
  public Object getByPId(final String id, final Continuation<? super List<OutLookExpandEventCacheItem>> continuation) {
    // Lists every row of one seriesMasterID, the highest localId first. Example: rows 2, 7 and 5
    // come back as 7, 5, 2.
    final String _sql = "SELECT * FROM outlook_expand_cache WHERE seriesMasterID=? ORDER BY localId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookExpandEventCacheItem>>() {
      @Override
      public List<OutLookExpandEventCacheItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesMasterID = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesMasterID");
          final int _cursorIndexOfCalendarBelongId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarBelongId");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<OutLookExpandEventCacheItem> _result = new ArrayList<OutLookExpandEventCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookExpandEventCacheItem _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSeriesMasterID;
            _tmpSeriesMasterID = _cursor.getString(_cursorIndexOfSeriesMasterID);
            final String _tmpCalendarBelongId;
            _tmpCalendarBelongId = _cursor.getString(_cursorIndexOfCalendarBelongId);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new OutLookExpandEventCacheItem(_tmpLocalId,_tmpId,_tmpSeriesMasterID,_tmpCalendarBelongId,_tmpYear,_tmpStartTime,_tmpEndTime,_tmpTitle,_tmpContent);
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
  public Object getByCId(final String id, final Continuation<? super List<OutLookExpandEventCacheItem>> continuation) {
    // Same shape as getByPId but keyed on calendarBelongId, again highest localId first.
    final String _sql = "SELECT * FROM outlook_expand_cache WHERE calendarBelongId=? ORDER BY localId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookExpandEventCacheItem>>() {
      @Override
      public List<OutLookExpandEventCacheItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeriesMasterID = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesMasterID");
          final int _cursorIndexOfCalendarBelongId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarBelongId");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<OutLookExpandEventCacheItem> _result = new ArrayList<OutLookExpandEventCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookExpandEventCacheItem _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSeriesMasterID;
            _tmpSeriesMasterID = _cursor.getString(_cursorIndexOfSeriesMasterID);
            final String _tmpCalendarBelongId;
            _tmpCalendarBelongId = _cursor.getString(_cursorIndexOfCalendarBelongId);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new OutLookExpandEventCacheItem(_tmpLocalId,_tmpId,_tmpSeriesMasterID,_tmpCalendarBelongId,_tmpYear,_tmpStartTime,_tmpEndTime,_tmpTitle,_tmpContent);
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
  public Object clearByPId(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction opens and released only after it
        // ends, so no other call reuses it mid-delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByPId.acquire();
        _stmt.bindString(1, id);
        __db.beginTransaction();
        try {
          // Removes every row of this series, across all years; the count of removed rows is
          // dropped.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByPId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object clearByCId(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByCId.acquire();
        _stmt.bindString(1, id);
        __db.beginTransaction();
        try {
          // Removes every row of this calendar, across all years.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByCId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object clearByCIdAndYear(final String id, final int year, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByCIdAndYear.acquire();
        // Slot 1 takes the calendar id and slot 2 the year, matching the order of the two
        // placeholders in the query.
        _stmt.bindString(1, id);
        _stmt.bindLong(2, year);
        __db.beginTransaction();
        try {
          // Rows of the same calendar in other years are left in place.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByCIdAndYear.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object clearByPIdAndYear(final String id, final int year, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByPIdAndYear.acquire();
        // Slot 1 takes the series id and slot 2 the year, matching the order of the two
        // placeholders in the query.
        _stmt.bindString(1, id);
        _stmt.bindLong(2, year);
        __db.beginTransaction();
        try {
          // Rows of the same series in other years are left in place.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByPIdAndYear.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object clearById(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearById.acquire();
        // Matches the id column, so every row sharing this id is deleted, not just the one getById
        // would return.
        _stmt.bindString(1, id);
        __db.beginTransaction();
        try {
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
}
