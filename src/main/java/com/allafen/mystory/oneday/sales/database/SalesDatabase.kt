/*
 * Holds the app's Room database for sales users, clips, videos, the user's own videos and
 * communities, opened through an SQLCipher SafeHelperFactory keyed by EncryptionHelper. Callers
 * get the single shared instance through SalesDatabase(context), which takes a lock and defers to
 * getAppDataBase to build it once with the migration chain below. The DAO getters then hand out
 * per-table access. encryptDatabase converts a plain or absent SalesDb file to encrypted form,
 * closing the open instance first, and destroyDataBase drops the cached reference so the next call
 * rebuilds. All of these share the companion's INSTANCE field.
 */
package com.allafen.mystory.oneday.sales.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.commonsware.cwac.saferoom.SQLCipherUtils
import com.commonsware.cwac.saferoom.SafeHelperFactory
import com.allafen.mystory.oneday.database.EncryptionHelper
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.dao.CommunityDao
import com.allafen.mystory.oneday.sales.database.dao.MyVideosDao
import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao
import com.allafen.mystory.oneday.sales.database.dao.SalesUserDao
import com.allafen.mystory.oneday.sales.database.dao.SalesVideoDao
import com.allafen.mystory.oneday.sales.database.tables.CommunityTable
import com.allafen.mystory.oneday.sales.database.tables.MyVideosTable
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo

/**
 * Room compares the version stored in SalesDb with 20211217 on open and runs the listed migrations
 * to close the gap. Raising this number without adding a migration that ends at it would, through
 * fallbackToDestructiveMigration, wipe existing data.
 */
@Database(entities = [SalesUser::class, SalesClips::class, SalesVideo::class, MyVideosTable::class,CommunityTable::class], version = 20211217,exportSchema = false)
abstract class SalesDatabase : RoomDatabase() {

    abstract fun getUserDao(): SalesUserDao
    abstract fun getClipsDao(): SalesClipsDao
    abstract fun getVideoDao(): SalesVideoDao
    abstract fun getMyVideosDao(): MyVideosDao
    abstract fun getCommunityDao(): CommunityDao

    // Callers reach each DAO both as getVideoDao() and as videoDao; the properties hand on to the
    // functions above, which the generated SalesDatabase_Impl implements.
    val userDao: SalesUserDao @JvmName("userDaoProperty") get() = getUserDao()
    val clipsDao: SalesClipsDao @JvmName("clipsDaoProperty") get() = getClipsDao()
    val videoDao: SalesVideoDao @JvmName("videoDaoProperty") get() = getVideoDao()
    val myVideosDao: MyVideosDao @JvmName("myVideosDaoProperty") get() = getMyVideosDao()
    val communityDao: CommunityDao @JvmName("communityDaoProperty") get() = getCommunityDao()

    companion object {
        // @Volatile makes the write done inside the lock visible to threads that read INSTANCE
        // without it in invoke's first check.
        @Volatile
        private var INSTANCE: SalesDatabase? = null
        // Private monitor used only by invoke, so outside code cannot hold it.
        private val lock = Any()

        // Double-checked locking: the first read skips the lock once INSTANCE is set. The second
        // read inside synchronized keeps two threads that both saw null from each building a
        // database. getAppDataBase does not lock by itself, so this operator is the path that
        // builds under the lock.
        operator fun invoke(context: Context): SalesDatabase {
            return INSTANCE ?: synchronized(lock) {
                INSTANCE ?: getAppDataBase(context)

            }
        }


        // Creates SalesUser from scratch for a version 1 database, with userId as primary key and
        // modifiedEp defaulting to 0.
        private val migration_1_20201118 = object : Migration(1, 20201118) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE 'SalesUser' " +
                        "('userId' TEXT NOT NULL, " +
                        "'userName' TEXT, " +
                        "'userDob' TEXT, " +
                        "'userFirstName' TEXT, " +
                        "'userLastName' TEXT, " +
                        "'userEmailAddress' TEXT, " +
                        "'userPhone' TEXT, " +
                        "'modifiedEp' INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`userId`))")
            }
        }

        // Same table as above plus uploadPath and logoUrl, the two columns
        // migration_20201118_20210125 adds by ALTER. A version 1 database and a 20201118 one
        // therefore reach the same SalesUser shape at 20210125.
        private val migration_1_20210125: Migration = object : Migration(1, 20210125) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE 'SalesUser' " +
                        "('userId' TEXT NOT NULL, " +
                        "'userName' TEXT, " +
                        "'userDob' TEXT, " +
                        "'userFirstName' TEXT, " +
                        "'userLastName' TEXT, " +
                        "'userEmailAddress' TEXT, " +
                        "'userPhone' TEXT, " +
                        "'modifiedEp' INTEGER NOT NULL DEFAULT 0," +
                        " 'uploadPath' TEXT DEFAULT '', " +
                        "'logoUrl' TEXT DEFAULT '', " +
                        "PRIMARY KEY(`userId`))")

            }
        }

        // ADD COLUMN with DEFAULT '' fills every existing SalesUser row with an empty string for
        // both new columns. The role column added in the next migration works the same way.
        private val migration_20201118_20210125: Migration = object : Migration(20201118, 20210125) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Migrating table here
                database.execSQL("ALTER TABLE SalesUser ADD COLUMN uploadPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE SalesUser ADD COLUMN logoUrl TEXT DEFAULT ''")
            }
        }

        private val migration_20210125_20210820: Migration = object : Migration(20210125, 20210820) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Migrating table here
                database.execSQL("ALTER TABLE SalesUser ADD COLUMN role TEXT DEFAULT ''")
            }
        }

        private val migration_20210820_20210827: Migration = object : Migration(20210820, 20210827) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Migrating table here
                database.execSQL("ALTER TABLE SalesVideo ADD COLUMN thumbnailSec INTEGER DEFAULT ''")
            }
        }

        private val migration_20210827_20211130: Migration = object : Migration(20210827, 20211130) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Migrating table here
                database.execSQL("ALTER TABLE SalesVideo ADD COLUMN isCommentsEnabled BOOLEAN DEFAULT 'true'")
            }
        }

        // Drops and recreates MyVideos and CommunityTable instead of altering them, so any rows
        // they held are gone after this step. DROP TABLE IF EXISTS lets it run whether or not the
        // tables exist at 20210827. Room checks the schema after migrating and fails the open on a
        // mismatch, so these column lists have to match the MyVideosTable and CommunityTable
        // entities.
        private val migration_20210827_20211217: Migration = object : Migration(20210827, 20211217) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS MyVideos")
                // mediaUuid, isCommentsEnabled, isLocal and userContentUrls are the only NOT NULL
                // columns. Room's check compares nullability as well as type.
                database.execSQL(
                    "CREATE TABLE MyVideos ('mediaUuid' TEXT PRIMARY KEY NOT NULL,\n" +
                            "                        'isCommentsEnabled' INTEGER NOT NULL,\n" +
                            "                        'accountUuid' TEXT,\n" +
                            "                        'channelTitle' TEXT,\n" +
                            "                        'channelUuid' TEXT,\n" +
                            "                        'communityUuid' TEXT,\n" +
                            "                        'created' TEXT,\n" +
                            "                        'createdByUser' TEXT,\n" +
                            "                        'createdEp' INTEGER,\n" +
                            "                        'createdFirstname' TEXT,\n" +
                            "                        'createdLastname' TEXT,\n" +
                            "                        'createdUsername' TEXT,\n" +
                            "                        'downloadUrl' TEXT,\n" +
                            "                        'externalShareCode' TEXT,\n " +
                            "                        'externalShareUrl' TEXT,\n" +
                            "                        'isExternalShare' INTEGER,\n" +
                            "                        'isMediaActive' INTEGER,\n" +
                            "                        'isPrivate' INTEGER,\n" +
                            "                        'lengthSec' REAL,\n" +
                            "                        'masterUrl' TEXT,\n" +
                            "                        'modelUrl' TEXT,\n" +
                            "                        'modified' TEXT,\n" +
                            "                        'modifiedEp' INTEGER,\n" +
                            "                        'playTimeSec' TEXT,\n" +
                            "                        'product' TEXT,\n" +
                            "                        'sizeKb' REAL,\n" +
                            "                        'thumbnailUrl' TEXT,\n" +
                            "                        'title' TEXT,\n" +
                            "                        'type' TEXT,\n" +
                            "                        'videoCompletionDate' TEXT,\n" +
                            "                        'videoRequestDate' INTEGER,\n" +
                            "                        'emailDeliver' INTEGER,\n" +
                            "                        'emailOpen' INTEGER,\n" +
                            "                        'videoPlayed' INTEGER,\n" +
                            "                        'textDeliver' INTEGER,\n" +
                            "                        'textOpened' INTEGER,\n" +
                            "                        'comment' INTEGER ,\n" +
                            "                        'isLocal' INTEGER NOT NULL,\n" +
                            "                        'isEditable' INTEGER , \n" +
                            "                        'userContentUrls' TEXT NOT NULL)"
                )

                // Only communityUuid is NOT NULL here; every other column accepts null.
                database.execSQL("DROP TABLE IF EXISTS CommunityTable")
                database.execSQL(
                    "CREATE TABLE CommunityTable ('communityUuid' TEXT PRIMARY KEY NOT NULL,\n" +
                            "                        'createdByUser' TEXT,\n" +
                            "                        'isAccountActive' INTEGER,\n" +
                            "                        'communityName' TEXT,\n" +
                            "                        'modified' TEXT,\n" +
                            "                        'mediaImageCount' INTEGER,\n" +
                            "                        'product' TEXT,\n" +
                            "                        'createdEp' INTEGER,\n" +
                            "                        'modifiedEp' INTEGER,\n" +
                            "                        'uploadPath' TEXT,\n" +
                            "                        'userAdminCount' INTEGER,\n" +
                            "                        'mediaVideoMemoirCount' INTEGER,\n" +
                            "                        'channelCount' INTEGER,\n " +
                            "                        'mediaCount' INTEGER,\n" +
                            "                        'mediaVideoCount' INTEGER,\n" +
                            "                        'created' TEXT, \n" +
                            "                        'accountUuid' TEXT,\n" +
                            "                        'logoUrl' TEXT,\n" +
                            "                        'logoWatermarkUrl' TEXT,\n" +
                            "                        'accountName' TEXT,\n" +
                            "                        'crmCompanyId' TEXT,\n" +
                            "                        'crmCommunityId' TEXT,\n" +
                            "                        'crmVendor' TEXT)"

                )

            }
        }

        // SQLite refuses ADD COLUMN ... NOT NULL without a non-null default. Rows already in
        // MyVideos therefore get the four-character text 'null', not an SQL NULL, and code reading
        // userContentUrls sees that string for them.
        private val migration_20211130_20211217: Migration =
            object : Migration(20211130, 20211217) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    //Migrating table here
                    database.execSQL("ALTER TABLE MyVideos ADD COLUMN userContentUrls TEXT NOT NULL DEFAULT 'null'")
                }
            }

        // Returns the cached instance when there is one; otherwise it builds one, stores it in
        // INSTANCE and returns it. invoke calls it while holding the lock.
        fun getAppDataBase(context: Context): SalesDatabase {
            if (INSTANCE != null) {
                return INSTANCE!!
            }
            // If EncryptionHelper.helper is null, null is handed to SafeHelperFactory as the key.
            val helper = EncryptionHelper.helper
            val factory = SafeHelperFactory(helper?.getDbKey(context))

            // Stores applicationContext so the cached instance does not hold the caller's
            // Activity. The file name must equal getAppDataBaseName() so encryptDatabase acts on
            // this same file. Where a stored version has several outgoing migrations, Room picks
            // the one ending highest without passing 20211217. A 20210827 database goes straight
            // through migration_20210827_20211217, while one at 20211130 uses
            // migration_20211130_20211217. If no chain reaches 20211217,
            // fallbackToDestructiveMigration drops and recreates every table, losing its rows.
            INSTANCE = Room.databaseBuilder(context.applicationContext,SalesDatabase::class.java,"SalesDb")
                    .openHelperFactory(factory)
                    .addMigrations(migration_1_20201118,migration_1_20210125,migration_20201118_20210125
                            ,migration_20210125_20210820
                            ,migration_20210820_20210827
                            ,migration_20210827_20211130
                            ,migration_20210827_20211217
                            ,migration_20211130_20211217)
                    .fallbackToDestructiveMigration()
                    .build()

            return INSTANCE!!
        }

        // Encrypts SalesDb with the EncryptionHelper key when SQLCipherUtils reports it as
        // unencrypted or not existing; an already encrypted file is left alone. Any exception is
        // caught and logged under the tag SalesDataBase with its message, or an empty string when
        // there is none, so a failure never reaches the caller.
        fun encryptDatabase(context: Context) {
           try {
        if (SQLCipherUtils.getDatabaseState(context, getAppDataBaseName()) == SQLCipherUtils.State.UNENCRYPTED
                    || SQLCipherUtils.getDatabaseState(context, getAppDataBaseName()) == SQLCipherUtils.State.DOES_NOT_EXIST) {
                // The open database is closed before SQLCipherUtils rewrites its file.
                // getAppDataBase builds an instance here if none is cached. After closing,
                // INSTANCE still refers to the closed database until destroyDataBase clears it.
                if (getAppDataBase(context).isOpen) {
                    getAppDataBase(context).close()
                }
            val helper = EncryptionHelper.helper
            SQLCipherUtils.encrypt(context, getAppDataBaseName(), helper?.getDbKey(context))
        }
        } catch (e: Exception) {
            OneDayLog.d("SalesDataBase", e.message ?: "")
        }
    }

        // Only clears the cached reference; it does not close an open database. The next invoke or
        // getAppDataBase builds a new instance, which is how callers get a usable one after
        // encryptDatabase has closed the old one.
        fun destroyDataBase() {
            INSTANCE = null
        }

        // Kept equal to the name passed to Room.databaseBuilder, since SQLCipherUtils finds the
        // database file by this name.
        private fun getAppDataBaseName(): String {
            return "SalesDb"
        }
    }
}
