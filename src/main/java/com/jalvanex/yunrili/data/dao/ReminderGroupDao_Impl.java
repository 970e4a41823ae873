/*
 * Maps ReminderGroup objects to rows of the reminder_groups table and back, for callers that
 * suspend. The constructor builds four write paths once, and every call shares them: an insert, an
 * update keyed on localId, a delete keyed on localId, and a delete by userId. Each read gets its
 * own pooled query. It maps each row column by column into a new ReminderGroup, then closes the
 * cursor and returns the query to its pool. Writes wrap one statement run in begin,
 * mark-successful and end calls, so a thrown error skips the success mark and the whole write is
 * undone. The bind slot order and the column order in each SQL text must stay in step.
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

import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup;
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo;
import com.jalvanex.yunrili.data.converters.ReminderGroupUserInfosConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the reminder_groups table. Every method suspends through CoroutinesRoom.execute;
 * writes run in their own transaction, reads run without one. users is stored as JSON text by
 * ReminderGroupUserInfosConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReminderGroupDao_Impl implements ReminderGroupDao {
  // The database that every statement, adapter and transaction in this class runs against; the
  // constructor hands this same object to each adapter.
  private final RoomDatabase __db;

  // Holds the insert text and its binder; insert and insertAll pass items to it, and it binds and
  // runs the statement once per item.
  private final EntityInsertionAdapter<ReminderGroup> __insertionAdapterOfReminderGroup;

  // Delete adapter keyed on localId, used only by delete.
  private final EntityDeletionOrUpdateAdapter<ReminderGroup> __deletionAdapterOfReminderGroup;

  // Update adapter keyed on localId, used by update and updateAll.
  private final EntityDeletionOrUpdateAdapter<ReminderGroup> __updateAdapterOfReminderGroup;

  // Reusable DELETE by userId for clearByUserId; it must be released after each run so the next
  // call can acquire it again.
  private final SharedSQLiteStatement __preparedStmtOfClearByUserId;

  // Only stores the database and builds the adapters; no SQL runs until a method is called.
  public ReminderGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminderGroup = new EntityInsertionAdapter<ReminderGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets the table pick localId for an item built with 0. OR ABORT makes a
        // key clash throw, and the transaction around the insert rolls back.
        return "INSERT OR ABORT INTO `reminder_groups` (`localId`,`id`,`createUserId`,`createUserNick`,`name`,`color`,`isReminder`,`userId`,`reminderGroupId`,`authority`,`users`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills slots 1 to 11 in the same order as the column list in createQuery. Moving a column
      // in one place without the other would write values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderGroup value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getCreateUserId());
        // Nullable text fields are bound as SQL NULL when absent, so the column holds NULL rather
        // than text.
        if (value.getCreateUserNick() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateUserNick());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getColor());
        // The boolean is stored as an integer, 1 for true and 0 for false; the readers below turn
        // any nonzero value back into true.
        final int _tmp = value.isReminder() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // userId is an Integer that may be null, so it is bound as NULL here. In SQL a NULL never
        // compares equal, so a row stored this way is never matched by the WHERE userId=? filters
        // in this class.
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUserId());
        }
        stmt.bindLong(9, value.getReminderGroupId());
        stmt.bindLong(10, value.getAuthority());
        // The users array is turned into text by the converter before it is bound; if the
        // converter returns null, slot 11 gets NULL.
        final String _tmp_1 = ReminderGroupUserInfosConverter.fromReminderGroupUserInfos(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfReminderGroup = new EntityDeletionOrUpdateAdapter<ReminderGroup>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by localId alone; the other fields of the item are ignored.
        return "DELETE FROM `reminder_groups` WHERE `localId` = ?";
      }

      // The DELETE text has only one placeholder, so only localId is bound.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderGroup value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfReminderGroup = new EntityDeletionOrUpdateAdapter<ReminderGroup>(__db) {
      @Override
      public String createQuery() {
        // localId is bound twice: slot 1 sets it and slot 12 selects the row.
        return "UPDATE OR ABORT `reminder_groups` SET `localId` = ?,`id` = ?,`createUserId` = ?,`createUserNick` = ?,`name` = ?,`color` = ?,`isReminder` = ?,`userId` = ?,`reminderGroupId` = ?,`authority` = ?,`users` = ? WHERE `localId` = ?";
      }

      // Binds the same eleven values as the insert, plus the key in slot 12. Slots 1 and 12 both
      // carry getLocalId(), so an update never moves a row to a new localId. If no row has that
      // localId, nothing changes and no error is raised.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderGroup value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getCreateUserId());
        if (value.getCreateUserNick() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateUserNick());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getColor());
        final int _tmp = value.isReminder() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUserId());
        }
        stmt.bindLong(9, value.getReminderGroupId());
        stmt.bindLong(10, value.getAuthority());
        final String _tmp_1 = ReminderGroupUserInfosConverter.fromReminderGroupUserInfos(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        // Key for the WHERE clause. For example, an item with localId 7 writes 7 back into localId
        // and changes only the row whose localId is 7.
        stmt.bindLong(12, value.getLocalId());
      }
    };
    // Lets clearByUserId reuse one compiled statement across calls instead of preparing the text
    // again each time.
    this.__preparedStmtOfClearByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reminder_groups WHERE userId=?";
        return _query;
      }
    };
  }

  // Returns every row as an array, in whatever order SQLite yields them, since the query has no
  // ORDER BY. An empty table gives an empty array, not null. The Object return is the compiled
  // form of a Kotlin suspend function: either the result or a marker that the call suspended.
  @Override
  public Object getAll(final Continuation<? super ReminderGroup[]> continuation) {
    final String _sql = "SELECT * FROM reminder_groups";
    // Takes a pooled query object with zero arguments. The finally block releases it back to the
    // pool after the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<ReminderGroup[]>() {
      @Override
      public ReminderGroup[] call() throws Exception {
        // The cursor is read in place. No copy is requested and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so each row reads by
          // index. If a column is missing, the lookup throws here, before any row is mapped.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
          final int _cursorIndexOfCreateUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserNick");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIsReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "isReminder");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "authority");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          // The array is sized from the row count up front and filled in cursor order, with _index
          // pointing at the next free slot. For example, 3 rows give an array of length 3 filled
          // at 0, 1 and 2.
          final ReminderGroup[] _result = new ReminderGroup[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final ReminderGroup _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getInt(_cursorIndexOfCreateUserId);
            final String _tmpCreateUserNick;
            _tmpCreateUserNick = _cursor.getString(_cursorIndexOfCreateUserNick);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final boolean _tmpIsReminder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsReminder);
            // Any nonzero stored value counts as true, which matches the 1 or 0 the adapters
            // write.
            _tmpIsReminder = _tmp != 0;
            final Integer _tmpUserId;
            // userId is checked for NULL before it is read, so a NULL comes back as null instead
            // of a number. This keeps the value that the binder wrote.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final int _tmpAuthority;
            _tmpAuthority = _cursor.getInt(_cursorIndexOfAuthority);
            final ReminderGroupUserInfo[] _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
            // The stored text is turned back into the users array by the same converter the write
            // path uses.
            _tmpUsers = ReminderGroupUserInfosConverter.toReminderGroupUserInfos(_tmp_1);
            // Values are passed by position, so their order must match the ReminderGroup
            // constructor's parameter order.
            _item = new ReminderGroup(_tmpLocalId,_tmpId,_tmpCreateUserId,_tmpCreateUserNick,_tmpName,_tmpColor,_tmpIsReminder,_tmpUserId,_tmpReminderGroupId,_tmpAuthority,_tmpUsers);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query run even when mapping throws. A failed read
          // therefore neither keeps the cursor open nor keeps the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Looks up a group by owner and by the reminderGroupId column. Returns null when no row matches.
  // If several rows match, only the first one the cursor yields is used.
  @Override
  public Object get(final int userId, final int reminderGroupId, final Continuation<? super ReminderGroup> continuation) {
    final String _sql = "SELECT * FROM reminder_groups WHERE userId=? AND reminderGroupId=?";
    // Both arguments are bound before the callable runs: slot 1 takes userId and slot 2 takes
    // reminderGroupId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    _statement.bindLong(2, reminderGroupId);
    return CoroutinesRoom.execute(__db, false, new Callable<ReminderGroup>() {
      @Override
      public ReminderGroup call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
          final int _cursorIndexOfCreateUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserNick");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIsReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "isReminder");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "authority");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final ReminderGroup _result;
          // moveToFirst returns false when no row matched, and that leads to the null result
          // below.
          if (_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getInt(_cursorIndexOfCreateUserId);
            final String _tmpCreateUserNick;
            _tmpCreateUserNick = _cursor.getString(_cursorIndexOfCreateUserNick);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final boolean _tmpIsReminder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsReminder);
            _tmpIsReminder = _tmp != 0;
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final int _tmpAuthority;
            _tmpAuthority = _cursor.getInt(_cursorIndexOfAuthority);
            final ReminderGroupUserInfo[] _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
            _tmpUsers = ReminderGroupUserInfosConverter.toReminderGroupUserInfos(_tmp_1);
            _result = new ReminderGroup(_tmpLocalId,_tmpId,_tmpCreateUserId,_tmpCreateUserNick,_tmpName,_tmpColor,_tmpIsReminder,_tmpUserId,_tmpReminderGroupId,_tmpAuthority,_tmpUsers);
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

  // Same shape as get, but the second argument is compared with the id column, not
  // reminderGroupId. For example, get(5, 12) finds a row with userId 5 and reminderGroupId 12,
  // while this method called with 5 and 12 finds a row with userId 5 and id 12.
  @Override
  public Object getByUserReminderGroupId(final int userId, final int userReminderGroupId, final Continuation<? super ReminderGroup> continuation) {
    final String _sql = "SELECT * FROM reminder_groups WHERE userId=? AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    // userReminderGroupId fills the id placeholder in slot 2.
    _statement.bindLong(2, userReminderGroupId);
    return CoroutinesRoom.execute(__db, false, new Callable<ReminderGroup>() {
      @Override
      public ReminderGroup call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
          final int _cursorIndexOfCreateUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserNick");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIsReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "isReminder");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "authority");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final ReminderGroup _result;
          // No matching row gives null. With several matches, the first row the cursor yields
          // wins.
          if (_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getInt(_cursorIndexOfCreateUserId);
            final String _tmpCreateUserNick;
            _tmpCreateUserNick = _cursor.getString(_cursorIndexOfCreateUserNick);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final boolean _tmpIsReminder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsReminder);
            _tmpIsReminder = _tmp != 0;
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final int _tmpAuthority;
            _tmpAuthority = _cursor.getInt(_cursorIndexOfAuthority);
            final ReminderGroupUserInfo[] _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
            _tmpUsers = ReminderGroupUserInfosConverter.toReminderGroupUserInfos(_tmp_1);
            _result = new ReminderGroup(_tmpLocalId,_tmpId,_tmpCreateUserId,_tmpCreateUserNick,_tmpName,_tmpColor,_tmpIsReminder,_tmpUserId,_tmpReminderGroupId,_tmpAuthority,_tmpUsers);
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

  // Same mapping as getAll, limited to rows whose userId equals the argument; rows with a NULL
  // userId never appear. A user with no rows gets an empty array.
  @Override
  public Object getAllByUserId(final int userId, final Continuation<? super ReminderGroup[]> continuation) {
    final String _sql = "SELECT * FROM reminder_groups WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    return CoroutinesRoom.execute(__db, false, new Callable<ReminderGroup[]>() {
      @Override
      public ReminderGroup[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
          final int _cursorIndexOfCreateUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserNick");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIsReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "isReminder");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "authority");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          // Sized from the filtered row count, so the array holds only this user's rows.
          final ReminderGroup[] _result = new ReminderGroup[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final ReminderGroup _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getInt(_cursorIndexOfCreateUserId);
            final String _tmpCreateUserNick;
            _tmpCreateUserNick = _cursor.getString(_cursorIndexOfCreateUserNick);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final boolean _tmpIsReminder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsReminder);
            _tmpIsReminder = _tmp != 0;
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final int _tmpAuthority;
            _tmpAuthority = _cursor.getInt(_cursorIndexOfAuthority);
            final ReminderGroupUserInfo[] _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
            _tmpUsers = ReminderGroupUserInfosConverter.toReminderGroupUserInfos(_tmp_1);
            _item = new ReminderGroup(_tmpLocalId,_tmpId,_tmpCreateUserId,_tmpCreateUserNick,_tmpName,_tmpColor,_tmpIsReminder,_tmpUserId,_tmpReminderGroupId,_tmpAuthority,_tmpUsers);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Inserts all items inside one transaction. For example, if the second of three items clashes
  // with an existing localId, OR ABORT throws on it and setTransactionSuccessful is skipped.
  // endTransaction then rolls back the first insert too, so no item is kept.
  @Override
  public Object insertAll(final ReminderGroup[] entities, final Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom that this work is a transaction, unlike the false that
    // the reads pass.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfReminderGroup.insert(entities);
          // Only this mark lets endTransaction commit. An exception before it leaves the mark
          // unset, and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same as insertAll for a single item. A localId of 0 lets the table assign a new key, while a
  // nonzero localId that is already present makes the call throw.
  @Override
  public Object insert(final ReminderGroup entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfReminderGroup.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every row owned by userId in one statement. Zero matches is not an error, and the
  // count that executeUpdateDelete returns is dropped.
  @Override
  public Object clearByUserId(final int userId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts and released only
        // after endTransaction in the finally block. It is therefore returned for reuse on both
        // success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByUserId.acquire();
        _stmt.bindLong(1, userId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByUserId.release(_stmt);
        }
      }
    }, continuation);
  }

  // handleMultiple runs the update once per item inside one transaction, so an ABORT on any item
  // also undoes the updates made before it. Items whose localId matches no row change nothing and
  // raise no error.
  @Override
  public Object updateAll(final ReminderGroup[] entities, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfReminderGroup.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates the row keyed by the item's localId. The count that handle returns is dropped, so the
  // caller cannot tell when no row matched.
  @Override
  public Object update(final ReminderGroup entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfReminderGroup.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the row whose localId equals the item's; the other fields need not match. If no row
  // matches, nothing is deleted and no error is raised.
  @Override
  public Object delete(final ReminderGroup reminderGroup, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfReminderGroup.handle(reminderGroup);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
