/*
 * Defines the app's single Room database file "data.db", built from seven entity classes whose
 * non-primitive fields are stored through seven type converters, and exposes seven DAO accessors.
 * Callers reach it only through getInstance, which lazily builds one shared instance under a lock.
 * buildDatabase registers four chained migrations, so a file at version 1 to 4 is upgraded one
 * step at a time to version 5 instead of failing to open. Room validates the tables against the
 * entity annotations after migrating, so each migration's SQL must produce exactly the schema
 * those entities describe.
 */
package com.jalvanex.yunrili.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalvanex.yunrili.data.bean.reminders.ExpandedReminder
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookExpandEventCacheItem
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderCacheItem
import com.jalvanex.yunrili.data.converters.DateTimeConverter
import com.jalvanex.yunrili.data.converters.ExpandedReminderItemConverter
import com.jalvanex.yunrili.data.converters.ExpandedReminderItemsConverter
import com.jalvanex.yunrili.data.converters.IntArrayConverter
import com.jalvanex.yunrili.data.converters.ReminderGroupUserInfosConverter
import com.jalvanex.yunrili.data.converters.ReminderUserInfosConverter
import com.jalvanex.yunrili.data.converters.RepeatConverter
import com.jalvanex.yunrili.data.dao.ExpandedReminderDao
import com.jalvanex.yunrili.data.dao.OutLookAccountCacheDao
import com.jalvanex.yunrili.data.dao.OutLookCalendarCacheDao
import com.jalvanex.yunrili.data.dao.OutLookExpandCacheDao
import com.jalvanex.yunrili.data.dao.ReminderDao
import com.jalvanex.yunrili.data.dao.ReminderGroupDao
import com.jalvanex.yunrili.data.dao.SubscribeReminderCacheDao

/**
 * version must rise together with a new Migration in buildDatabase, because Room compares this
 * number with the one stored in the file when it opens it.
 */
@Database(entities = [Reminder::class, ExpandedReminder::class, ReminderGroup::class,
        SubscribeReminderCacheItem::class, OutLookExpandEventCacheItem::class,
        OutLookCalendarCacheItem::class, OutLookAccountCacheItem::class], version = 5, exportSchema = true)
/**
 * Converters listed here apply to every entity and DAO of this database, not only to one table.
 */
@TypeConverters(DateTimeConverter::class, IntArrayConverter::class, RepeatConverter::class, ExpandedReminderItemsConverter::class, ExpandedReminderItemConverter::class, ReminderUserInfosConverter::class, ReminderGroupUserInfosConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun reminderDao(): ReminderDao
    abstract fun reminderGroupDao(): ReminderGroupDao
    abstract fun expandedReminderDao(): ExpandedReminderDao
    abstract fun subscribeReminderCacheDao(): SubscribeReminderCacheDao
    abstract fun outLookCalendarCacheDao(): OutLookCalendarCacheDao
    abstract fun outLookExpandCacheDao(): OutLookExpandCacheDao
    abstract fun outLookAccountCacheDao(): OutLookAccountCacheDao


    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `subscribe_reminder_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscribeId` INTEGER NOT NULL, `localUserId` INTEGER NOT NULL, `content` TEXT)")
                // IF NOT EXISTS lets this step run on a file where these objects already exist
                // without throwing.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `IX_subscribe_reminder_cache_id` ON `subscribe_reminder_cache` (`id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_subscribe_reminder_cache_subscribeId` ON `subscribe_reminder_cache` (`subscribeId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_subscribe_reminder_cache_localUserId` ON `subscribe_reminder_cache` (`localUserId`)")
            }
        }

        /**
         * The index is dropped first because CREATE INDEX IF NOT EXISTS would otherwise keep the
         * old definition under the same name; it comes back as a plain, non-unique index on
         * reminders.id.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3){
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP INDEX `IX_reminders_id`")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_reminders_id` ON `reminders` (`id`)")
            }
        }


        private val MIGRATION_3_4: Migration = object : Migration(3, 4){
            override fun migrate(db: SupportSQLiteDatabase) {
                // A NOT NULL column added to existing rows needs a DEFAULT, so every reminder
                // carried over from version 3 gets firstDayOfWeek = 0.
                db.execSQL("ALTER TABLE `reminders` ADD `firstDayOfWeek` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_4_5: Migration = object : Migration(4, 5){
            override fun migrate(db: SupportSQLiteDatabase) {
                // Each outlook table is keyed by an autoincrement localId, while the remote id is
                // kept as a separate TEXT column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `outlook_expand_cache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `seriesMasterID` TEXT, `calendarBelongId` TEXT NOT NULL, `year` INTEGER NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_calendarBelongId` ON `outlook_expand_cache` (`calendarBelongId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_id` ON `outlook_expand_cache` (`id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_seriesMasterID` ON `outlook_expand_cache` (`seriesMasterID`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_expand_year` ON `outlook_expand_cache` (`year`)")

                db.execSQL("CREATE TABLE IF NOT EXISTS `outlook_calendar_cache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `accountName` TEXT NOT NULL, `accountId` TEXT NOT NULL, `calendarName` TEXT NOT NULL, `content` TEXT NOT NULL)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_calendar_account_name` ON `outlook_calendar_cache` (`accountName`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_calendar_id` ON `outlook_calendar_cache` (`id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IX_outlook_calendar_account_id` ON `outlook_calendar_cache` (`accountId`)")
                // The statement is split across two literals with no space between them, which
                // SQLite accepts after the comma.
                db.execSQL("CREATE TABLE IF NOT EXISTS `outlook_account_cache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `accountName` TEXT NOT NULL, `accessToken` TEXT NOT NULL," +
                        "`userId` TEXT NOT NULL, `content` TEXT NOT NULL)")

            }
        }


        /**
         * The fast path returns without locking once the instance exists; the second null check
         * inside synchronized stops two threads that both saw null from building two instances.
         */
        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * applicationContext keeps the singleton from holding an Activity; Room opens the file and
         * runs pending migrations on first use, not in build().
         */
        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java, "data.db"
            )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3,
                            MIGRATION_3_4, MIGRATION_4_5
                    )
                    .build()
        }
    }
}
