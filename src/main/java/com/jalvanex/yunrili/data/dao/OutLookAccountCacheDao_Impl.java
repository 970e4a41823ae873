/*
 * Stores cached account rows in the outlook_account_cache table through Room. Inserts, updates and
 * deletes of whole items go through prepared adapters, and lookups and deletes by key go through
 * SQL with one bound argument. Every write runs inside a transaction that is committed only if its
 * statement returns, and every read maps rows to OutLookAccountCacheItem by looking up column
 * indexes by name. localId decides ordering: the single-row lookups by id or account name return
 * the row with the highest localId, and the user lookups list rows from the highest localId down.
 * The adapters and shared statements are built once in the constructor and reused by each call.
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

import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the outlook_account_cache table. The suspending methods run through
 * CoroutinesRoom.execute; getByUserIDSync runs on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OutLookAccountCacheDao_Impl implements OutLookAccountCacheDao {
  // The database that every statement and transaction of this DAO runs on.
  private final RoomDatabase __db;

  // Binds all six columns of an item into the insert; used by insert and insertAll.
  private final EntityInsertionAdapter<OutLookAccountCacheItem> __insertionAdapterOfOutLookAccountCacheItem;

  // Deletes by localId; used by clear.
  private final EntityDeletionOrUpdateAdapter<OutLookAccountCacheItem> __deletionAdapterOfOutLookAccountCacheItem;

  // Rewrites every column of the row with the item's localId; used by update.
  private final EntityDeletionOrUpdateAdapter<OutLookAccountCacheItem> __updateAdapterOfOutLookAccountCacheItem;

  // One reusable DELETE keyed on id, acquired and released around each clearById call.
  private final SharedSQLiteStatement __preparedStmtOfClearById;

  // One reusable DELETE keyed on accountName, acquired and released around each clearByAccountName
  // call.
  private final SharedSQLiteStatement __preparedStmtOfClearByAccountName;

  // Builds the adapters and shared statements the methods below reuse; each is given the database
  // so it can compile its SQL when first used.
  public OutLookAccountCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOutLookAccountCacheItem = new EntityInsertionAdapter<OutLookAccountCacheItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets the table pick localId for an item built with 0. OR ABORT makes a
        // key clash throw, and the transaction around the insert rolls back.
        return "INSERT OR ABORT INTO `outlook_account_cache` (`localId`,`id`,`accountName`,`accessToken`,`userId`,`content`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookAccountCacheItem value) {
        // A nonzero localId is stored as given, so inserting an item that was read back from the
        // table clashes with its own row and aborts.
        stmt.bindLong(1, value.getLocalId());
        // Each nullable text field binds NULL explicitly because bindString does not accept null;
        // slots 2 to 6 follow the column list of the INSERT.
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
        if (value.getAccessToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccessToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
      }
    };
    // handle on the delete and update adapters returns how many rows changed, and the methods
    // below drop that count.
    this.__deletionAdapterOfOutLookAccountCacheItem = new EntityDeletionOrUpdateAdapter<OutLookAccountCacheItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by localId alone; the other fields of the item are ignored.
        return "DELETE FROM `outlook_account_cache` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookAccountCacheItem value) {
        // Only the key is bound; an item whose localId matches no row deletes nothing and raises
        // no error.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfOutLookAccountCacheItem = new EntityDeletionOrUpdateAdapter<OutLookAccountCacheItem>(__db) {
      @Override
      public String createQuery() {
        // localId is bound twice: slot 1 sets it and slot 7 selects the row.
        return "UPDATE OR ABORT `outlook_account_cache` SET `localId` = ?,`id` = ?,`accountName` = ?,`accessToken` = ?,`userId` = ?,`content` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutLookAccountCacheItem value) {
        // Slots 1 to 6 carry the new values in the same order as the insert adapter binds them.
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
        if (value.getAccessToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccessToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        // Since slot 1 carries the same value as slot 7, an update never moves a row to a
        // different key.
        stmt.bindLong(7, value.getLocalId());
      }
    };
    this.__preparedStmtOfClearById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this id, not only the single row getById returns.
        final String _query = "DELETE FROM outlook_account_cache WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByAccountName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this account name, not only the single row getByAccountName
        // returns.
        final String _query = "DELETE FROM outlook_account_cache WHERE accountName=?";
        return _query;
      }
    };
  }

  // Inserts one item; the call suspends until the write finishes and then completes with Unit.
  @Override
  public Object insert(final OutLookAccountCacheItem entity, final Continuation<? super Unit> continuation) {
    // true tells Room this block writes under a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the insert returns, so a key clash leaves
        // the transaction unmarked and endTransaction rolls it back before the exception reaches
        // the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOutLookAccountCacheItem.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts the whole array in one transaction, so it is all or nothing: with three items where
  // the third clashes, the first two are rolled back as well. An empty array inserts nothing and
  // still commits.
  @Override
  public Object insertAll(final OutLookAccountCacheItem[] entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOutLookAccountCacheItem.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes every column of the row whose localId matches the item; a localId with no row changes
  // nothing and raises no error.
  @Override
  public Object update(final OutLookAccountCacheItem entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint clash under OR ABORT throws out of handle, skipping
          // setTransactionSuccessful, so the row keeps its old values.
          __updateAdapterOfOutLookAccountCacheItem.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the row with the item's localId, whatever its other fields hold.
  @Override
  public Object clear(final OutLookAccountCacheItem entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfOutLookAccountCacheItem.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Reads every row of the table; the query has no ORDER BY, so SQLite promises no particular
  // order.
  @Override
  public Object getAll(final Continuation<? super List<OutLookAccountCacheItem>> continuation) {
    final String _sql = "SELECT * FROM outlook_account_cache";
    // The query takes no arguments; it is released back to Room in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false makes this a plain read that runs without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookAccountCacheItem>>() {
      @Override
      public List<OutLookAccountCacheItem> call() throws Exception {
        // The flags ask for no copy of the cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the column order of the table does not matter, and a
          // missing column throws before any row is read.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          // The list is sized from the row count; an empty table yields an empty list, never null.
          final List<OutLookAccountCacheItem> _result = new ArrayList<OutLookAccountCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookAccountCacheItem _item;
            final int _tmpLocalId;
            // localId is read with getInt, so items carry it as a 32-bit value even though writes
            // bind it as a long.
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            // getString yields null for SQL NULL, so absent fields stay null in the item.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new OutLookAccountCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccessToken,_tmpUserId,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the row with this id, or null when none matches; when several rows share the id, the
  // one with the highest localId wins.
  @Override
  public Object getById(final String id, final Continuation<? super OutLookAccountCacheItem> continuation) {
    // With rows 3 and 8 holding this id, ORDER BY localId DESC puts 8 first and LIMIT 1 returns
    // only that row.
    final String _sql = "SELECT * FROM outlook_account_cache WHERE id=? ORDER BY localId DESC LiMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound on the calling thread before the work is handed to Room; only the
    // query itself runs inside the callable.
    _statement.bindString(1, id);
    return CoroutinesRoom.execute(__db, false, new Callable<OutLookAccountCacheItem>() {
      @Override
      public OutLookAccountCacheItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final OutLookAccountCacheItem _result;
          // moveToFirst is false on an empty result, which makes the method return null.
          if (_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result = new OutLookAccountCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccessToken,_tmpUserId,_tmpContent);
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

  // Deletes every row carrying this id; no match removes nothing and raises no error.
  @Override
  public Object clearById(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, and the finally releases it even when
        // the delete throws, so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearById.acquire();
        _stmt.bindString(1, id);
        __db.beginTransaction();
        try {
          // The count of removed rows is dropped; zero matches is not an error.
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

  // Same lookup as getById but keyed on accountName: the highest localId among rows with this
  // name, or null.
  @Override
  public Object getByAccountName(final String name, final Continuation<? super OutLookAccountCacheItem> continuation) {
    final String _sql = "SELECT * FROM outlook_account_cache WHERE accountName=? ORDER BY localId DESC LiMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, name);
    return CoroutinesRoom.execute(__db, false, new Callable<OutLookAccountCacheItem>() {
      @Override
      public OutLookAccountCacheItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final OutLookAccountCacheItem _result;
          if (_cursor.moveToFirst()) {
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result = new OutLookAccountCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccessToken,_tmpUserId,_tmpContent);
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

  // Deletes every row with this account name, using the same acquire, transaction and release
  // order as clearById.
  @Override
  public Object clearByAccountName(final String name, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearByAccountName.acquire();
        _stmt.bindString(1, name);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearByAccountName.release(_stmt);
        }
      }
    }, continuation);
  }

  // Every row of one user, from the highest localId down; a user with no rows gives an empty list.
  @Override
  public Object getByUserID(final String userid, final Continuation<? super List<OutLookAccountCacheItem>> continuation) {
    // Unlike the id and account-name lookups there is no LIMIT, so all of the user's rows come
    // back.
    final String _sql = "SELECT * FROM outlook_account_cache WHERE userId=? ORDER BY localId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, userid);
    return CoroutinesRoom.execute(__db, false, new Callable<List<OutLookAccountCacheItem>>() {
      @Override
      public List<OutLookAccountCacheItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<OutLookAccountCacheItem> _result = new ArrayList<OutLookAccountCacheItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutLookAccountCacheItem _item;
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAccountName;
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new OutLookAccountCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccessToken,_tmpUserId,_tmpContent);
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

  // Blocking form of getByUserID with the same query and ordering; it reads on the calling thread
  // and returns only when the rows are mapped.
  @Override
  public List<OutLookAccountCacheItem> getByUserIDSync(final String userid) {
    final String _sql = "SELECT * FROM outlook_account_cache WHERE userId=? ORDER BY localId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, userid);
    // Room throws here when the calling thread is inside a suspending transaction, since a
    // blocking query from that context cannot use that transaction's connection.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<OutLookAccountCacheItem> _result = new ArrayList<OutLookAccountCacheItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OutLookAccountCacheItem _item;
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAccountName;
        _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new OutLookAccountCacheItem(_tmpLocalId,_tmpId,_tmpAccountName,_tmpAccessToken,_tmpUserId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
