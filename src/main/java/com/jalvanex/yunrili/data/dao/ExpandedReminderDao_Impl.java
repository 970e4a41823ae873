/*
 * Maps ExpandedReminder objects to and from rows of the expanded_reminders table through Room,
 * exposing each operation as a suspending call that takes a Continuation and hands its work to
 * CoroutinesRoom.execute. Writes go through helpers built once in the constructor: an insertion
 * adapter, an update adapter and shared delete statements. Each write runs inside a begin,
 * setTransactionSuccessful, end sequence, so an exception leaves no partial change. Reads acquire
 * a RoomSQLiteQuery, bind parameters, walk the cursor and rebuild each entity column by column,
 * converting times, reminder items and repeat rules through the three converter classes. The bind
 * order in every write must match the column list in its SQL text.
 */
package com.jalvanex.yunrili.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder;
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminderItem;
import com.jalvanex.yunrili.data.bean.reminders.Reminder;
import com.jalvanex.yunrili.data.converters.DateTimeConverter;
import com.jalvanex.yunrili.data.converters.ExpandedReminderItemsConverter;
import com.jalvanex.yunrili.data.converters.RepeatConverter;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Implements ExpandedReminderDao against one RoomDatabase. Every field is final and set in the
 * constructor, so one instance serves every call for as long as it is kept.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExpandedReminderDao_Impl implements ExpandedReminderDao {
  // The database every statement and query here runs against, and the owner of the transactions
  // opened by each write method.
  private final RoomDatabase __db;

  // Supplies the INSERT text and its binding code; insert and insertAll both use it.
  private final EntityInsertionAdapter<ExpandedReminder> __insertionAdapterOfExpandedReminder;

  // Supplies the UPDATE keyed on id and its binding code; only update uses it.
  private final EntityDeletionOrUpdateAdapter<ExpandedReminder> __updateAdapterOfExpandedReminder;

  // Reusable DELETE filtered by reminderId. clearExpandedRemindersById acquires it and releases it
  // around each call, so the statement is shared rather than rebuilt from text every time.
  private final SharedSQLiteStatement __preparedStmtOfClearExpandedRemindersById;

  // Whole-table DELETE used by the no-argument clearAll.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // DELETE scoped to one localUserId, used by the clearAll(int) overload; the _1 suffix only keeps
  // it apart from the no-argument version's statement.
  private final SharedSQLiteStatement __preparedStmtOfClearAll_1;

  // The anonymous classes here only provide SQL text and binding code. The statements run later,
  // when the DAO methods call insert, handle or acquire on them.
  public ExpandedReminderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExpandedReminder = new EntityInsertionAdapter<ExpandedReminder>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The fourteen columns are listed in the same order as bind indices 1 to 14 below.
        // nullif(?, 0) sends an id of 0 as NULL, so for an INTEGER PRIMARY KEY column SQLite picks
        // a fresh rowid instead of storing 0. OR ABORT makes a constraint conflict, such as a
        // duplicate id, throw; the calling method's transaction is then never marked successful.
        return "INSERT OR ABORT INTO `expanded_reminders` (`id`,`startTime`,`firstReminderTime`,`reminds`,`reminderId`,`groupId`,`reminderType`,`place`,`title`,`repeat`,`remarks`,`times`,`hasMore`,`localUserId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExpandedReminder entity) {
        // Index 1 gets the raw id. The nullif in the SQL, not this line, decides whether 0 becomes
        // NULL.
        statement.bindLong(1, entity.getId());
        // Times are stored as the Long that DateTimeConverter produces. When it yields null the
        // column gets SQL NULL, and the readers below turn that back into a null Long before
        // calling toDateTime.
        final Long _tmp = DateTimeConverter.fromDateTime(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        final Long _tmp_1 = DateTimeConverter.fromDateTime(entity.getFirstReminderTime());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_1);
        }
        // The reminder item array is flattened into one string column; a null result from the
        // converter is stored as NULL.
        final String _tmp_2 = ExpandedReminderItemsConverter.fromExpandedReminderItems(entity.getReminds());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        // reminderId, groupId and reminderType are bound without a null check, unlike the text and
        // converted columns.
        statement.bindLong(5, entity.getReminderId());
        statement.bindLong(6, entity.getGroupId());
        statement.bindLong(7, entity.getReminderType());
        // Optional text fields: a null string is written as SQL NULL, never as an empty string.
        if (entity.getPlace() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPlace());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTitle());
        }
        // The repeat rule is serialized to text by RepeatConverter, with a null result mapped to
        // NULL.
        final String _tmp_3 = RepeatConverter.fromRepeat(entity.getRepeat());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_3);
        }
        if (entity.getRemarks() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRemarks());
        }
        statement.bindLong(12, entity.getTimes());
        // SQLite has no boolean type, so hasMore is stored as 1 or 0. Readers treat any non-zero
        // value as true, and getFinished selects the 0 rows.
        final int _tmp_4 = entity.getHasMore() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        // localUserId is the column that clearAll(int) and getAll(int) filter on.
        statement.bindLong(14, entity.getLocalUserId());
      }
    };
    this.__updateAdapterOfExpandedReminder = new EntityDeletionOrUpdateAdapter<ExpandedReminder>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten. The trailing WHERE id = ? makes fifteen
        // parameters, so the id is bound twice. OR ABORT throws on a constraint conflict instead
        // of skipping the row.
        return "UPDATE OR ABORT `expanded_reminders` SET `id` = ?,`startTime` = ?,`firstReminderTime` = ?,`reminds` = ?,`reminderId` = ?,`groupId` = ?,`reminderType` = ?,`place` = ?,`title` = ?,`repeat` = ?,`remarks` = ?,`times` = ?,`hasMore` = ?,`localUserId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExpandedReminder entity) {
        // Parameter 1 sets the id column itself. Because parameter 15 binds the same value, the
        // matched row keeps its id.
        statement.bindLong(1, entity.getId());
        final Long _tmp = DateTimeConverter.fromDateTime(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        final Long _tmp_1 = DateTimeConverter.fromDateTime(entity.getFirstReminderTime());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_1);
        }
        final String _tmp_2 = ExpandedReminderItemsConverter.fromExpandedReminderItems(entity.getReminds());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        statement.bindLong(5, entity.getReminderId());
        statement.bindLong(6, entity.getGroupId());
        statement.bindLong(7, entity.getReminderType());
        if (entity.getPlace() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPlace());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTitle());
        }
        final String _tmp_3 = RepeatConverter.fromRepeat(entity.getRepeat());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_3);
        }
        if (entity.getRemarks() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRemarks());
        }
        statement.bindLong(12, entity.getTimes());
        final int _tmp_4 = entity.getHasMore() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        statement.bindLong(14, entity.getLocalUserId());
        // Parameter 15 belongs to the WHERE clause and picks the row to overwrite. If no row has
        // this id, the statement changes nothing and raises no error.
        statement.bindLong(15, entity.getId());
      }
    };
    this.__preparedStmtOfClearExpandedRemindersById = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Matches every row with the given reminderId, however many there are.
        final String _query = "DELETE FROM expanded_reminders WHERE reminderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM expanded_reminders";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll_1 = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Only the rows of one local user match; rows of other users are kept.
        final String _query = "DELETE FROM expanded_reminders WHERE localUserId=?";
        return _query;
      }
    };
  }

  // Runs the insert on Room's transaction path (the true flag) and resumes the continuation with
  // Unit when done. If the adapter's insert throws, setTransactionSuccessful is skipped and
  // endTransaction rolls the change back.
  @Override
  public final Object insert(final ExpandedReminder expandedReminder,
      final Continuation<? super Unit> $completion) {
    // The returned Object is what CoroutinesRoom.execute produces for this continuation. The Unit
    // from call is the value the suspending caller finally receives.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfExpandedReminder.insert(expandedReminder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // All elements share one transaction, so the batch is all-or-nothing. With OR ABORT, a conflict
  // on the third of five entities throws, setTransactionSuccessful never runs, and the first two
  // inserts are rolled back as well.
  @Override
  public final Object insertAll(final ExpandedReminder[] expandedReminders,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array goes to the adapter in one call, so every row reuses the same INSERT
          // text and binding code.
          __insertionAdapterOfExpandedReminder.insert(expandedReminders);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the stored row whose id matches the entity's id. Its fields are bound by the update
  // adapter above.
  @Override
  public final Object update(final ExpandedReminder expandedReminder,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity and runs the UPDATE. The affected-row count is discarded, so
          // the caller cannot tell whether a row with that id existed.
          __updateAdapterOfExpandedReminder.handle(expandedReminder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Resolves to the number of rows the DELETE removed: 3 when three rows carry this reminderId, 0
  // when none do.
  @Override
  public final Object clearExpandedRemindersById(final int reminderId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired before the transaction and released in the finally
        // after endTransaction. It is therefore returned whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearExpandedRemindersById.acquire();
        int _argIndex = 1;
        // Index 1 is the only parameter; the int reminderId is widened to long for bindLong.
        _stmt.bindLong(_argIndex, reminderId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete reports the affected-row count, which becomes the Integer the
          // caller receives.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearExpandedRemindersById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties the table for every user. The deleted-row count is dropped and the caller gets Unit.
  @Override
  public final Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes only rows whose localUserId matches and leaves other users' rows in place. Like the
  // no-argument version, it returns Unit, not a count.
  @Override
  public final Object clearAll(final int localUserId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll_1.acquire();
        int _argIndex = 1;
        // The user id is bound on each acquire, because the shared statement is reused across
        // calls with different ids.
        _stmt.bindLong(_argIndex, localUserId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll_1.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads pass false to CoroutinesRoom.execute, so no transaction is opened here. The query object
  // is released in the callable's finally, so it goes back to Room only after the callable has
  // actually run.
  @Override
  public final Object getAll(final Continuation<? super ExpandedReminder[]> $completion) {
    final String _sql = "SELECT * FROM expanded_reminders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<ExpandedReminder[]>() {
      @Override
      public ExpandedReminder[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so the per-row reads use
          // fixed indices. A missing column throws instead of yielding mismatched data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfFirstReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstReminderTime");
          final int _cursorIndexOfReminds = CursorUtil.getColumnIndexOrThrow(_cursor, "reminds");
          final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          // The array is sized from the cursor's row count and filled in cursor order through
          // _index. An empty table gives a zero-length array, never null.
          final ExpandedReminder[] _result = new ExpandedReminder[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final DateTime _tmpStartTime;
            final Long _tmp;
            // isNull is checked first so that a NULL column reaches toDateTime as a null Long, not
            // as whatever number getLong would report for it.
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpFirstReminderTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirstReminderTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFirstReminderTime);
            }
            _tmpFirstReminderTime = DateTimeConverter.toDateTime(_tmp_1);
            final ExpandedReminderItem[] _tmpReminds;
            final String _tmp_2;
            // The stored text goes to the converter as read, with no isNull check here, so the
            // converter alone decides what a NULL column becomes.
            _tmp_2 = _cursor.getString(_cursorIndexOfReminds);
            _tmpReminds = ExpandedReminderItemsConverter.toExpandedReminderItems(_tmp_2);
            final int _tmpReminderId;
            _tmpReminderId = _cursor.getInt(_cursorIndexOfReminderId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRepeat);
            // The repeat text is parsed back by RepeatConverter, the inverse of the fromRepeat
            // call used when binding.
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_3);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpTimes;
            _tmpTimes = _cursor.getInt(_cursorIndexOfTimes);
            final boolean _tmpHasMore;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMore);
            // Any non-zero stored value counts as true, so the 1 written by the adapters reads
            // back as true.
            _tmpHasMore = _tmp_4 != 0;
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            // Constructor arguments follow the table's column order. Swapping two int values such
            // as reminderId and groupId would compile but mix up the fields.
            _result[_index] = new ExpandedReminder(_tmpId,_tmpStartTime,_tmpFirstReminderTime,_tmpReminds,_tmpReminderId,_tmpGroupId,_tmpReminderType,_tmpPlace,_tmpTitle,_tmpRepeat,_tmpRemarks,_tmpTimes,_tmpHasMore,_tmpLocalUserId);
            _index++;
          }
          return _result;
        } finally {
          // The cursor is closed first and the query released afterwards, on both normal return
          // and exception.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Maps rows the same way as getAll(). The user id is bound when this method is called, before
  // the callable is scheduled, so the query already carries it when it runs.
  @Override
  public final Object getAll(final int localUserId,
      final Continuation<? super ExpandedReminder[]> $completion) {
    final String _sql = "SELECT * FROM expanded_reminders WHERE localUserId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    return CoroutinesRoom.execute(__db, false, new Callable<ExpandedReminder[]>() {
      @Override
      public ExpandedReminder[] call() throws Exception {
        // The WHERE clause filters in SQL, so rows of other users never reach the cursor or the
        // array.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfFirstReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstReminderTime");
          final int _cursorIndexOfReminds = CursorUtil.getColumnIndexOrThrow(_cursor, "reminds");
          final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final ExpandedReminder[] _result = new ExpandedReminder[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpFirstReminderTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirstReminderTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFirstReminderTime);
            }
            _tmpFirstReminderTime = DateTimeConverter.toDateTime(_tmp_1);
            final ExpandedReminderItem[] _tmpReminds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfReminds);
            _tmpReminds = ExpandedReminderItemsConverter.toExpandedReminderItems(_tmp_2);
            final int _tmpReminderId;
            _tmpReminderId = _cursor.getInt(_cursorIndexOfReminderId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_3);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpTimes;
            _tmpTimes = _cursor.getInt(_cursorIndexOfTimes);
            final boolean _tmpHasMore;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMore);
            _tmpHasMore = _tmp_4 != 0;
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            _result[_index] = new ExpandedReminder(_tmpId,_tmpStartTime,_tmpFirstReminderTime,_tmpReminds,_tmpReminderId,_tmpGroupId,_tmpReminderType,_tmpPlace,_tmpTitle,_tmpRepeat,_tmpRemarks,_tmpTimes,_tmpHasMore,_tmpLocalUserId);
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row for one reminderId in whatever order SQLite yields them, since the query has
  // no ORDER BY. An unknown id gives an empty array.
  @Override
  public final Object getExpandedRemindersById(final int reminderId,
      final Continuation<? super ExpandedReminder[]> $completion) {
    final String _sql = "SELECT * FROM expanded_reminders WHERE reminderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reminderId);
    return CoroutinesRoom.execute(__db, false, new Callable<ExpandedReminder[]>() {
      @Override
      public ExpandedReminder[] call() throws Exception {
        // The query runs once with the reminderId bound before scheduling, and the result array is
        // sized from the filtered row count.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfFirstReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstReminderTime");
          final int _cursorIndexOfReminds = CursorUtil.getColumnIndexOrThrow(_cursor, "reminds");
          final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final ExpandedReminder[] _result = new ExpandedReminder[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpFirstReminderTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirstReminderTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFirstReminderTime);
            }
            _tmpFirstReminderTime = DateTimeConverter.toDateTime(_tmp_1);
            final ExpandedReminderItem[] _tmpReminds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfReminds);
            _tmpReminds = ExpandedReminderItemsConverter.toExpandedReminderItems(_tmp_2);
            final int _tmpReminderId;
            _tmpReminderId = _cursor.getInt(_cursorIndexOfReminderId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_3);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpTimes;
            _tmpTimes = _cursor.getInt(_cursorIndexOfTimes);
            final boolean _tmpHasMore;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMore);
            _tmpHasMore = _tmp_4 != 0;
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            _result[_index] = new ExpandedReminder(_tmpId,_tmpStartTime,_tmpFirstReminderTime,_tmpReminds,_tmpReminderId,_tmpGroupId,_tmpReminderType,_tmpPlace,_tmpTitle,_tmpRepeat,_tmpRemarks,_tmpTimes,_tmpHasMore,_tmpLocalUserId);
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // ORDER BY startTime DESC LIMIT 1 picks the row with the greatest stored start time: for rows
  // with startTime 100, 300 and 200, the 300 row is returned. SQLite sorts NULL below every
  // number, so a row with a NULL startTime is returned only when no matching row has a time.
  @Override
  public final Object getLastById(final int reminderId,
      final Continuation<? super ExpandedReminder> $completion) {
    final String _sql = "SELECT * FROM expanded_reminders WHERE reminderId = ? ORDER BY startTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reminderId);
    return CoroutinesRoom.execute(__db, false, new Callable<ExpandedReminder>() {
      @Override
      public ExpandedReminder call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Even with at most one row, every column index is resolved by name before that row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfFirstReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstReminderTime");
          final int _cursorIndexOfReminds = CursorUtil.getColumnIndexOrThrow(_cursor, "reminds");
          final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final ExpandedReminder _result;
          // moveToFirst fails on an empty result. That is how an unknown reminderId resolves to
          // null instead of throwing.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpFirstReminderTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirstReminderTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFirstReminderTime);
            }
            _tmpFirstReminderTime = DateTimeConverter.toDateTime(_tmp_1);
            final ExpandedReminderItem[] _tmpReminds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfReminds);
            _tmpReminds = ExpandedReminderItemsConverter.toExpandedReminderItems(_tmp_2);
            final int _tmpReminderId;
            _tmpReminderId = _cursor.getInt(_cursorIndexOfReminderId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_3);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpTimes;
            _tmpTimes = _cursor.getInt(_cursorIndexOfTimes);
            final boolean _tmpHasMore;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMore);
            _tmpHasMore = _tmp_4 != 0;
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            _result = new ExpandedReminder(_tmpId,_tmpStartTime,_tmpFirstReminderTime,_tmpReminds,_tmpReminderId,_tmpGroupId,_tmpReminderType,_tmpPlace,_tmpTitle,_tmpRepeat,_tmpRemarks,_tmpTimes,_tmpHasMore,_tmpLocalUserId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Builds SQL whose placeholder count depends on reminderIds.length, so unlike the other queries
  // its text cannot be fixed in advance.
  @Override
  public final Object getInRangeByIds(final int[] reminderIds, final long dateFrom, final long dateTo,
      final Continuation<? super ExpandedReminder[]> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM expanded_reminders WHERE reminderId in (");
    final int _inputSize = reminderIds.length;
    // For three ids the finished text reads reminderId in (?,?,?) AND startTime > ? AND startTime
    // < ?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND startTime > ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND startTime < ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One placeholder per id plus the two bounds: with 3 ids, _argCount is 1 + 3 + 1 = 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids take indices 1 to n in array order: for ids {7, 9, 12}, index 1 is 7 and index 3 is 12.
    // A repeated id does not duplicate rows, because IN only tests membership.
    for (int _item : reminderIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // After the loop _argIndex already equals n + 1. Recomputing it places the bounds explicitly:
    // dateFrom at 4 and dateTo at 5 when n is 3.
    _argIndex = 1 + _inputSize;
    // Both comparisons are strict, so a row whose startTime equals dateFrom or dateTo is excluded.
    // The bounds must be in the long form that DateTimeConverter.fromDateTime stores. A NULL
    // startTime fails both comparisons and is never returned.
    _statement.bindLong(_argIndex, dateFrom);
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, dateTo);
    return CoroutinesRoom.execute(__db, false, new Callable<ExpandedReminder[]>() {
      @Override
      public ExpandedReminder[] call() throws Exception {
        // The statement was fully bound on the calling side, so this callable only executes it and
        // releases it afterwards.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfFirstReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstReminderTime");
          final int _cursorIndexOfReminds = CursorUtil.getColumnIndexOrThrow(_cursor, "reminds");
          final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final ExpandedReminder[] _result = new ExpandedReminder[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpFirstReminderTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirstReminderTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFirstReminderTime);
            }
            _tmpFirstReminderTime = DateTimeConverter.toDateTime(_tmp_1);
            final ExpandedReminderItem[] _tmpReminds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfReminds);
            _tmpReminds = ExpandedReminderItemsConverter.toExpandedReminderItems(_tmp_2);
            final int _tmpReminderId;
            _tmpReminderId = _cursor.getInt(_cursorIndexOfReminderId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_3);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpTimes;
            _tmpTimes = _cursor.getInt(_cursorIndexOfTimes);
            final boolean _tmpHasMore;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMore);
            _tmpHasMore = _tmp_4 != 0;
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            _result[_index] = new ExpandedReminder(_tmpId,_tmpStartTime,_tmpFirstReminderTime,_tmpReminds,_tmpReminderId,_tmpGroupId,_tmpReminderType,_tmpPlace,_tmpTitle,_tmpRepeat,_tmpRemarks,_tmpTimes,_tmpHasMore,_tmpLocalUserId);
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Selects rows stored with hasMore false across all users and reminders, since no other filter
  // applies.
  @Override
  public final Object getFinished(final Continuation<? super ExpandedReminder[]> $completion) {
    // Only the exact value 0 matches. The adapters write only 0 or 1, so this covers every row
    // whose hasMore was false at its last insert or update.
    final String _sql = "SELECT * FROM expanded_reminders WHERE hasMore = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<ExpandedReminder[]>() {
      @Override
      public ExpandedReminder[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfFirstReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstReminderTime");
          final int _cursorIndexOfReminds = CursorUtil.getColumnIndexOrThrow(_cursor, "reminds");
          final int _cursorIndexOfReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final ExpandedReminder[] _result = new ExpandedReminder[_cursor.getCount()];
          int _index = 0;
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpFirstReminderTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFirstReminderTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFirstReminderTime);
            }
            _tmpFirstReminderTime = DateTimeConverter.toDateTime(_tmp_1);
            final ExpandedReminderItem[] _tmpReminds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfReminds);
            _tmpReminds = ExpandedReminderItemsConverter.toExpandedReminderItems(_tmp_2);
            final int _tmpReminderId;
            _tmpReminderId = _cursor.getInt(_cursorIndexOfReminderId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_3);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpTimes;
            _tmpTimes = _cursor.getInt(_cursorIndexOfTimes);
            final boolean _tmpHasMore;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMore);
            _tmpHasMore = _tmp_4 != 0;
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            _result[_index] = new ExpandedReminder(_tmpId,_tmpStartTime,_tmpFirstReminderTime,_tmpReminds,_tmpReminderId,_tmpGroupId,_tmpReminderType,_tmpPlace,_tmpTitle,_tmpRepeat,_tmpRemarks,_tmpTimes,_tmpHasMore,_tmpLocalUserId);
            _index++;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes all rows whose reminderId appears in ids and resolves to the total removed. For
  // example, ids {4, 9} with three rows for 4 and none for 9 gives 3.
  @Override
  public final Object clearExpandedRemindersByIds(final int[] ids,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Unlike the fixed deletes, this statement is built and compiled inside the callable on
        // every call. Its placeholder count follows ids.length, so no shared statement can hold
        // it.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM expanded_reminders WHERE reminderId in (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in array order starting at index 1, one per placeholder appended above.
        for (int _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Compiling and binding happen before the transaction opens. Only the execution is inside
        // it, and it is rolled back if executeUpdateDelete throws.
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
