/*
 * Defines the SQLite schema for seven tables (reminders, expanded reminders, reminder groups, a
 * subscription cache and three outlook_ cache tables) and connects it to Room. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and validates those tables at schema
 * version 5, then hands it to the configured open-helper factory. When the database opens, the
 * delegate stores it and starts the invalidation tracker, which watches the same seven table names
 * listed in createInvalidationTracker. clearAllTables empties every table in one transaction and
 * then compacts the file. Each DAO accessor lazily builds one shared implementation bound to this
 * database, using double-checked locking.
 */
package com.jalvanex.yunrili.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalvanex.yunrili.data.dao.ExpandedReminderDao;
import com.jalvanex.yunrili.data.dao.ExpandedReminderDao_Impl;
import com.jalvanex.yunrili.data.dao.OutLookAccountCacheDao;
import com.jalvanex.yunrili.data.dao.OutLookAccountCacheDao_Impl;
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao;
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao_Impl;
import com.jalvanex.yunrili.data.dao.OutLookExpandCacheDao;
import com.jalvanex.yunrili.data.dao.OutLookExpandCacheDao_Impl;
import com.jalvanex.yunrili.data.dao.ReminderDao;
import com.jalvanex.yunrili.data.dao.ReminderDao_Impl;
import com.jalvanex.yunrili.data.dao.ReminderGroupDao;
import com.jalvanex.yunrili.data.dao.ReminderGroupDao_Impl;
import com.jalvanex.yunrili.data.dao.SubscribeReminderCacheDao;
import com.jalvanex.yunrili.data.dao.SubscribeReminderCacheDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for AppDatabase. The seven table names appear in four places: createAllTables,
 * dropAllTables, onValidateSchema and createInvalidationTracker, plus clearAllTables. Adding or
 * renaming a table means editing all of them together, or validation fails on open and change
 * notifications miss the table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached ReminderDao, created on first use by reminderDao(). It is volatile so that a thread
  // reading it outside the lock sees a fully constructed instance once another thread has assigned
  // it inside the synchronized block.
  private volatile ReminderDao _reminderDao;

  // Cached ExpandedReminderDao, lazily set by expandedReminderDao() under the same volatile
  // double-checked pattern.
  private volatile ExpandedReminderDao _expandedReminderDao;

  // Cached ReminderGroupDao, lazily set by reminderGroupDao().
  private volatile ReminderGroupDao _reminderGroupDao;

  // Cached SubscribeReminderCacheDao, lazily set by subscribeReminderCacheDao().
  private volatile SubscribeReminderCacheDao _subscribeReminderCacheDao;

  // Cached OutLookCalendarCacheDao, lazily set by outLookCalendarCacheDao().
  private volatile OutLookCalendarCacheDao _outLookCalendarCacheDao;

  // Cached OutLookExpandCacheDao, lazily set by outLookExpandCacheDao().
  private volatile OutLookExpandCacheDao _outLookExpandCacheDao;

  // Cached OutLookAccountCacheDao, lazily set by outLookAccountCacheDao().
  private volatile OutLookAccountCacheDao _outLookAccountCacheDao;

  // Room calls this once while initializing the database. The returned helper opens the named
  // database file, and RoomOpenHelper routes its create, upgrade and open events to the delegate
  // below.
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 5 is compared with the file's stored version to decide between creating,
    // migrating or just opening. The two strings after the delegate are the identity hash and a
    // legacy hash that RoomOpenHelper checks against room_master_table. They must stay in sync
    // with the INSERT in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs only on a brand-new file, or after dropAllTables during a destructive migration. IF
      // NOT EXISTS keeps each statement harmless if a table or index is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Main reminder rows. localId is the local AUTOINCREMENT key, while id is a separate NOT
        // NULL integer with its own non-unique index. Nullable columns here must stay nullable in
        // the validation map, or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `localUserId` INTEGER NOT NULL, `userNick` TEXT, `reminderGroupId` INTEGER NOT NULL, `title` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `lunarCalendar` INTEGER NOT NULL, `remind` TEXT, `todoLastFinishTime` INTEGER, `place` TEXT, `remarks` TEXT, `reminderType` INTEGER NOT NULL, `localCreateTime` INTEGER, `lastUpdateUserId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `timeZone` TEXT, `allDay` INTEGER NOT NULL, `repeat` TEXT NOT NULL, `sourceCalendarName` TEXT, `sourceCalendarReminderId` TEXT, `firstDayOfWeek` INTEGER NOT NULL, `realFirstRepeatStartTime` INTEGER, `realReminderUntilTime` INTEGER)");
        // Non-unique, so several rows may share the same id value.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_reminders_id` ON `reminders` (`id`)");
        // One row per expanded occurrence. The NOT NULL flags on reminds, title and repeat must
        // match the true flags in the validation map below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expanded_reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER, `firstReminderTime` INTEGER, `reminds` TEXT NOT NULL, `reminderId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `reminderType` INTEGER NOT NULL, `place` TEXT, `title` TEXT NOT NULL, `repeat` TEXT NOT NULL, `remarks` TEXT, `times` INTEGER NOT NULL, `hasMore` INTEGER NOT NULL, `localUserId` INTEGER NOT NULL)");
        // Unique index on the AUTOINCREMENT primary key column. Validation expects it with
        // unique=true, so it cannot be dropped from here alone.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IX_expanded_reminders_id` ON `expanded_reminders` (`id`)");
        // The indexes on firstReminderTime, reminderId, groupId and hasMore are all non-unique and
        // serve lookups by those columns.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_expanded_reminders_firstReminderTime` ON `expanded_reminders` (`firstReminderTime`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_expanded_reminders_reminderId` ON `expanded_reminders` (`reminderId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_expanded_reminders_groupId` ON `expanded_reminders` (`groupId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_expanded_reminders_hasMore` ON `expanded_reminders` (`hasMore`)");
        // Reminder groups keyed by localId. Unlike reminders, userId here is nullable, and
        // validation checks that difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminder_groups` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `createUserId` INTEGER NOT NULL, `createUserNick` TEXT, `name` TEXT NOT NULL, `color` INTEGER NOT NULL, `isReminder` INTEGER NOT NULL, `userId` INTEGER, `reminderGroupId` INTEGER NOT NULL, `authority` INTEGER NOT NULL, `users` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_reminder_groups_id` ON `reminder_groups` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_reminder_groups_createUserId` ON `reminder_groups` (`createUserId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_reminder_groups_reminderGroupId` ON `reminder_groups` (`reminderGroupId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_reminder_groups_userId` ON `reminder_groups` (`userId`)");
        // Subscription cache rows. content is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscribe_reminder_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscribeId` INTEGER NOT NULL, `localUserId` INTEGER NOT NULL, `content` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IX_subscribe_reminder_cache_id` ON `subscribe_reminder_cache` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_subscribe_reminder_cache_subscribeId` ON `subscribe_reminder_cache` (`subscribeId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_subscribe_reminder_cache_localUserId` ON `subscribe_reminder_cache` (`localUserId`)");
        // Outlook expand cache. Its id, startTime and endTime are TEXT, not INTEGER as in the
        // reminder tables. year is an integer with its own index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `outlook_expand_cache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `seriesMasterID` TEXT, `calendarBelongId` TEXT NOT NULL, `year` INTEGER NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_calendarBelongId` ON `outlook_expand_cache` (`calendarBelongId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_id` ON `outlook_expand_cache` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_seriesMasterID` ON `outlook_expand_cache` (`seriesMasterID`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_year` ON `outlook_expand_cache` (`year`)");
        // Calendar cache, indexed by accountName, id and accountId. Every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `outlook_calendar_cache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `accountName` TEXT NOT NULL, `accountId` TEXT NOT NULL, `calendarName` TEXT NOT NULL, `content` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_calendar_account_name` ON `outlook_calendar_cache` (`accountName`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_calendar_id` ON `outlook_calendar_cache` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_calendar_account_id` ON `outlook_calendar_cache` (`accountId`)");
        // Account cache with no secondary indexes. Validation builds an empty index set for it, so
        // adding an index requires changing both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `outlook_account_cache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `accountName` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `userId` TEXT NOT NULL, `content` TEXT NOT NULL)");
        // Room's bookkeeping table that holds the schema identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into a single fixed row. INSERT OR REPLACE on the primary key
        // overwrites that row instead of adding a second one. The value must equal the first hash
        // passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72adc454367e7fec2def22c91a1cc9fd')");
      }

      // Used for destructive migration. All seven tables are dropped before callbacks are told, so
      // a callback sees an empty schema, and createAllTables then rebuilds it.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `reminders`");
        _db.execSQL("DROP TABLE IF EXISTS `expanded_reminders`");
        _db.execSQL("DROP TABLE IF EXISTS `reminder_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `subscribe_reminder_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `outlook_expand_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `outlook_calendar_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `outlook_account_cache`");
        // mCallbacks may be null when no callbacks were registered. Each callback is invoked in
        // registration order.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new database and only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the tracker is initialized and before callbacks run,
        // so that code they trigger uses this open connection.
        mDatabase = _db;
        // Sets up the tracking state on this connection so later writes to the seven watched
        // tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations and removes Room's full-text-search sync triggers so migration
      // statements can alter tables freely.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration, because no full-text tables are declared here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 27 equals the reminders column count. Each Column takes name, type
        // affinity, notNull, primary-key position, default value and origin. For example, localId
        // has position 1 and every other column has 0, meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsReminders = new HashMap<String, TableInfo.Column>(27);
        _columnsReminders.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("localUserId", new TableInfo.Column("localUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("userNick", new TableInfo.Column("userNick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("reminderGroupId", new TableInfo.Column("reminderGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("lunarCalendar", new TableInfo.Column("lunarCalendar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("remind", new TableInfo.Column("remind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("todoLastFinishTime", new TableInfo.Column("todoLastFinishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("place", new TableInfo.Column("place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("reminderType", new TableInfo.Column("reminderType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("localCreateTime", new TableInfo.Column("localCreateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("lastUpdateUserId", new TableInfo.Column("lastUpdateUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("allDay", new TableInfo.Column("allDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("repeat", new TableInfo.Column("repeat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("sourceCalendarName", new TableInfo.Column("sourceCalendarName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("sourceCalendarReminderId", new TableInfo.Column("sourceCalendarReminderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("firstDayOfWeek", new TableInfo.Column("firstDayOfWeek", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("realFirstRepeatStartTime", new TableInfo.Column("realFirstRepeatStartTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminders.put("realReminderUntilTime", new TableInfo.Column("realReminderUntilTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the empty set must match a table created without
        // REFERENCES clauses.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminders = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching the plain CREATE INDEX for
        // IX_reminders_id.
        _indicesReminders.add(new TableInfo.Index("IX_reminders_id", false, Arrays.asList("id")));
        final TableInfo _infoReminders = new TableInfo("reminders", _columnsReminders, _foreignKeysReminders, _indicesReminders);
        // Reads the actual columns, foreign keys and indexes of the table as it exists in the
        // file.
        final TableInfo _existingReminders = TableInfo.read(_db, "reminders");
        // TableInfo equality covers names, affinities, nullability, key positions and indexes. For
        // example, if a migration left endTime NOT NULL, this fails and returns the message with
        // both descriptions. RoomOpenHelper then refuses to open the database.
        if (!_infoReminders.equals(_existingReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "reminders(com.jalvanex.yunrili.data.bean.reminders.Reminder).\n"
                  + " Expected:\n" + _infoReminders + "\n"
                  + " Found:\n" + _existingReminders);
        }
        // Same check for expanded_reminders across 14 columns. Only id carries primary-key
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsExpandedReminders = new HashMap<String, TableInfo.Column>(14);
        _columnsExpandedReminders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("firstReminderTime", new TableInfo.Column("firstReminderTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("reminds", new TableInfo.Column("reminds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("reminderId", new TableInfo.Column("reminderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("reminderType", new TableInfo.Column("reminderType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("place", new TableInfo.Column("place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("repeat", new TableInfo.Column("repeat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("times", new TableInfo.Column("times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("hasMore", new TableInfo.Column("hasMore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpandedReminders.put("localUserId", new TableInfo.Column("localUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpandedReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpandedReminders = new HashSet<TableInfo.Index>(5);
        // true marks this as the unique index created by CREATE UNIQUE INDEX. Declaring it false
        // here would make validation fail against a file built by createAllTables.
        _indicesExpandedReminders.add(new TableInfo.Index("IX_expanded_reminders_id", true, Arrays.asList("id")));
        _indicesExpandedReminders.add(new TableInfo.Index("IX_expanded_reminders_firstReminderTime", false, Arrays.asList("firstReminderTime")));
        _indicesExpandedReminders.add(new TableInfo.Index("IX_expanded_reminders_reminderId", false, Arrays.asList("reminderId")));
        _indicesExpandedReminders.add(new TableInfo.Index("IX_expanded_reminders_groupId", false, Arrays.asList("groupId")));
        _indicesExpandedReminders.add(new TableInfo.Index("IX_expanded_reminders_hasMore", false, Arrays.asList("hasMore")));
        final TableInfo _infoExpandedReminders = new TableInfo("expanded_reminders", _columnsExpandedReminders, _foreignKeysExpandedReminders, _indicesExpandedReminders);
        final TableInfo _existingExpandedReminders = TableInfo.read(_db, "expanded_reminders");
        if (!_infoExpandedReminders.equals(_existingExpandedReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "expanded_reminders(com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder).\n"
                  + " Expected:\n" + _infoExpandedReminders + "\n"
                  + " Found:\n" + _existingExpandedReminders);
        }
        // Validation for reminder_groups across 11 columns.
        final HashMap<String, TableInfo.Column> _columnsReminderGroups = new HashMap<String, TableInfo.Column>(11);
        _columnsReminderGroups.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("createUserId", new TableInfo.Column("createUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("createUserNick", new TableInfo.Column("createUserNick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("isReminder", new TableInfo.Column("isReminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // userId is expected nullable (notNull false), matching the INTEGER column without NOT
        // NULL in the CREATE statement.
        _columnsReminderGroups.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("reminderGroupId", new TableInfo.Column("reminderGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("authority", new TableInfo.Column("authority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminderGroups.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminderGroups = new HashSet<TableInfo.ForeignKey>(0);
        // Four non-unique indexes are expected: id, createUserId, reminderGroupId and userId.
        final HashSet<TableInfo.Index> _indicesReminderGroups = new HashSet<TableInfo.Index>(4);
        _indicesReminderGroups.add(new TableInfo.Index("IX_reminder_groups_id", false, Arrays.asList("id")));
        _indicesReminderGroups.add(new TableInfo.Index("IX_reminder_groups_createUserId", false, Arrays.asList("createUserId")));
        _indicesReminderGroups.add(new TableInfo.Index("IX_reminder_groups_reminderGroupId", false, Arrays.asList("reminderGroupId")));
        _indicesReminderGroups.add(new TableInfo.Index("IX_reminder_groups_userId", false, Arrays.asList("userId")));
        final TableInfo _infoReminderGroups = new TableInfo("reminder_groups", _columnsReminderGroups, _foreignKeysReminderGroups, _indicesReminderGroups);
        final TableInfo _existingReminderGroups = TableInfo.read(_db, "reminder_groups");
        if (!_infoReminderGroups.equals(_existingReminderGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "reminder_groups(com.jalvanex.yunrili.data.bean.reminders.ReminderGroup).\n"
                  + " Expected:\n" + _infoReminderGroups + "\n"
                  + " Found:\n" + _existingReminderGroups);
        }
        // Subscription cache check. content is the only column with notNull false.
        final HashMap<String, TableInfo.Column> _columnsSubscribeReminderCache = new HashMap<String, TableInfo.Column>(4);
        _columnsSubscribeReminderCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribeReminderCache.put("subscribeId", new TableInfo.Column("subscribeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribeReminderCache.put("localUserId", new TableInfo.Column("localUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribeReminderCache.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscribeReminderCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscribeReminderCache = new HashSet<TableInfo.Index>(3);
        // This cache's id index is expected to be unique, like the one on expanded_reminders.
        _indicesSubscribeReminderCache.add(new TableInfo.Index("IX_subscribe_reminder_cache_id", true, Arrays.asList("id")));
        _indicesSubscribeReminderCache.add(new TableInfo.Index("IX_subscribe_reminder_cache_subscribeId", false, Arrays.asList("subscribeId")));
        _indicesSubscribeReminderCache.add(new TableInfo.Index("IX_subscribe_reminder_cache_localUserId", false, Arrays.asList("localUserId")));
        final TableInfo _infoSubscribeReminderCache = new TableInfo("subscribe_reminder_cache", _columnsSubscribeReminderCache, _foreignKeysSubscribeReminderCache, _indicesSubscribeReminderCache);
        final TableInfo _existingSubscribeReminderCache = TableInfo.read(_db, "subscribe_reminder_cache");
        if (!_infoSubscribeReminderCache.equals(_existingSubscribeReminderCache)) {
          return new RoomOpenHelper.ValidationResult(false, "subscribe_reminder_cache(com.jalvanex.yunrili.data.bean.subs.SubscribeReminderCacheItem).\n"
                  + " Expected:\n" + _infoSubscribeReminderCache + "\n"
                  + " Found:\n" + _existingSubscribeReminderCache);
        }
        // Outlook expand cache check. Here id, startTime and endTime are expected as TEXT, so a
        // migration that stores them as INTEGER fails here.
        final HashMap<String, TableInfo.Column> _columnsOutlookExpandCache = new HashMap<String, TableInfo.Column>(9);
        _columnsOutlookExpandCache.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("seriesMasterID", new TableInfo.Column("seriesMasterID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("calendarBelongId", new TableInfo.Column("calendarBelongId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookExpandCache.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutlookExpandCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutlookExpandCache = new HashSet<TableInfo.Index>(4);
        // The index names use the outlook_expand prefix rather than the full table name, and they
        // must match the CREATE INDEX statements exactly.
        _indicesOutlookExpandCache.add(new TableInfo.Index("IX_outlook_expand_calendarBelongId", false, Arrays.asList("calendarBelongId")));
        _indicesOutlookExpandCache.add(new TableInfo.Index("IX_outlook_expand_id", false, Arrays.asList("id")));
        _indicesOutlookExpandCache.add(new TableInfo.Index("IX_outlook_expand_seriesMasterID", false, Arrays.asList("seriesMasterID")));
        _indicesOutlookExpandCache.add(new TableInfo.Index("IX_outlook_expand_year", false, Arrays.asList("year")));
        final TableInfo _infoOutlookExpandCache = new TableInfo("outlook_expand_cache", _columnsOutlookExpandCache, _foreignKeysOutlookExpandCache, _indicesOutlookExpandCache);
        final TableInfo _existingOutlookExpandCache = TableInfo.read(_db, "outlook_expand_cache");
        if (!_infoOutlookExpandCache.equals(_existingOutlookExpandCache)) {
          return new RoomOpenHelper.ValidationResult(false, "outlook_expand_cache(com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem).\n"
                  + " Expected:\n" + _infoOutlookExpandCache + "\n"
                  + " Found:\n" + _existingOutlookExpandCache);
        }
        // Calendar cache check. All six columns are expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsOutlookCalendarCache = new HashMap<String, TableInfo.Column>(6);
        _columnsOutlookCalendarCache.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookCalendarCache.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookCalendarCache.put("accountName", new TableInfo.Column("accountName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookCalendarCache.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookCalendarCache.put("calendarName", new TableInfo.Column("calendarName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookCalendarCache.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutlookCalendarCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutlookCalendarCache = new HashSet<TableInfo.Index>(3);
        _indicesOutlookCalendarCache.add(new TableInfo.Index("IX_outlook_calendar_account_name", false, Arrays.asList("accountName")));
        _indicesOutlookCalendarCache.add(new TableInfo.Index("IX_outlook_calendar_id", false, Arrays.asList("id")));
        _indicesOutlookCalendarCache.add(new TableInfo.Index("IX_outlook_calendar_account_id", false, Arrays.asList("accountId")));
        final TableInfo _infoOutlookCalendarCache = new TableInfo("outlook_calendar_cache", _columnsOutlookCalendarCache, _foreignKeysOutlookCalendarCache, _indicesOutlookCalendarCache);
        final TableInfo _existingOutlookCalendarCache = TableInfo.read(_db, "outlook_calendar_cache");
        if (!_infoOutlookCalendarCache.equals(_existingOutlookCalendarCache)) {
          return new RoomOpenHelper.ValidationResult(false, "outlook_calendar_cache(com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem).\n"
                  + " Expected:\n" + _infoOutlookCalendarCache + "\n"
                  + " Found:\n" + _existingOutlookCalendarCache);
        }
        // Account cache check with six NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsOutlookAccountCache = new HashMap<String, TableInfo.Column>(6);
        _columnsOutlookAccountCache.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookAccountCache.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookAccountCache.put("accountName", new TableInfo.Column("accountName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookAccountCache.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookAccountCache.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutlookAccountCache.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutlookAccountCache = new HashSet<TableInfo.ForeignKey>(0);
        // Zero expected indexes. Any extra index in the file would make the comparison fail.
        final HashSet<TableInfo.Index> _indicesOutlookAccountCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutlookAccountCache = new TableInfo("outlook_account_cache", _columnsOutlookAccountCache, _foreignKeysOutlookAccountCache, _indicesOutlookAccountCache);
        final TableInfo _existingOutlookAccountCache = TableInfo.read(_db, "outlook_account_cache");
        if (!_infoOutlookAccountCache.equals(_existingOutlookAccountCache)) {
          return new RoomOpenHelper.ValidationResult(false, "outlook_account_cache(com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem).\n"
                  + " Expected:\n" + _infoOutlookAccountCache + "\n"
                  + " Found:\n" + _existingOutlookAccountCache);
        }
        // Reached only when all seven tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "72adc454367e7fec2def22c91a1cc9fd", "95c69d5246da8a57a3f7a4b4f571d9d8");
    // Pairs the database file name from the Room configuration with the callback built above. A
    // null name would give an in-memory database under SupportSQLiteOpenHelper rules.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses whatever factory the configuration supplies, so the SQLite implementation can be
    // swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that records which of these tables change so observers can be notified.
  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no full-text shadow tables and no views are mapped to base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list must name exactly the tables created in createAllTables. A table left out would
    // never trigger change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reminders","expanded_reminders","reminder_groups","subscribe_reminder_cache","outlook_expand_cache","outlook_calendar_cache","outlook_account_cache");
  }

  // Deletes every row but keeps the schema.
  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM block on disk I/O.
    super.assertNotMainThread();
    // Opening the writable database here may trigger create or migrate callbacks if the file has
    // not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes commit together. If any one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls all of them back.
      super.beginTransaction();
      // DELETE clears rows but leaves AUTOINCREMENT counters in sqlite_sequence, so new localId
      // and id values continue from the old maximum.
      _db.execSQL("DELETE FROM `reminders`");
      _db.execSQL("DELETE FROM `expanded_reminders`");
      _db.execSQL("DELETE FROM `reminder_groups`");
      _db.execSQL("DELETE FROM `subscribe_reminder_cache`");
      _db.execSQL("DELETE FROM `outlook_expand_cache`");
      _db.execSQL("DELETE FROM `outlook_calendar_cache`");
      _db.execSQL("DELETE FROM `outlook_account_cache`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, ending the transaction before the maintenance
      // steps below.
      super.endTransaction();
      // A FULL write-ahead-log checkpoint copies logged pages back into the main file. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection. Otherwise the space is not reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the single ReminderDao for this database, creating it on first call.
  @Override
  public final ReminderDao reminderDao() {
    // Fast path without locking, which is valid because the field is volatile.
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      // Locks on the database instance. The null check is repeated inside because another thread
      // may have created the DAO between the first check and acquiring the lock, and each thread
      // must get the same instance.
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new ReminderDao_Impl(this);
        }
        return _reminderDao;
      }
    }
  }

  // Same lazy pattern for ExpandedReminderDao. Concurrent first calls still produce one instance.
  @Override
  public final ExpandedReminderDao expandedReminderDao() {
    if (_expandedReminderDao != null) {
      return _expandedReminderDao;
    } else {
      synchronized(this) {
        if(_expandedReminderDao == null) {
          _expandedReminderDao = new ExpandedReminderDao_Impl(this);
        }
        return _expandedReminderDao;
      }
    }
  }

  // Same lazy pattern for ReminderGroupDao, locking on this database object.
  @Override
  public final ReminderGroupDao reminderGroupDao() {
    if (_reminderGroupDao != null) {
      return _reminderGroupDao;
    } else {
      synchronized(this) {
        if(_reminderGroupDao == null) {
          _reminderGroupDao = new ReminderGroupDao_Impl(this);
        }
        return _reminderGroupDao;
      }
    }
  }

  // Same lazy pattern for SubscribeReminderCacheDao.
  @Override
  public final SubscribeReminderCacheDao subscribeReminderCacheDao() {
    if (_subscribeReminderCacheDao != null) {
      return _subscribeReminderCacheDao;
    } else {
      synchronized(this) {
        if(_subscribeReminderCacheDao == null) {
          _subscribeReminderCacheDao = new SubscribeReminderCacheDao_Impl(this);
        }
        return _subscribeReminderCacheDao;
      }
    }
  }

  // Same lazy pattern for OutLookCalendarCacheDao. Every caller shares the instance built by the
  // first.
  @Override
  public final OutLookCalendarCacheDao outLookCalendarCacheDao() {
    if (_outLookCalendarCacheDao != null) {
      return _outLookCalendarCacheDao;
    } else {
      synchronized(this) {
        if(_outLookCalendarCacheDao == null) {
          _outLookCalendarCacheDao = new OutLookCalendarCacheDao_Impl(this);
        }
        return _outLookCalendarCacheDao;
      }
    }
  }

  // Same lazy pattern for OutLookExpandCacheDao.
  @Override
  public final OutLookExpandCacheDao outLookExpandCacheDao() {
    if (_outLookExpandCacheDao != null) {
      return _outLookExpandCacheDao;
    } else {
      synchronized(this) {
        if(_outLookExpandCacheDao == null) {
          _outLookExpandCacheDao = new OutLookExpandCacheDao_Impl(this);
        }
        return _outLookExpandCacheDao;
      }
    }
  }

  // Same lazy pattern for OutLookAccountCacheDao. It is the last of the seven accessors, one per
  // table.
  @Override
  public final OutLookAccountCacheDao outLookAccountCacheDao() {
    if (_outLookAccountCacheDao != null) {
      return _outLookAccountCacheDao;
    } else {
      synchronized(this) {
        if(_outLookAccountCacheDao == null) {
          _outLookAccountCacheDao = new OutLookAccountCacheDao_Impl(this);
        }
        return _outLookAccountCacheDao;
      }
    }
  }
}
