/*
 * Stores and loads Reminder rows in the SQLite table reminders through Room. Each operation is a
 * Kotlin suspend function: it takes a Continuation and returns whatever CoroutinesRoom.execute
 * returns, and the caller resumes with the callable's result. Writes use entity adapters or shared
 * prepared statements built once in the constructor, and each write runs between beginTransaction
 * and endTransaction so it commits whole or not at all. Reads bind their arguments, open a cursor,
 * find columns by name and rebuild each Reminder field by field. DateTime, int[] and Repeat
 * columns go back through the three converter classes, and array arguments get one placeholder per
 * element in SQL built per call.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvanex.yunrili.data.bean.reminders.Reminder;
import com.jalvanex.yunrili.data.converters.DateTimeConverter;
import com.jalvanex.yunrili.data.converters.IntArrayConverter;
import com.jalvanex.yunrili.data.converters.RepeatConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

/**
 * Room implementation of ReminderDao over a single table, with every member sharing the one
 * RoomDatabase passed to the constructor. The 27 reminder columns appear in the same order in four
 * places: the insert and update SQL, the three bind methods, and the Reminder constructor call of
 * every read. A column added to the entity must be added in each of those places at the matching
 * position, or values land in the wrong columns.
 */
public final class ReminderDao_Impl implements ReminderDao {
  /**
   * The database that every adapter, shared statement and query is tied to. It supplies
   * transactions, statement compilation and query execution, and it is handed to
   * CoroutinesRoom.execute so Room can choose where each callable runs.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose statement replaces a conflicting row. Only the array form of insert uses
   * it, so a bulk insert overwrites rows that already exist instead of failing.
   */
  private final EntityInsertionAdapter<Reminder> __insertionAdapterOfReminder;

  /**
   * Insert adapter whose statement aborts on a conflicting row. Only the single-reminder insert
   * uses it, so inserting one reminder over an existing key raises an error instead of
   * overwriting.
   */
  private final EntityInsertionAdapter<Reminder> __insertionAdapterOfReminder_1;

  /**
   * Deletes by localId alone and backs delete(Reminder), so the other fields of the passed object
   * never take part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<Reminder> __deletionAdapterOfReminder;

  /**
   * Rewrites every column of the row whose localId matches. Both update overloads use it, the
   * single one through handle and the array one through handleMultiple.
   */
  private final EntityDeletionOrUpdateAdapter<Reminder> __updateAdapterOfReminder;

  /**
   * Shared statement for deleteByGroupId. A SharedSQLiteStatement hands out one compiled statement
   * at a time and must get it back through release before the next caller can reuse the same
   * compiled copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  /**
   * Shared statement for deleteCache. It has no placeholders, so callers execute it without
   * binding anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCache;

  /**
   * Shared statement for deleteByLocalId, which deletes by the local key without needing a whole
   * Reminder object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalId;

  /**
   * Shared statement for deleteAllLocal. Like the cache delete it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocal;

  /**
   * Only builds the adapter and statement objects; none of them touches the database yet, because
   * their SQL is compiled when a method first uses or acquires them. Every statement prepared here
   * has a fixed shape. Any statement whose placeholder count depends on an array argument is
   * assembled inside its own method instead, since it cannot be compiled ahead of time.
   */
  public ReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter with REPLACE semantics. When the new row collides with an existing row on a
    // primary key or unique constraint, SQLite deletes the old row and writes this one. The stored
    // values then become exactly those of the Reminder passed in, including nulls that overwrite
    // earlier non-null values.
    this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // The first value goes through nullif(?, 0), which yields NULL when the bound localId is 0
        // and the number itself otherwise. The 26 remaining placeholders map one-to-one, in order,
        // to the column list. bind below fills positions 1 to 27 in that same order.
        return "INSERT OR REPLACE INTO `reminders` (`localId`,`id`,`userId`,`localUserId`,`userNick`,`reminderGroupId`,`title`,`startTime`,`endTime`,`lunarCalendar`,`remind`,`todoLastFinishTime`,`place`,`remarks`,`reminderType`,`localCreateTime`,`lastUpdateUserId`,`lastUpdateTime`,`isDeleted`,`timeZone`,`allDay`,`repeat`,`sourceCalendarName`,`sourceCalendarReminderId`,`firstDayOfWeek`,`realFirstRepeatStartTime`,`realReminderUntilTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // localId is bound unchanged; the nullif in the SQL decides what reaches the column.
        // Example: a new Reminder with localId 0 stores NULL, which SQLite turns into a fresh
        // rowid if localId is the integer primary key. A Reminder read back with localId 42 writes
        // 42 and, under REPLACE, overwrites the existing row 42.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getLocalUserId());
        // Nullable text columns take bindNull for a null value because bindString rejects null.
        // The same check guards every String field in this method, so a null Kotlin property
        // becomes a NULL column rather than an error.
        if (value.getUserNick() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserNick());
        }
        // reminderGroupId is a plain int bound without a null check. deleteByGroupId,
        // deleteByNotInGroupIds and the group-filtered list read later select rows by exactly this
        // number.
        stmt.bindLong(6, value.getReminderGroupId());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        // SQLite has no date type, so a DateTime is stored as the Long that
        // DateTimeConverter.fromDateTime returns. Whenever the converter returns null the column
        // gets SQL NULL, and the read methods pass that NULL back to toDateTime as a null.
        final Long _tmp = DateTimeConverter.fromDateTime(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1 = DateTimeConverter.fromDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        // Booleans are stored as 1 for true and 0 for false. Reads treat any nonzero value as
        // true, so the pair round-trips, and a value written some other way, such as 2, still
        // reads as true.
        final int _tmp_2 = value.getLunarCalendar() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        // The remind array is stored as the text IntArrayConverter.fromIntArray produces. The
        // reads hand that text back to IntArrayConverter.toIntArray, so both directions of the
        // converter must agree on one format, or stored reminders come back altered.
        final String _tmp_3 = IntArrayConverter.fromIntArray(value.getRemind());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final Long _tmp_4 = DateTimeConverter.fromDateTime(value.getTodoLastFinishTime());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        if (value.getPlace() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPlace());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRemarks());
        }
        // reminderType is stored as a plain integer. The reminderType IN filters in the list
        // queries compare against exactly this value, so changing how it is bound would change
        // which rows those filters return.
        stmt.bindLong(15, value.getReminderType());
        final Long _tmp_5 = DateTimeConverter.fromDateTime(value.getLocalCreateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_5);
        }
        stmt.bindLong(17, value.getLastUpdateUserId());
        final Long _tmp_6 = DateTimeConverter.fromDateTime(value.getLastUpdateTime());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        // isDeleted is kept as a column flag, and no query in this class filters on it. Rows
        // flagged 1 still come back from every read, and only the delete methods remove rows from
        // the table.
        final int _tmp_7 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        if (value.getTimeZone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTimeZone());
        }
        final int _tmp_8 = value.getAllDay() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        // The Repeat value is stored as the string RepeatConverter.fromRepeat returns, and a null
        // result becomes NULL. Reads give the column text, possibly null, to
        // RepeatConverter.toRepeat.
        final String _tmp_9 = RepeatConverter.fromRepeat(value.getRepeat());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        if (value.getSourceCalendarName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSourceCalendarName());
        }
        if (value.getSourceCalendarReminderId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSourceCalendarReminderId());
        }
        // firstDayOfWeek is a plain int bound with no range check, so any value the entity carries
        // is stored and read back unchanged.
        stmt.bindLong(25, value.getFirstDayOfWeek());
        final Long _tmp_10 = DateTimeConverter.fromDateTime(value.getRealFirstRepeatStartTime());
        if (_tmp_10 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_10);
        }
        final Long _tmp_11 = DateTimeConverter.fromDateTime(value.getRealReminderUntilTime());
        if (_tmp_11 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_11);
        }
      }
    };
    // Insert adapter with ABORT semantics. Its statement and bindings are otherwise the same as
    // the REPLACE adapter above, so only the conflict behaviour differs between insert(Reminder)
    // and insert(Reminder[]).
    this.__insertionAdapterOfReminder_1 = new EntityInsertionAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception and undo that
        // statement's changes. The enclosing insert then ends its transaction without marking it
        // successful, so nothing from the call is committed.
        return "INSERT OR ABORT INTO `reminders` (`localId`,`id`,`userId`,`localUserId`,`userNick`,`reminderGroupId`,`title`,`startTime`,`endTime`,`lunarCalendar`,`remind`,`todoLastFinishTime`,`place`,`remarks`,`reminderType`,`localCreateTime`,`lastUpdateUserId`,`lastUpdateTime`,`isDeleted`,`timeZone`,`allDay`,`repeat`,`sourceCalendarName`,`sourceCalendarReminderId`,`firstDayOfWeek`,`realFirstRepeatStartTime`,`realReminderUntilTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // The 27 positions must follow the column list in the SQL above. This bind method and its
        // two sibling adapters repeat the same order, so changing one without the others would
        // shift values into the wrong columns for only some kinds of write.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getLocalUserId());
        if (value.getUserNick() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserNick());
        }
        stmt.bindLong(6, value.getReminderGroupId());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        // Converting before binding means the column holds the converter's Long. That stored
        // number is what getBefore later compares its startTime argument against.
        final Long _tmp = DateTimeConverter.fromDateTime(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1 = DateTimeConverter.fromDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final int _tmp_2 = value.getLunarCalendar() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final String _tmp_3 = IntArrayConverter.fromIntArray(value.getRemind());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final Long _tmp_4 = DateTimeConverter.fromDateTime(value.getTodoLastFinishTime());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        if (value.getPlace() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPlace());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRemarks());
        }
        stmt.bindLong(15, value.getReminderType());
        final Long _tmp_5 = DateTimeConverter.fromDateTime(value.getLocalCreateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_5);
        }
        stmt.bindLong(17, value.getLastUpdateUserId());
        final Long _tmp_6 = DateTimeConverter.fromDateTime(value.getLastUpdateTime());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        final int _tmp_7 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        if (value.getTimeZone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTimeZone());
        }
        final int _tmp_8 = value.getAllDay() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        final String _tmp_9 = RepeatConverter.fromRepeat(value.getRepeat());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        if (value.getSourceCalendarName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSourceCalendarName());
        }
        if (value.getSourceCalendarReminderId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSourceCalendarReminderId());
        }
        stmt.bindLong(25, value.getFirstDayOfWeek());
        final Long _tmp_10 = DateTimeConverter.fromDateTime(value.getRealFirstRepeatStartTime());
        if (_tmp_10 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_10);
        }
        final Long _tmp_11 = DateTimeConverter.fromDateTime(value.getRealReminderUntilTime());
        if (_tmp_11 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_11);
        }
      }
    };
    // Deletion adapter that reads nothing but the Reminder's localId. The other fields of the
    // object passed to delete do not affect which row is removed.
    this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // Matches on localId only. A Reminder whose localId is 0 matches no row unless some stored
        // row really has localId 0.
        return "DELETE FROM `reminders` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // Example: deleting a Reminder with localId 7 and id 1001 removes the row whose localId is
        // 7, even if that row's stored id is not 1001.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    // Update adapter. It overwrites all 27 columns of the row whose localId equals the object's
    // localId, so fields left unset in the object overwrite stored values too.
    this.__updateAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // 28 placeholders: the first 27 set the columns in insert order, and the last one, in the
        // WHERE clause, selects the row. OR ABORT fails the statement if a new value breaks a
        // unique constraint. A localId that matches no row simply changes nothing.
        return "UPDATE OR ABORT `reminders` SET `localId` = ?,`id` = ?,`userId` = ?,`localUserId` = ?,`userNick` = ?,`reminderGroupId` = ?,`title` = ?,`startTime` = ?,`endTime` = ?,`lunarCalendar` = ?,`remind` = ?,`todoLastFinishTime` = ?,`place` = ?,`remarks` = ?,`reminderType` = ?,`localCreateTime` = ?,`lastUpdateUserId` = ?,`lastUpdateTime` = ?,`isDeleted` = ?,`timeZone` = ?,`allDay` = ?,`repeat` = ?,`sourceCalendarName` = ?,`sourceCalendarReminderId` = ?,`firstDayOfWeek` = ?,`realFirstRepeatStartTime` = ?,`realReminderUntilTime` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // Position 1 writes localId back to the row. It is the same value that the WHERE clause
        // matches at position 28, so the key stays put. Unlike the inserts, no nullif is applied
        // here, so localId is written as the plain number.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getLocalUserId());
        if (value.getUserNick() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserNick());
        }
        stmt.bindLong(6, value.getReminderGroupId());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        final Long _tmp = DateTimeConverter.fromDateTime(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1 = DateTimeConverter.fromDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final int _tmp_2 = value.getLunarCalendar() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final String _tmp_3 = IntArrayConverter.fromIntArray(value.getRemind());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final Long _tmp_4 = DateTimeConverter.fromDateTime(value.getTodoLastFinishTime());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        if (value.getPlace() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPlace());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRemarks());
        }
        stmt.bindLong(15, value.getReminderType());
        final Long _tmp_5 = DateTimeConverter.fromDateTime(value.getLocalCreateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_5);
        }
        stmt.bindLong(17, value.getLastUpdateUserId());
        final Long _tmp_6 = DateTimeConverter.fromDateTime(value.getLastUpdateTime());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_6);
        }
        final int _tmp_7 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        if (value.getTimeZone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTimeZone());
        }
        final int _tmp_8 = value.getAllDay() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        final String _tmp_9 = RepeatConverter.fromRepeat(value.getRepeat());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        if (value.getSourceCalendarName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSourceCalendarName());
        }
        if (value.getSourceCalendarReminderId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSourceCalendarReminderId());
        }
        stmt.bindLong(25, value.getFirstDayOfWeek());
        final Long _tmp_10 = DateTimeConverter.fromDateTime(value.getRealFirstRepeatStartTime());
        if (_tmp_10 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_10);
        }
        final Long _tmp_11 = DateTimeConverter.fromDateTime(value.getRealReminderUntilTime());
        if (_tmp_11 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_11);
        }
        // The WHERE localId is bound separately from position 1. Example: for a Reminder with
        // localId 12, positions 1 and 28 both receive 12, so row 12 is updated in place. A
        // Reminder with localId 0 updates only a row whose localId is 0.
        stmt.bindLong(28, value.getLocalId());
      }
    };
    // Deletes one reminder group of one local user. Both conditions must hold, so the same group
    // number under another localUserId is left alone.
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reminders WHERE localUserId=? AND reminderGroupId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose localUserId or userId is above 0. Example: of the rows
        // (localUserId 0, userId 0), (0, 5) and (3, 0), the last two go and the first stays. A row
        // with both values at or below 0 is never matched.
        final String _query = "DELETE FROM reminders WHERE localUserId > 0 OR userId > 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByLocalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows with this localId. Unlike delete(Reminder), it needs only the number,
        // not a whole object.
        final String _query = "DELETE FROM reminders WHERE localId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLocal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose localUserId is exactly 0. A row with localUserId 0 and userId above 0
        // matches both this statement and deleteCache. A negative localUserId matches neither
        // localUserId test.
        final String _query = "DELETE FROM reminders WHERE localUserId=0";
        return _query;
      }
    };
  }

  /**
   * Inserts every element in one transaction using the REPLACE adapter, so existing rows with the
   * same key are overwritten instead of failing the call. The Continuation parameter and Object
   * return are how a Kotlin suspend function appears to Java; the caller resumes with Unit once
   * the callable finishes.
   */
  @Override
  public Object insert(final Reminder[] reminders, final Continuation<? super Unit> continuation) {
    // The true argument tells CoroutinesRoom.execute that the callable is transactional. Room then
    // runs it on its transaction dispatcher, or in place if the database is already inside a
    // transaction. The suspend call completes with the callable's return value or rethrows its
    // exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction groups the per-element inserts. An exception from any element skips
        // setTransactionSuccessful, and endTransaction then rolls back the rows this call has
        // already written.
        __db.beginTransaction();
        try {
          // Binds and executes the REPLACE statement once per array element, in array order.
          // Example: two Reminders both with localId 5 leave only the second one stored, since the
          // second insert replaces the first. An empty array executes nothing and commits an empty
          // transaction.
          __insertionAdapterOfReminder.insert(reminders);
          // The success mark must come after the last write and before endTransaction. Anything
          // that throws earlier leaves the mark unset and so causes a rollback.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction sits in finally so it runs on success and on failure alike. It commits
          // when success was marked and rolls back otherwise; without it the database would stay
          // inside an open transaction.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Single-reminder insert using the ABORT adapter. Unlike the array overload, a key collision
   * raises an exception out of the suspend call rather than overwriting the stored row.
   */
  @Override
  public Object insert(final Reminder reminder, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint failure throws out of insert here. setTransactionSuccessful is then
          // skipped, and endTransaction in finally rolls the transaction back.
          __insertionAdapterOfReminder_1.insert(reminder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes the row matching the reminder's localId inside a transaction; the object's other
   * fields play no part.
   */
  @Override
  public Object delete(final Reminder reminder, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the localId and runs the DELETE. When no row matches it changes nothing
          // and the call still completes normally. The affected-row count handle returns is
          // discarded, so callers cannot tell whether anything was removed.
          __deletionAdapterOfReminder.handle(reminder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Rewrites the stored row that has the same localId, using every field of the given reminder.
   */
  @Override
  public Object update(final Reminder reminder, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle executes the UPDATE once. Zero matching rows is not an error, so updating a
          // reminder that was never stored does nothing at all rather than inserting it.
          __updateAdapterOfReminder.handle(reminder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Array form of update. All elements are written in one transaction, so a failure on any element
   * rolls back the elements already updated in the same call.
   */
  @Override
  public Object update(final Reminder[] reminders, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per element in array order. If two elements share
          // a localId, the later element's values are what remain in the row.
          __updateAdapterOfReminder.handleMultiple(reminders);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes all reminders of one group for one local user through the shared prepared statement,
   * inside a transaction.
   */
  @Override
  public Object deleteByGroupId(final int localUserId, final int reminderGroupId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire returns the statement compiled from the deleteByGroupId SQL, reusing one
        // compiled copy across calls while no other caller holds it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
        int _argIndex = 1;
        // Positions follow the SQL: 1 is localUserId and 2 is reminderGroupId. Example:
        // deleteByGroupId(3, 8) runs the delete with localUserId=3 AND reminderGroupId=8.
        _stmt.bindLong(_argIndex, localUserId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, reminderGroupId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete reports how many rows were deleted, but the count is dropped. The
          // method returns Unit whether zero rows or many went.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // release follows endTransaction, so the statement goes back only once the delete is
          // finished. Without it the shared statement would stay marked in use, and later callers
          // would be handed freshly compiled copies instead.
          __preparedStmtOfDeleteByGroupId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Runs the argument-free cache delete inside a transaction. Which rows match is set by the SQL
   * prepared in the constructor.
   */
  @Override
  public Object deleteCache(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // There is no binding step: the SQL has no placeholders, so the acquired statement is
        // executed as it is.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCache.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCache.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes by local key without needing a Reminder object. The effect is the same as
   * delete(Reminder) for an object carrying the same localId.
   */
  @Override
  public Object deleteByLocalId(final int localId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalId.acquire();
        int _argIndex = 1;
        // Only one placeholder. The int localId is widened to long for binding.
        _stmt.bindLong(_argIndex, localId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByLocalId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Runs the localUserId=0 delete in a transaction. Rows of users with a positive or negative
   * localUserId are left untouched.
   */
  @Override
  public Object deleteAllLocal(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocal.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllLocal.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Looks up one reminder by its id column across all local users; with no match the suspend call
   * resumes with null. localUserId is not part of the filter, so rows of different local users
   * that share an id can all match, and only one of them is returned.
   */
  @Override
  public Object getReminderById(final int id, final Continuation<? super Reminder> continuation) {
    // There is no ORDER BY, so when several rows share the id, SQLite decides which one comes
    // first.
    final String _sql = "SELECT * FROM reminders WHERE id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It is bound
    // here, outside the callable, and released only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means no transaction is opened for this read. Room runs the callable on its query
    // dispatcher, and the suspend call resumes with the Reminder or null the callable returns.
    return CoroutinesRoom.execute(__db, false, new Callable<Reminder>() {
      @Override
      public Reminder call() throws Exception {
        // DBUtil.query runs the bound query and returns the cursor the whole callable reads. The
        // false argument asks for no copy of the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column index is found by name once, before any row is read, so the code does not
          // depend on the column order SELECT * returns. getColumnIndexOrThrow throws if the table
          // lacks one of the names, which exposes a schema mismatch instead of reading a wrong
          // column.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final Reminder _result;
          // moveToFirst is false on an empty result, which leads to the null branch. On a hit only
          // the first row is read, and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpLocalId;
            // Integer columns are read with getInt. An Android cursor yields 0 for a NULL integer
            // column, so a NULL stored there reads back as 0.
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            // getString returns null for a NULL text column. Nullable strings therefore need no
            // isNull check, unlike the DateTime columns below.
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            // getLong yields 0 for a NULL column, which could not be told apart from a stored 0.
            // isNull is checked first so that toDateTime receives a real null instead of 0.
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            // The int is turned into a boolean with != 0: a stored 1 gives true, 0 gives false,
            // and NULL reads as 0 and therefore as false.
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            // The remind text, null included, goes to IntArrayConverter.toIntArray. Whatever that
            // method returns for null or unexpected text is what the Reminder receives.
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            // toRepeat receives the stored string as read, possibly null. The Reminder gets
            // whatever the converter builds from it.
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            // Arguments follow the Reminder constructor's parameter order, which matches the
            // insert column list. Swapping two arguments of the same type, such as userId and
            // localUserId, would still compile but would put data in the wrong fields.
            _result = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
          } else {
            // With no row the result is null, so callers must handle a missing reminder.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in finally. This happens on
          // success, on a missing row, and when a conversion throws, so neither object stays held
          // after the call.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up one reminder by localId. The update and delete adapters key on the same column, so
   * the object returned here is the row those methods act on when it is passed back to them.
   */
  @Override
  public Object getReminderByLocalId(final int localId, final Continuation<? super Reminder> continuation) {
    // Equality on localId; with no match the call resumes with null.
    final String _sql = "SELECT * FROM reminders WHERE localId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int localId is bound as a long at position 1, the only placeholder.
    _statement.bindLong(_argIndex, localId);
    return CoroutinesRoom.execute(__db, false, new Callable<Reminder>() {
      @Override
      public Reminder call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final Reminder _result;
          // Reading stops at the first row. If several rows matched, the later ones would be
          // ignored, and an empty cursor leaves the result null.
          if(_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            // endTime is decoded independently of startTime. Nothing here checks that it falls
            // after startTime, so the values come back exactly as stored.
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            // isDeleted is returned as stored. This lookup does not skip flagged rows, so a
            // flagged reminder is still found by its localId.
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            // Builds the same 27-argument Reminder as every other read, so this lookup returns a
            // fully populated object and not a partial one.
            _result = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // release returns the query object to Room's pool for reuse. It comes after the cursor
          // is closed because the pooled object must not be in use once it is handed back.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up one reminder by id within one local user. Unlike the single-argument overload, it
   * cannot return a row belonging to another localUserId.
   */
  @Override
  public Object getReminderById(final int localUserId, final int id,
      final Continuation<? super Reminder> continuation) {
    // Both conditions must hold. Example: with rows (localUserId 1, id 50) and (localUserId 2, id
    // 50), the call (2, 50) returns only the second row.
    final String _sql = "SELECT * FROM reminders WHERE localUserId = ? AND id = ?";
    // Pooled query sized for two arguments. The count must equal the placeholders in the SQL, or
    // binding the second value would fail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Positions match the SQL order: localUserId first and id second. Swapping the two binds would
    // quietly search for the wrong row without raising any error.
    _statement.bindLong(_argIndex, localUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<Reminder>() {
      @Override
      public Reminder call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final Reminder _result;
          // Only the first matching row is converted.
          if(_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _result = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
          } else {
            // No row for that user and id gives null.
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

  /**
   * Returns the reminder with the largest id, or null when the table is empty. It does not look at
   * localId or localUserId, so the result can belong to any user.
   */
  @Override
  public Object getLastReminder(final Continuation<? super Reminder> continuation) {
    // ORDER BY id DESC LIMIT 1 picks the highest id. Example: ids 3, 17 and 9 return the row with
    // 17. SQLite sorts NULL below every number, so in descending order a NULL id comes last.
    final String _sql = "SELECT * FROM reminders ORDER BY id DESC LIMIT 1";
    // Zero arguments, so nothing needs binding before the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Reminder>() {
      @Override
      public Reminder call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final Reminder _result;
          // An empty table makes moveToFirst false and the result null.
          if(_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            // timeZone comes back as the stored string, or null for a NULL column. Nothing here
            // checks that it names a real zone.
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _result = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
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

  /**
   * Loads every row of the table whatever its user, group, type or isDeleted flag. The list is
   * empty when the table is.
   */
  @Override
  public Object getAll(final Continuation<? super List<Reminder>> continuation) {
    // The SELECT has no filter and no ORDER BY, so the list follows whatever row order SQLite
    // produces.
    final String _sql = "SELECT * FROM reminders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          // The list is sized up front with the cursor's row count, so it does not have to grow
          // while being filled.
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once, the first
          // included. The loop ends when the cursor is exhausted.
          while(_cursor.moveToNext()) {
            final Reminder _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            // firstDayOfWeek is returned as the stored int, 0 for a NULL column.
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            // Each row becomes its own Reminder instance, added in cursor order.
            _result.add(_item);
          }
          // An empty table yields an empty list, not null.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * All reminders of one local user, with no filter on type, group or isDeleted.
   */
  @Override
  public Object getAllByLocalUserId(final int localUserId,
      final Continuation<? super List<Reminder>> continuation) {
    // Fixed SQL with one placeholder. As in the other list reads, no ORDER BY is applied.
    final String _sql = "SELECT * FROM reminders WHERE localUserId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            // The source-calendar fields are nullable strings, and they come back null exactly
            // when NULL was stored by the bind step.
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item);
          }
          // A user with no rows gets an empty list.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reminders of one local user whose reminderType is in the given array. The SQL is assembled per
   * call because the IN list needs one placeholder per element.
   */
  @Override
  public Object getAllByLocalUserId(final int localUserId, final int[] reminderType,
      final Continuation<? super List<Reminder>> continuation) {
    // StringUtil.newStringBuilder starts the SQL text. The fixed pieces and the placeholders are
    // appended in the same order in which the values are bound below.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM reminders WHERE localUserId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND reminderType in (");
    // Reading length throws a NullPointerException on a null array. An empty array produces IN (),
    // which SQLite accepts as matching nothing, so the result is an empty list.
    final int _inputSize = reminderType.length;
    // appendPlaceholders writes n comma-separated question marks. Example: 3 types give
    // reminderType in (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The total is the localUserId plus one per type. Example: types {1, 4} give 3 arguments, with
    // the user at position 1 and the types at 2 and 3. SQLite caps the number of host parameters
    // per statement, so a very large array makes the query fail.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    _argIndex = 2;
    // Types are bound from position 2 in array order. Duplicates do no harm because IN only tests
    // membership.
    for (int _item : reminderType) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The statement is fully bound before the callable is queued, so the callable only executes it
    // and reads the cursor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The row variable is _item_1 because _item is already used by the binding loop above.
            final Reminder _item_1;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item_1 = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item_1);
          }
          // Rows come back in SQLite's order, not grouped by type.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reminders of one local user filtered by a set of types and a set of group ids. A row must meet
   * all three conditions.
   */
  @Override
  public Object getAllByLocalUserId(final int localUserId, final int[] reminderTypes,
      final int[] reminderGroupIds, final Continuation<? super List<Reminder>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM reminders WHERE localUserId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND reminderType in (");
    // An empty types or groups array makes that IN list empty, so no row can match and the list
    // comes back empty. A null array throws when its length is read.
    final int _inputSize = reminderTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Closes the first IN list and opens the second, so the SQL reads reminderType in (...) AND
    // reminderGroupId in (...).
    _stringBuilder.append(") AND reminderGroupId in (");
    final int _inputSize_1 = reminderGroupIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: types {1, 2} and groups {7} give 1 + 2 + 1 = 4 placeholders: the user at 1, the
    // types at 2 and 3, the group at 4.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    _argIndex = 2;
    for (int _item : reminderTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Group ids start right after the last type, at 2 + the number of types. That is where the
    // previous loop stopped; with 2 types they begin at 4.
    _argIndex = 2 + _inputSize;
    for (int _item_1 : reminderGroupIds) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item_2;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item_2 = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item_2);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Rows of one local user whose id is among the given ids. Ids that are missing from the result
   * have no row for that user.
   */
  @Override
  public Object getExistsWithUser(final int localUserId, final int[] id,
      final Continuation<? super List<Reminder>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM reminders WHERE localUserId = ");
    _stringBuilder.append("?");
    // IN tests each row's id against the array, so the result has one entry per matching stored
    // row, not per array element, and duplicate ids in the array do not duplicate results.
    _stringBuilder.append(" AND id in (");
    final int _inputSize = id.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for the user plus one per id. Example: ids {10, 11, 12} give 4 arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    _argIndex = 2;
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item_1;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            // reminderType is read back as the same plain integer that the type filters match on.
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item_1 = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item_1);
          }
          // The order of the result does not follow the order of the id array.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same as the overload above, but also restricted to the given reminder types. A row must match
   * the user, one of the ids and one of the types.
   */
  @Override
  public Object getExistsWithUser(final int localUserId, final int[] id, final int[] reminderTypes,
      final Continuation<? super List<Reminder>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM reminders WHERE localUserId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id in (");
    final int _inputSize = id.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The id list comes first and the type list second, and the binding below follows the same
    // order. Example: ids {5, 6} and types {2} bind the user at 1, the ids at 2 and 3, and the
    // type at 4.
    _stringBuilder.append(") AND reminderType in (");
    final int _inputSize_1 = reminderTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    _argIndex = 2;
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Types begin right after the last id position, at 2 + the number of ids.
    _argIndex = 2 + _inputSize;
    for (int _item_1 : reminderTypes) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item_2;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            // The seven DateTime columns are each converted on their own with the same isNull
            // guard, so one NULL time does not affect the others.
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item_2 = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item_2);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Rows with any of the given ids, across all users. Ids that have no row are simply absent from
   * the list.
   */
  @Override
  public Object getExists(final int[] id, final Continuation<? super List<Reminder>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // There is no user filter here, so if two local users hold the same id, both rows come back.
    _stringBuilder.append(" FROM reminders WHERE id in (");
    final int _inputSize = id.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the id placeholders, 0 + n arguments, with the first id bound at position 1.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item_1;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item_1 = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item_1);
          }
          // An empty array gives IN (), which matches nothing, so the list is empty.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Rows whose id is not among the given ids, across all users.
   */
  @Override
  public Object getNotExists(final int[] id, final Continuation<? super List<Reminder>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // NOT IN with an empty list is true for every row, so an empty array returns the whole table.
    // With a non-empty array, a row whose id is NULL is left out, because comparing NULL gives
    // unknown rather than true.
    _stringBuilder.append(" FROM reminders WHERE id NOT in (");
    final int _inputSize = id.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: ids {1, 2} produce id NOT in (?,?), with 1 and 2 bound at positions 1 and 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item_1;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item_1 = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Rows of one local user whose stored startTime is below the given value.
   */
  @Override
  public Object getBefore(final int localUserId, final long startTime,
      final Continuation<? super List<Reminder>> continuation) {
    // startTime is compared as the Long that DateTimeConverter stored, so the argument must use
    // the same unit and epoch as that converter. Rows with a NULL startTime never satisfy < and
    // are excluded. Example: stored 1000 and 2000 with argument 2000 return only the 1000 row,
    // since the comparison is strict.
    final String _sql = "SELECT * FROM reminders WHERE localUserId=? AND startTime < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    _argIndex = 2;
    // startTime is bound as a long, unlike the int arguments elsewhere, matching the 64-bit value
    // the converter stores.
    _statement.bindLong(_argIndex, startTime);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item);
          }
          // No matching rows yields an empty list.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * getBefore further restricted to a set of reminder types.
   */
  @Override
  public Object getBefore(final int localUserId, final long startTime, final int[] reminderTypes,
      final Continuation<? super List<Reminder>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM reminders WHERE localUserId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND startTime < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND reminderType in (");
    // An empty type array makes the IN list match nothing, so the result is empty whatever the
    // time bound.
    final int _inputSize = reminderTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed placeholders plus one per type. Example: types {3, 5} give 4 arguments.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    // Types start at position 3 because positions 1 and 2 hold the user and the time bound.
    _argIndex = 3;
    for (int _item : reminderTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<Reminder>>() {
      @Override
      public List<Reminder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLocalUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "localUserId");
          final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
          final int _cursorIndexOfReminderGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderGroupId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfLunarCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunarCalendar");
          final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
          final int _cursorIndexOfTodoLastFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoLastFinishTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderType");
          final int _cursorIndexOfLocalCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreateTime");
          final int _cursorIndexOfLastUpdateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUserId");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfSourceCalendarName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarName");
          final int _cursorIndexOfSourceCalendarReminderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceCalendarReminderId");
          final int _cursorIndexOfFirstDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDayOfWeek");
          final int _cursorIndexOfRealFirstRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realFirstRepeatStartTime");
          final int _cursorIndexOfRealReminderUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realReminderUntilTime");
          final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reminder _item_1;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpLocalUserId;
            _tmpLocalUserId = _cursor.getInt(_cursorIndexOfLocalUserId);
            final String _tmpUserNick;
            _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
            final int _tmpReminderGroupId;
            _tmpReminderGroupId = _cursor.getInt(_cursorIndexOfReminderGroupId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final DateTime _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = DateTimeConverter.toDateTime(_tmp);
            final DateTime _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = DateTimeConverter.toDateTime(_tmp_1);
            final boolean _tmpLunarCalendar;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLunarCalendar);
            _tmpLunarCalendar = _tmp_2 != 0;
            final int[] _tmpRemind;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRemind);
            _tmpRemind = IntArrayConverter.toIntArray(_tmp_3);
            final DateTime _tmpTodoLastFinishTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTodoLastFinishTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTodoLastFinishTime);
            }
            _tmpTodoLastFinishTime = DateTimeConverter.toDateTime(_tmp_4);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final int _tmpReminderType;
            _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
            final DateTime _tmpLocalCreateTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreateTime);
            }
            _tmpLocalCreateTime = DateTimeConverter.toDateTime(_tmp_5);
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            final DateTime _tmpLastUpdateTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = DateTimeConverter.toDateTime(_tmp_6);
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_7 != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final boolean _tmpAllDay;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_8 != 0;
            final Reminder.Repeat _tmpRepeat;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfRepeat);
            _tmpRepeat = RepeatConverter.toRepeat(_tmp_9);
            final String _tmpSourceCalendarName;
            _tmpSourceCalendarName = _cursor.getString(_cursorIndexOfSourceCalendarName);
            final String _tmpSourceCalendarReminderId;
            _tmpSourceCalendarReminderId = _cursor.getString(_cursorIndexOfSourceCalendarReminderId);
            final int _tmpFirstDayOfWeek;
            _tmpFirstDayOfWeek = _cursor.getInt(_cursorIndexOfFirstDayOfWeek);
            final DateTime _tmpRealFirstRepeatStartTime;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRealFirstRepeatStartTime)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfRealFirstRepeatStartTime);
            }
            _tmpRealFirstRepeatStartTime = DateTimeConverter.toDateTime(_tmp_10);
            final DateTime _tmpRealReminderUntilTime;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRealReminderUntilTime)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfRealReminderUntilTime);
            }
            _tmpRealReminderUntilTime = DateTimeConverter.toDateTime(_tmp_11);
            _item_1 = new Reminder(_tmpLocalId,_tmpId,_tmpUserId,_tmpLocalUserId,_tmpUserNick,_tmpReminderGroupId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpLunarCalendar,_tmpRemind,_tmpTodoLastFinishTime,_tmpPlace,_tmpRemarks,_tmpReminderType,_tmpLocalCreateTime,_tmpLastUpdateUserId,_tmpLastUpdateTime,_tmpIsDeleted,_tmpTimeZone,_tmpAllDay,_tmpRepeat,_tmpSourceCalendarName,_tmpSourceCalendarReminderId,_tmpFirstDayOfWeek,_tmpRealFirstRepeatStartTime,_tmpRealReminderUntilTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Deletes a local user's reminders whose group is not in the given set, keeping only the listed
   * groups for that user. Other users' rows are untouched.
   */
  @Override
  public Object deleteByNotInGroupIds(final int localUserId, final int[] reminderGroupId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built inside the callable because its placeholder count follows the array
        // length. For that reason no shared statement can be prepared for it in advance, unlike
        // the fixed deletes.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM reminders WHERE localUserId=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND reminderGroupId NOT IN (");
        // An empty array gives NOT IN (), which is true for every row, so the call removes all of
        // that user's reminders. Example: groups {1, 2} for user 4 delete user 4's rows in group 3
        // and keep those in groups 1 and 2.
        StringUtil.appendPlaceholders(_stringBuilder, reminderGroupId.length);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement prepares a new statement for this call's SQL text rather than taking
        // one from a shared pool.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Position 1 is the user, and group ids follow from position 2 in array order.
        _stmt.bindLong(_argIndex, localUserId);
        _argIndex = 2;
        for (int _item : reminderGroupId) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex ++;
        }
        // The statement is compiled and bound before the transaction begins, and only its
        // execution runs inside the transaction.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes every row, of any user, whose id is in the array.
   */
  @Override
  public Object deleteById(final int[] ids, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM reminders WHERE id in (");
        // One placeholder per id. An empty array yields IN (), which matches nothing, so the call
        // commits without deleting anything.
        StringUtil.appendPlaceholders(_stringBuilder, ids.length);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (int _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // The number of deleted rows is not reported, and ids without a row are ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
