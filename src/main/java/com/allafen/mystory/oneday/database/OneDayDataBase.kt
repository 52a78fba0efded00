/*
 * Builds and hands out one shared, encrypted Room database and exposes its four DAOs, while
 * carrying the schema changes that reshape its Video, Clips, MarketingRecipients and User tables.
 * getAppDataBase creates the instance lazily under a lock, wiring in a SafeRoom helper factory
 * keyed through EncryptionHelper and the full set of migrations. Every version before 20200521 has
 * a direct step to every later version up to 20200521, and only 20200515 and 20200521 step on to
 * 20201118. encryptDatabase turns a plain or absent file of the same name into an encrypted one
 * with the same key source. destroyDataBase drops the cached instance so the next getAppDataBase
 * call builds a new one.
 */
package com.allafen.mystory.oneday.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.commonsware.cwac.saferoom.SQLCipherUtils
import com.commonsware.cwac.saferoom.SafeHelperFactory
import com.allafen.mystory.oneday.database.dao.ClipsDao
import com.allafen.mystory.oneday.database.dao.MarketingRecipientsDao
import com.allafen.mystory.oneday.database.dao.UserDao
import com.allafen.mystory.oneday.database.dao.VideoDao
import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Room generates the concrete subclass and implements the abstract DAO getters. Schema versions
 * are eight-digit numbers, and each migration below moves a file from one of them to a later one.
 */
abstract class OneDayDataBase : RoomDatabase() {
    abstract fun getUserDao(): UserDao
    abstract fun getVideoDao(): VideoDao
    abstract fun getClipsDao(): ClipsDao
    /**
     * Returns the DAO for the MarketingRecipients table, which the schema only gains through the
     * steps that start at 20190201.
     */
    abstract fun getMarketingRecipients(): MarketingRecipientsDao

    // Callers reach each DAO both as getVideoDao() and as videoDao; the properties hand on to the
    // functions above, which the generated OneDayDataBase_Impl implements.
    val userDao: UserDao @JvmName("userDaoProperty") get() = getUserDao()
    val videoDao: VideoDao @JvmName("videoDaoProperty") get() = getVideoDao()
    val clipsDao: ClipsDao @JvmName("clipsDaoProperty") get() = getClipsDao()
    val marketingRecipients: MarketingRecipientsDao @JvmName("marketingRecipientsProperty") get() = getMarketingRecipients()

    /**
     * Holds the process-wide state: the migration objects, the cached instance and the database
     * name. Everything here is reached through the class, so all callers share one instance and
     * one set of migrations.
     */
    companion object {
        // The first step from 20190201 adds three Clips columns and creates MarketingRecipients.
        // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, so each
        // existing clip comes out with isMomentLess 0 and two empty name-plate strings.
        private val migration_20190201_20190326: Migration = object : Migration(20190201, 20190326) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                // MarketingRecipients rows hang off Video through videoUniqueId. While SQLite's
                // foreign-key enforcement is on, deleting a Video row removes its recipients and
                // changing its videoUniqueId rewrites theirs. The table starts empty because
                // nothing is copied into it.
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
            }
        }

        // Moves 20190201 straight to 20190425 by replaying the four statements of the
        // 20190201→20190326 step and then the seven of 20190326→20190425. That comes to ten added
        // columns plus the new table, the same result the two steps give when run one after the
        // other.
        private val migrate_20190201_20190425: Migration = object : Migration(20190201, 20190425) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
                // DOUBLE gets REAL affinity in SQLite, and every existing Video row starts with a
                // background volume of 0.5.
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                // The first four trim columns have no NOT NULL, so old clips get 0 or an empty
                // string but may hold NULL later. clipTrimDuration and clipTrimThumbnailPath are
                // NOT NULL.
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
            }
        }

        // Takes the ten columns and the table of the step to 20190425, then adds four Video
        // columns, for fourteen added columns in all.
        private val migrate_20190201_20190507: Migration = object : Migration(20190201, 20190507) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                // Of these four Video columns only customMessage is nullable. The other three are
                // NOT NULL with an empty-string default.
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
            }
        }

        // Builds on the 20190507 result with one more Video flag, doNotShowPrompts, making fifteen
        // added columns. Existing videos get 0 in it.
        private val migrate_20190201_20200318: Migration = object : Migration(20190201, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Sixteen added columns: the fifteen above, then isPrepareOnly, which is 0 for every
        // existing Video row.
        private val migrate_20190201_20200407: Migration = object : Migration(20190201, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Seventeen added columns: the 20200407 set plus the resend flag on Video, which defaults
        // to 0.
        private val migrate_20190201_20200506: Migration = object : Migration(20190201, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Eighteen added columns, ending with the nullable customSubject text, whose default is an
        // empty string.
        private val migrate_20190201_20200515: Migration = object : Migration(20190201, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // The widest step from 20190201, with twenty added columns plus MarketingRecipients,
        // ending with videoCopied and showContactInfo. SQLite rejects ADD COLUMN for a column that
        // already exists and rejects CREATE TABLE for an existing table. So this step succeeds
        // only on a file that truly has the 20190201 shape.
        private val migrate_20190201_20200521: Migration = object : Migration(20190201, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Steps from 20190326 leave out the name-plate columns and MarketingRecipients, which the
        // 20190201→20190326 step already added, and begin at backgroundVolume. Reaching 20190425
        // takes seven columns: one on Video and six on Clips.
        private val migrate_20190326_20190425: Migration = object : Migration(20190326, 20190425) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
            }
        }

        // Eleven added columns: the seven of 20190326→20190425, then the four Video text columns
        // that 20190425→20190507 also adds.
        private val migrate_20190326_20190507: Migration = object : Migration(20190326, 20190507) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
            }
        }

        // Twelve added columns, with doNotShowPrompts after the eleven of the step to 20190507.
        private val migrate_20190326_20200318: Migration = object : Migration(20190326, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Thirteen added columns, ending with isPrepareOnly.
        private val migrate_20190326_20200407: Migration = object : Migration(20190326, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Fourteen added columns, ending with the resend flag.
        private val migrate_20190326_20200506: Migration = object : Migration(20190326, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Fifteen added columns, ending with the nullable customSubject.
        private val migrate_20190326_20200515: Migration = object : Migration(20190326, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // Seventeen added columns, the widest step from 20190326. It ends with videoCopied and
        // showContactInfo, both NOT NULL with a default of 0, so existing videos read as not
        // copied and not showing contact info.
        private val migrate_20190326_20200521: Migration = object : Migration(20190326, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // At 20190425 the volume and clip-trim columns already exist, so steps from here start at
        // the four Video text columns. Reaching 20190507 needs nothing more than those four.
        private val migrate_20190425_20190507: Migration = object : Migration(20190425, 20190507) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
            }
        }

        // Five added columns: the four Video text columns, then doNotShowPrompts.
        private val migrate_20190425_20200318: Migration = object : Migration(20190425, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Six added columns, with isPrepareOnly last.
        private val migrate_20190425_20200407: Migration = object : Migration(20190425, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Seven added columns, with resend last.
        private val migrate_20190425_20200506: Migration = object : Migration(20190425, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Eight added columns, with customSubject last.
        private val migrate_20190425_20200515: Migration = object : Migration(20190425, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // Ten added columns, finishing with videoCopied and showContactInfo. A 20190425 file can
        // reach 20200521 in this one step instead of a chain of smaller ones.
        private val migrate_20190425_20200521: Migration = object : Migration(20190425, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // From 20190507 only Video flags and texts remain to add. Reaching 20200318 needs just
        // doNotShowPrompts, set to 0 on existing rows.
        private val migrate_20190507_20200318: Migration = object : Migration(20190507, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Two added columns: doNotShowPrompts, then isPrepareOnly.
        private val migrate_20190507_20200407: Migration = object : Migration(20190507, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Three added columns, with resend after the two flags.
        private val migrate_20190507_20200506: Migration = object : Migration(20190507, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Four added columns, ending with the nullable customSubject.
        private val migrate_20190507_20200515: Migration = object : Migration(20190507, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // Six added columns, the widest step from 20190507. It finishes with videoCopied and
        // showContactInfo.
        private val migrate_20190507_20200521: Migration = object : Migration(20190507, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Of the columns added by the step to 20200407, a 20200318 file lacks only isPrepareOnly,
        // so this step is a single statement.
        private val migrate_20200318_20200407: Migration = object : Migration(20200318, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Two added columns: isPrepareOnly, then resend, both NOT NULL with a default of 0.
        private val migrate_20200318_20200506: Migration = object : Migration(20200318, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Three added columns, with customSubject after the two flags.
        private val migrate_20200318_20200515: Migration = object : Migration(20200318, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // Five added columns: isPrepareOnly, resend, customSubject, videoCopied and
        // showContactInfo.
        private val migrate_20200318_20200521: Migration = object : Migration(20200318, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Adds the resend flag, NOT NULL with a default of 0, and the nullable customSubject,
        // whose default is an empty string.
        private val migrate_20200407_20200506: Migration = object : Migration(20200407, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // Runs the same two statements as the step from 20200407 to 20200506, so a 20200407 file
        // gets resend and customSubject whichever of the two targets it takes.
        private val migrate_20200407_20200515: Migration = object : Migration(20200407, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // Four added columns: resend, customSubject, videoCopied and showContactInfo.
        private val migrate_20200407_20200521: Migration = object : Migration(20200407, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // One nullable text column, so existing videos read an empty subject.
        private val migrate_20200506_20200515: Migration = object : Migration(20200506, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        // customSubject, then the videoCopied and showContactInfo flags, three columns in all.
        private val migrate_20200506_20200521: Migration = object : Migration(20200506, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Only the two NOT NULL flags that 20200521 has on top of 20200515.
        private val migrate_20200515_20200521: Migration = object : Migration(20200515, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Takes 20200515 to 20201118 in one step: the two Video flags that 20200521 adds, then the
        // first change to the User table. No other step ends at 20201118, so older files reach it
        // by chaining through a step to 20200515 or 20200521 first.
        private val migrate_20200515_20201118: Migration = object : Migration(20200515, 20201118) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
                // modifiedEp is NOT NULL, so each existing user row is given 0.
                database.execSQL("ALTER TABLE User ADD COLUMN modifiedEp INTEGER NOT NULL DEFAULT 0")
            }
        }

        // From 20200521 only the User column is missing, and each existing user row gets
        // modifiedEp 0.
        private val migrate_20200521_20201118: Migration = object : Migration(20200521, 20201118) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE User ADD COLUMN modifiedEp INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Written only inside the class lock but read without it. @Volatile makes a finished
        // assignment visible to any thread that checks it in getAppDataBase.
        @Volatile
        private var INSTANCE: OneDayDataBase? = null
        // A double-checked lazy singleton. The unlocked null check skips the lock once an instance
        // exists, and the check inside the lock stops two threads that both saw null from building
        // two instances. Building fetches the key right away, but Room only opens the file and
        // runs migrations on first use. When the call returns normally, the result is the cached
        // instance.
        fun getAppDataBase(context: Context): OneDayDataBase? {
            if (INSTANCE == null) {
                synchronized(OneDayDataBase::class) {
                    // Another thread may have finished building while this one waited for the
                    // lock.
                    if (INSTANCE != null) return INSTANCE
                    // The key comes from EncryptionHelper at build time. If helper is null, the
                    // safe call passes null to SafeHelperFactory.
                    val factory = SafeHelperFactory(EncryptionHelper.helper?.getDbKey(context))
                    // The application context keeps the singleton from holding on to an Activity.
                    // Every migration declared above is registered, 38 in all, and Room keys them
                    // by start and end version, so their order in the list does not matter. When
                    // no chain of registered steps leads from the file's version to the target,
                    // fallbackToDestructiveMigration makes Room drop and recreate the tables,
                    // losing their rows, instead of throwing.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        OneDayDataBase::class.java,
                        appDataBaseName
                    )
                        .openHelperFactory(factory)
                        .addMigrations(
                            migration_20190201_20190326,
                            migrate_20190201_20190425,
                            migrate_20190326_20190425,
                            migrate_20190201_20190507,
                            migrate_20190326_20190507,
                            migrate_20190425_20190507,
                            migrate_20190507_20200318,
                            migrate_20190201_20200318,
                            migrate_20190326_20200318,
                            migrate_20190425_20200318,
                            migrate_20190507_20200407,
                            migrate_20190201_20200407,
                            migrate_20190326_20200407,
                            migrate_20190425_20200407,
                            migrate_20200318_20200407,
                            migrate_20190201_20200506,
                            migrate_20190326_20200506,
                            migrate_20190425_20200506,
                            migrate_20190507_20200506,
                            migrate_20200318_20200506,
                            migrate_20200407_20200506,
                            migrate_20190201_20200515,
                            migrate_20190326_20200515,
                            migrate_20190425_20200515,
                            migrate_20190507_20200515,
                            migrate_20200318_20200515,
                            migrate_20200407_20200515,
                            migrate_20200506_20200515,
                            migrate_20190201_20200521,
                            migrate_20190326_20200521,
                            migrate_20190425_20200521,
                            migrate_20190507_20200521,
                            migrate_20200318_20200521,
                            migrate_20200407_20200521,
                            migrate_20200506_20200521,
                            migrate_20200515_20200521,
                            migrate_20200515_20201118,
                            migrate_20200521_20201118
                        )
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            // The same return serves the fast path and the path that just built the instance.
            return INSTANCE
        }

        // Closes the open database and encrypts its file when it is still plain or missing.
        fun encryptDatabase(context: Context) {
            // Any exception from the state checks, the close or the encryption lands in the catch
            // below and is only logged, so the caller gets no signal about whether encryption
            // happened.
            try {
                // getDatabaseState looks up the file named by appDataBaseName, the same name Room
                // opens, so the check and the builder refer to one file. A file in any other state
                // skips the block and is left untouched.
                if (SQLCipherUtils.getDatabaseState(context, appDataBaseName) == SQLCipherUtils.State.UNENCRYPTED ||
                    SQLCipherUtils.getDatabaseState(context, appDataBaseName) == SQLCipherUtils.State.DOES_NOT_EXIST
                ) {
                    // getAppDataBase builds the singleton if none exists. A freshly built Room
                    // instance has not opened its file yet, so isOpen is false and nothing is
                    // closed.
                    val dataBase = getAppDataBase(context)
                    if (dataBase != null) {
                        if (dataBase.isOpen) {
                            // The connection is closed before encrypt runs, so no connection from
                            // this process is using the file while it is converted.
                            val openedDataBase = getAppDataBase(context)
                            openedDataBase?.close()
                        }
                    }
                    // Uses the same key source as the SafeHelperFactory in getAppDataBase, so the
                    // file is encrypted with the key Room will later open it with. A null helper
                    // passes a null key here as well.
                    SQLCipherUtils.encrypt(context, appDataBaseName, EncryptionHelper.helper?.getDbKey(context))
                }
            } catch (e: Exception) {
                // Logs at debug level under the tag OneDayDataBase, writing a null exception
                // message as an empty string.
                OneDayLog.d("OneDayDataBase", e.message ?: "")
            }
        }

        // Clears the cached reference, so the next getAppDataBase call builds a new Room instance
        // and fetches the key again.
        fun destroyDataBase() {
            INSTANCE = null
        }

        // The one file name shared by the Room builder and both SQLCipherUtils calls. Changing it
        // here points all three at a different file together, so existing data under the old name
        // would no longer be found.
        private val appDataBaseName: String
            get() = "OneDayDb"
    }
}
