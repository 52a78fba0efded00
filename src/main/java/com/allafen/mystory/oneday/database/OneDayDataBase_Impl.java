/*
 * Implements the abstract OneDayDataBase on Room's open-helper machinery, backing four tables:
 * Clips, User, Video and MarketingRecipients. createOpenHelper wraps a RoomOpenHelper in a
 * SupportSQLiteOpenHelper; RoomOpenHelper's delegate creates, drops, opens and validates those
 * tables whenever the file is first opened or migrated. createInvalidationTracker lists the same
 * four tables so observers are told of writes to them, and clearAllTables empties them all in one
 * transaction. The DAO getters each build one implementation on first use, handing it this
 * instance, with double-checked locking on volatile fields guarded by the same monitor.
 */
package com.allafen.mystory.oneday.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.allafen.mystory.oneday.database.dao.ClipsDao;
import com.allafen.mystory.oneday.database.dao.ClipsDao_Impl;
import com.allafen.mystory.oneday.database.dao.MarketingRecipientsDao;
import com.allafen.mystory.oneday.database.dao.MarketingRecipientsDao_Impl;
import com.allafen.mystory.oneday.database.dao.UserDao;
import com.allafen.mystory.oneday.database.dao.UserDao_Impl;
import com.allafen.mystory.oneday.database.dao.VideoDao;
import com.allafen.mystory.oneday.database.dao.VideoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OneDayDataBase_Impl extends OneDayDataBase {
  // Cache for the ClipsDao built by getClipsDao; volatile so a thread that reads it outside the
  // lock never sees a partly constructed object.
  private volatile ClipsDao _clipsDao;

  // Same lazy cache as _clipsDao, filled by getMarketingRecipients.
  private volatile MarketingRecipientsDao _marketingRecipientsDao;

  // Same lazy cache as _clipsDao, filled by getUserDao.
  private volatile UserDao _userDao;

  // Same lazy cache as _clipsDao, filled by getVideoDao.
  private volatile VideoDao _videoDao;

  // Builds the helper without opening the database; the callback below runs later, when the helper
  // first opens the file, and decides between create, migrate and validate based on the stored
  // version and hash.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given to the delegate and the two strings after it are what RoomOpenHelper
    // compares with the values stored in the file; createAllTables writes the first string into
    // room_master_table, so the schema text and these values must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20201118) {
      // Runs only for a brand new file; Clips is created before the Video table it references,
      // which SQLite accepts because foreign-key parents are resolved when rows are written, not
      // at CREATE time.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Deleting a Video row removes its clips, and changing its videoUniqueId rewrites theirs,
        // but only while foreign keys are on, which onOpen ensures for each connection.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Clips` (`clipUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `videoUniqueId` TEXT NOT NULL, `clipId` INTEGER NOT NULL, `clipName` TEXT NOT NULL, `clipPath` TEXT, `clipDateCreated` INTEGER, `clipDateModified` INTEGER, `clipDuration` INTEGER NOT NULL, `clipThumbnailPath` TEXT, `clipThumbnailDateCreated` INTEGER, `clipThumbnailDateModified` INTEGER, `clipOrder` INTEGER NOT NULL, `isMomentLess` INTEGER NOT NULL, `namePlatePrimaryText` TEXT NOT NULL, `namePlateSecondaryText` TEXT NOT NULL, `isClipTrimmed` INTEGER, `clipTrimPath` TEXT, `clipTrimStart` INTEGER, `clipTrimEnd` INTEGER, `clipTrimDuration` INTEGER NOT NULL, `clipTrimThumbnailPath` TEXT NOT NULL, PRIMARY KEY(`clipUniqueId`), FOREIGN KEY(`videoUniqueId`) REFERENCES `Video`(`videoUniqueId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // No foreign keys here: the userId columns in Clips and Video are not tied to this table
        // by any constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` TEXT NOT NULL, `userName` TEXT, `userDob` TEXT, `userFirstName` TEXT, `userLastName` TEXT, `userEmailAddress` TEXT, `userPhone` TEXT, `modifiedEp` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Every column here must match _columnsVideo in onValidateSchema in type, nullability and
        // key position, or validation fails when the database is opened after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`videoUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `communityId` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `videoShareId` TEXT, `videoName` TEXT, `videoPath` TEXT, `videoDateCreated` INTEGER, `videoDateModified` INTEGER, `videoDuration` INTEGER NOT NULL, `videoUpload` INTEGER NOT NULL, `videoThumbnailUpload` INTEGER NOT NULL, `videoShared` INTEGER NOT NULL, `videoInvited` INTEGER NOT NULL, `videoRestored` INTEGER NOT NULL, `videoCopied` INTEGER NOT NULL, `videoThumbnailPath` TEXT, `videoRestoredIdentifier` TEXT, `videoThumbnailDateCreated` INTEGER, `videoThumbnailDateModified` INTEGER, `videoUrlPath` TEXT, `thumbnailUrlPath` TEXT, `videoIsActive` INTEGER, `videoThemeId` INTEGER NOT NULL, `videoAudioId` INTEGER NOT NULL, `storyType` TEXT NOT NULL, `videoShareStatus` TEXT NOT NULL, `restoredThumbnailPath` TEXT NOT NULL, `restoredVideoPath` TEXT NOT NULL, `isComposed` INTEGER NOT NULL, `recipientIdString` TEXT NOT NULL, `isSaveOnly` INTEGER, `customMessage` TEXT, `customSubject` TEXT, `backgroundVolume` REAL NOT NULL, `momentQuestionList` TEXT NOT NULL, `companyId` TEXT NOT NULL, `communityAdminId` TEXT NOT NULL, `doNotShowPrompts` INTEGER NOT NULL, `isPrepareOnly` INTEGER NOT NULL, `resend` INTEGER NOT NULL, `showContactInfo` INTEGER NOT NULL, PRIMARY KEY(`videoUniqueId`))");
        // Cascades from Video the same way Clips does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MarketingRecipients` (`marketingRecipientsUniqueId` TEXT NOT NULL, `videoUniqueId` TEXT NOT NULL, `recipientId` INTEGER NOT NULL, `recipientUserId` INTEGER NOT NULL, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY(`videoUniqueId`) REFERENCES `Video`(`videoUniqueId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Bookkeeping table read by RoomOpenHelper on later opens to check that the file's schema
        // matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so rewriting the hash never adds
        // a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f98fec2c7699989aabed5fa973161761')");
      }

      // Used when the file's schema must be thrown away rather than migrated; room_master_table is
      // left in place, and after the drops every registered callback is told of the destructive
      // migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Clips`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
        _db.execSQL("DROP TABLE IF EXISTS `MarketingRecipients`");
        // mCallbacks is null when no callbacks were registered, so the loop is skipped rather than
        // failing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables for a new file and only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the connection first so the base class can use it from the callbacks that follow.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite starts every connection with foreign keys off; without this the CASCADE rules on
        // Clips and MarketingRecipients would never fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Must run before user callbacks so writes they make are already tracked by the
        // InvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step, removing full-text-search sync triggers through DBUtil so
      // migrations can alter tables freely.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to run after a migration for these tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After a migration, builds the expected description of each table and compares it with what
      // TableInfo.read finds in the file; the first mismatch returns false with both descriptions,
      // and RoomOpenHelper treats that as a failed migration, so later tables are not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 22 matches the number of Clips columns. The Column arguments are name, SQL
        // type, not-null flag, primary-key position (1 for the first key column, 0 for a non-key
        // column), default value and origin; for example clipPath has false because its CREATE
        // statement lacks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsClips = new HashMap<String, TableInfo.Column>(22);
        _columnsClips.put("clipUniqueId", new TableInfo.Column("clipUniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipId", new TableInfo.Column("clipId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipName", new TableInfo.Column("clipName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipPath", new TableInfo.Column("clipPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipDateCreated", new TableInfo.Column("clipDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipDateModified", new TableInfo.Column("clipDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipDuration", new TableInfo.Column("clipDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipThumbnailPath", new TableInfo.Column("clipThumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipThumbnailDateCreated", new TableInfo.Column("clipThumbnailDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipThumbnailDateModified", new TableInfo.Column("clipThumbnailDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipOrder", new TableInfo.Column("clipOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("isMomentLess", new TableInfo.Column("isMomentLess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("namePlatePrimaryText", new TableInfo.Column("namePlatePrimaryText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("namePlateSecondaryText", new TableInfo.Column("namePlateSecondaryText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("isClipTrimmed", new TableInfo.Column("isClipTrimmed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipTrimPath", new TableInfo.Column("clipTrimPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipTrimStart", new TableInfo.Column("clipTrimStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipTrimEnd", new TableInfo.Column("clipTrimEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipTrimDuration", new TableInfo.Column("clipTrimDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClips.put("clipTrimThumbnailPath", new TableInfo.Column("clipTrimThumbnailPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Sized for the single foreign key declared on Clips.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClips = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the ON DELETE and ON UPDATE actions, then the child and
        // parent column lists, which must mirror the FOREIGN KEY clause in createAllTables.
        _foreignKeysClips.add(new TableInfo.ForeignKey("Video", "CASCADE", "CASCADE", Arrays.asList("videoUniqueId"), Arrays.asList("videoUniqueId")));
        // No indices are expected; an index added to the table by a migration without being listed
        // here makes the comparison below fail.
        final HashSet<TableInfo.Index> _indicesClips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClips = new TableInfo("Clips", _columnsClips, _foreignKeysClips, _indicesClips);
        final TableInfo _existingClips = TableInfo.read(_db, "Clips");
        // TableInfo.equals compares the table name, columns, foreign keys and indices, so any
        // drift in one of them is enough to reject the schema.
        if (! _infoClips.equals(_existingClips)) {
          // The message names the table and entity class and prints both descriptions, so the
          // differing column or key can be found by comparing the two blocks.
          return new RoomOpenHelper.ValidationResult(false, "Clips(com.allafen.mystory.oneday.database.tables.Clips).\n"
                  + " Expected:\n" + _infoClips + "\n"
                  + " Found:\n" + _existingClips);
        }
        // Eight columns, only userId in the primary key, and modifiedEp the only other one that
        // must be non-null.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userDob", new TableInfo.Column("userDob", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userFirstName", new TableInfo.Column("userFirstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userLastName", new TableInfo.Column("userLastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userEmailAddress", new TableInfo.Column("userEmailAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userPhone", new TableInfo.Column("userPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("modifiedEp", new TableInfo.Column("modifiedEp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.allafen.mystory.oneday.database.tables.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Capacity 43 matches the Video column count; backgroundVolume is the only REAL column.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(43);
        _columnsVideo.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("communityId", new TableInfo.Column("communityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoShareId", new TableInfo.Column("videoShareId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoDateCreated", new TableInfo.Column("videoDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoDateModified", new TableInfo.Column("videoDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoUpload", new TableInfo.Column("videoUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoThumbnailUpload", new TableInfo.Column("videoThumbnailUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoShared", new TableInfo.Column("videoShared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoInvited", new TableInfo.Column("videoInvited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoRestored", new TableInfo.Column("videoRestored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoCopied", new TableInfo.Column("videoCopied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoThumbnailPath", new TableInfo.Column("videoThumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoRestoredIdentifier", new TableInfo.Column("videoRestoredIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoThumbnailDateCreated", new TableInfo.Column("videoThumbnailDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoThumbnailDateModified", new TableInfo.Column("videoThumbnailDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoUrlPath", new TableInfo.Column("videoUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("thumbnailUrlPath", new TableInfo.Column("thumbnailUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoIsActive", new TableInfo.Column("videoIsActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoThemeId", new TableInfo.Column("videoThemeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoAudioId", new TableInfo.Column("videoAudioId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("storyType", new TableInfo.Column("storyType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoShareStatus", new TableInfo.Column("videoShareStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("restoredThumbnailPath", new TableInfo.Column("restoredThumbnailPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("restoredVideoPath", new TableInfo.Column("restoredVideoPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("isComposed", new TableInfo.Column("isComposed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("recipientIdString", new TableInfo.Column("recipientIdString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("isSaveOnly", new TableInfo.Column("isSaveOnly", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("customMessage", new TableInfo.Column("customMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("customSubject", new TableInfo.Column("customSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("backgroundVolume", new TableInfo.Column("backgroundVolume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("momentQuestionList", new TableInfo.Column("momentQuestionList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("communityAdminId", new TableInfo.Column("communityAdminId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("doNotShowPrompts", new TableInfo.Column("doNotShowPrompts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("isPrepareOnly", new TableInfo.Column("isPrepareOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("resend", new TableInfo.Column("resend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("showContactInfo", new TableInfo.Column("showContactInfo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Video is only ever a parent, so it declares no foreign keys of its own.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (! _infoVideo.equals(_existingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "Video(com.allafen.mystory.oneday.database.tables.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        // Six columns, all NOT NULL, keyed by marketingRecipientsUniqueId.
        final HashMap<String, TableInfo.Column> _columnsMarketingRecipients = new HashMap<String, TableInfo.Column>(6);
        _columnsMarketingRecipients.put("marketingRecipientsUniqueId", new TableInfo.Column("marketingRecipientsUniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarketingRecipients.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarketingRecipients.put("recipientId", new TableInfo.Column("recipientId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarketingRecipients.put("recipientUserId", new TableInfo.Column("recipientUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarketingRecipients.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarketingRecipients.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarketingRecipients = new HashSet<TableInfo.ForeignKey>(1);
        // Mirrors the cascading reference to Video declared in createAllTables for this table.
        _foreignKeysMarketingRecipients.add(new TableInfo.ForeignKey("Video", "CASCADE", "CASCADE", Arrays.asList("videoUniqueId"), Arrays.asList("videoUniqueId")));
        final HashSet<TableInfo.Index> _indicesMarketingRecipients = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarketingRecipients = new TableInfo("MarketingRecipients", _columnsMarketingRecipients, _foreignKeysMarketingRecipients, _indicesMarketingRecipients);
        final TableInfo _existingMarketingRecipients = TableInfo.read(_db, "MarketingRecipients");
        if (! _infoMarketingRecipients.equals(_existingMarketingRecipients)) {
          return new RoomOpenHelper.ValidationResult(false, "MarketingRecipients(com.allafen.mystory.oneday.database.tables.MarketingRecipients).\n"
                  + " Expected:\n" + _infoMarketingRecipients + "\n"
                  + " Found:\n" + _existingMarketingRecipients);
        }
        // Reached only when all four tables matched their expected description.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f98fec2c7699989aabed5fa973161761", "bf1c945f745daec6cf725d1bd9fdd37d");
    // Passes the context and file name from the configuration; when the name is null, the helper
    // opens an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite binding is used; the helper is
    // returned unopened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No full-text-search shadow tables and no views exist, so both maps are empty; only writes to
  // the four named tables notify observers, so any new table must also be added to this list.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Clips","User","Video","MarketingRecipients");
  }

  // Empties every table in one transaction without foreign-key errors halfway through, then
  // compacts the file; the base class refuses to run it on the main thread unless the
  // configuration allows main-thread queries.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones foreign-key checks until commit; by then every table is empty, so no violation
        // is left to report.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Clips goes first because it refers to Video. While foreign keys are on, deleting Video
      // already cascades into MarketingRecipients, so the last DELETE may find nothing left; it
      // still matters when foreign keys were switched off.
      _db.execSQL("DELETE FROM `Clips`");
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Video`");
      _db.execSQL("DELETE FROM `MarketingRecipients`");
      // If any DELETE throws before this point, endTransaction in the finally block rolls
      // everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always closed and older devices
      // always get foreign keys back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces the write-ahead log into the main file; the returned cursor is closed at once
      // because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, which can still be open here if the caller
      // started an outer one; VACUUM gives the space freed by the deletes back to the file system.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation declares it needs, so
  // the base class can check that all of them were supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ClipsDao.class, ClipsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MarketingRecipientsDao.class, MarketingRecipientsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: after the first call the volatile read returns without locking, and
  // the second null check inside the lock ensures threads racing on the first call construct only
  // one ClipsDao_Impl.
  @Override
  public ClipsDao getClipsDao() {
    if (_clipsDao != null) {
      return _clipsDao;
    } else {
      synchronized(this) {
        if(_clipsDao == null) {
          _clipsDao = new ClipsDao_Impl(this);
        }
        return _clipsDao;
      }
    }
  }

  // Same lazy, once-only construction as getClipsDao, sharing the lock on this instance.
  @Override
  public VideoDao getVideoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  // Same lazy, once-only construction as getClipsDao, sharing the lock on this instance.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy, once-only construction as getClipsDao, returning the MarketingRecipientsDao built
  // over this database.
  @Override
  public MarketingRecipientsDao getMarketingRecipients() {
    if (_marketingRecipientsDao != null) {
      return _marketingRecipientsDao;
    } else {
      synchronized(this) {
        if(_marketingRecipientsDao == null) {
          _marketingRecipientsDao = new MarketingRecipientsDao_Impl(this);
        }
        return _marketingRecipientsDao;
      }
    }
  }
}
