/*
 * Implements the abstract SalesDatabase on top of Room, declaring five tables (SalesClips,
 * SalesVideo, SalesUser, MyVideos, CommunityTable) and handing out one shared DAO object for each
 * of the five DAO interfaces. createOpenHelper builds a RoomOpenHelper delegate and passes it as
 * the SQLite open helper's callback, so table creation, destructive drops, schema validation and
 * per-connection setup all run from that callback when the helper opens the file. SalesClips
 * depends on SalesVideo through a cascading foreign key, so enforcement is switched on for each
 * opened connection and handled specially while clearAllTables empties the tables. The
 * invalidation tracker watches the same five table names, and every DAO getter passes this
 * instance to its DAO as the shared database handle.
 */
package com.allafen.mystory.oneday.sales.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.allafen.mystory.oneday.sales.database.dao.CommunityDao;
import com.allafen.mystory.oneday.sales.database.dao.CommunityDao_Impl;
import com.allafen.mystory.oneday.sales.database.dao.MyVideosDao;
import com.allafen.mystory.oneday.sales.database.dao.MyVideosDao_Impl;
import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao_Impl;
import com.allafen.mystory.oneday.sales.database.dao.SalesUserDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesUserDao_Impl;
import com.allafen.mystory.oneday.sales.database.dao.SalesVideoDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesVideoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class: the table list must stay identical in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, because each of these names the
 * tables separately and a table added to only some of them would be created but not tracked,
 * cleared or validated.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SalesDatabase_Impl extends SalesDatabase {
  // Lazily built DAO, null until getClipsDao first runs; volatile so a thread that sees a non-null
  // value outside the lock also sees the fully constructed object.
  private volatile SalesClipsDao _salesClipsDao;

  // Backing field for getVideoDao, filled once under the instance lock and read without locking
  // afterwards.
  private volatile SalesVideoDao _salesVideoDao;

  // Backing field for getUserDao, following the same volatile lazy pattern as the other DAO
  // fields.
  private volatile SalesUserDao _salesUserDao;

  // Backing field for getMyVideosDao; stays null until that getter is first called.
  private volatile MyVideosDao _myVideosDao;

  // Backing field for getCommunityDao; like the others, it is written only inside
  // synchronized(this).
  private volatile CommunityDao _communityDao;

  // Builds the SQLite open helper for this database: the anonymous delegate below supplies the SQL
  // for each open-helper event, and the builder at the end combines it with the file name and
  // context taken from the configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer passed to the delegate is the schema version the open helper compares with the
    // file's stored version to choose between create, migrate and open; the two strings after the
    // delegate are the identity hash and a legacy hash that must match the value written into
    // room_master_table, so changing any table here requires changing the version and hash
    // together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20211217) {
      // Runs only on a brand-new file; every statement uses IF NOT EXISTS, so a repeat call on an
      // existing table leaves it and its rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // SalesClips refers to SalesVideo before that table exists; SQLite accepts this because
        // foreign key targets are only resolved when rows are written. ON DELETE CASCADE means
        // deleting a SalesVideo row also deletes its clips, and ON UPDATE CASCADE rewrites
        // videoUniqueId in clips when the parent key changes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesClips` (`clipUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `videoUniqueId` TEXT NOT NULL, `clipId` INTEGER NOT NULL, `clipName` TEXT NOT NULL, `clipPath` TEXT, `clipDateCreated` INTEGER, `clipDateModified` INTEGER, `clipDuration` INTEGER NOT NULL, `clipThumbnailPath` TEXT, `clipThumbnailDateCreated` INTEGER, `clipThumbnailDateModified` INTEGER, `clipOrder` INTEGER NOT NULL, `isMomentLess` INTEGER NOT NULL, `namePlatePrimaryText` TEXT NOT NULL, `namePlateSecondaryText` TEXT NOT NULL, `isClipTrimmed` INTEGER, `clipTrimPath` TEXT, `clipTrimStart` REAL, `clipTrimEnd` REAL, `clipTrimDuration` INTEGER NOT NULL, `clipTrimThumbnailPath` TEXT NOT NULL, PRIMARY KEY(`clipUniqueId`), FOREIGN KEY(`videoUniqueId`) REFERENCES `SalesVideo`(`videoUniqueId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // SalesVideo has 46 columns keyed by videoUniqueId, the column SalesClips points at;
        // boolean-like fields such as videoShared are stored as INTEGER, and columns without NOT
        // NULL accept null from the entity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesVideo` (`videoUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `communityId` TEXT NOT NULL, `channelId` TEXT NOT NULL, `prospectUUID` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `videoShareId` TEXT, `videoName` TEXT, `videoPath` TEXT, `videoDateCreated` INTEGER, `videoDateModified` INTEGER, `videoDuration` INTEGER NOT NULL, `videoUpload` INTEGER NOT NULL, `videoThumbnailUpload` INTEGER NOT NULL, `videoShared` INTEGER NOT NULL, `videoInvited` INTEGER NOT NULL, `videoRestored` INTEGER NOT NULL, `videoCopied` INTEGER NOT NULL, `videoThumbnailPath` TEXT, `thumbnailSec` INTEGER, `videoRestoredIdentifier` TEXT, `videoThumbnailDateCreated` INTEGER, `videoThumbnailDateModified` INTEGER, `videoUrlPath` TEXT, `thumbnailUrlPath` TEXT, `videoIsActive` INTEGER, `videoThemeId` INTEGER NOT NULL, `videoAudioId` INTEGER NOT NULL, `storyType` TEXT NOT NULL, `videoShareStatus` TEXT NOT NULL, `restoredThumbnailPath` TEXT NOT NULL, `restoredVideoPath` TEXT NOT NULL, `isComposed` INTEGER NOT NULL, `recipientIdString` TEXT NOT NULL, `isSaveOnly` INTEGER, `customMessage` TEXT, `customSubject` TEXT, `backgroundVolume` REAL NOT NULL, `momentQuestionList` TEXT NOT NULL, `companyId` TEXT NOT NULL, `communityAdminId` TEXT NOT NULL, `doNotShowPrompts` INTEGER NOT NULL, `isPrepareOnly` INTEGER NOT NULL, `resend` INTEGER NOT NULL, `showContactInfo` INTEGER NOT NULL, PRIMARY KEY(`videoUniqueId`))");
        // SalesUser has one required key, userId, plus the required integer modifiedEp; every
        // other column may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesUser` (`userId` TEXT NOT NULL, `userName` TEXT, `userDob` TEXT, `userFirstName` TEXT, `userLastName` TEXT, `userEmailAddress` TEXT, `userPhone` TEXT, `modifiedEp` INTEGER NOT NULL, `uploadPath` TEXT, `logoUrl` TEXT, `role` TEXT, PRIMARY KEY(`userId`))");
        // MyVideos is keyed by mediaUuid and has no foreign keys, so its rows are independent of
        // SalesVideo even though both hold video data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyVideos` (`mediaUuid` TEXT NOT NULL, `isCommentsEnabled` INTEGER NOT NULL, `accountUuid` TEXT, `channelTitle` TEXT, `channelUuid` TEXT, `communityUuid` TEXT, `created` TEXT, `createdByUser` TEXT, `createdEp` INTEGER, `createdFirstname` TEXT, `createdLastname` TEXT, `createdUsername` TEXT, `downloadUrl` TEXT, `externalShareCode` TEXT, `externalShareUrl` TEXT, `isExternalShare` INTEGER, `isMediaActive` INTEGER, `isPrivate` INTEGER, `lengthSec` REAL, `masterUrl` TEXT, `modelUrl` TEXT, `modified` TEXT, `modifiedEp` INTEGER, `playTimeSec` TEXT, `product` TEXT, `sizeKb` REAL, `thumbnailUrl` TEXT, `title` TEXT, `type` TEXT, `videoCompletionDate` TEXT, `videoRequestDate` INTEGER, `emailDeliver` INTEGER, `emailOpen` INTEGER, `videoPlayed` INTEGER, `textDeliver` INTEGER, `textOpened` INTEGER, `comment` INTEGER, `isLocal` INTEGER NOT NULL, `isEditable` INTEGER, `userContentUrls` TEXT NOT NULL, PRIMARY KEY(`mediaUuid`))");
        // CommunityTable is keyed by communityUuid; apart from that key, all 22 remaining columns
        // are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommunityTable` (`communityUuid` TEXT NOT NULL, `createdByUser` TEXT, `isAccountActive` INTEGER, `communityName` TEXT, `modified` TEXT, `mediaImageCount` INTEGER, `product` TEXT, `createdEp` INTEGER, `modifiedEp` INTEGER, `uploadPath` TEXT, `userAdminCount` INTEGER, `mediaVideoMemoirCount` INTEGER, `channelCount` INTEGER, `mediaCount` INTEGER, `mediaVideoCount` INTEGER, `created` TEXT, `accountUuid` TEXT, `logoUrl` TEXT, `logoWatermarkUrl` TEXT, `accountName` TEXT, `crmCompanyId` TEXT, `crmCommunityId` TEXT, `crmVendor` TEXT, PRIMARY KEY(`communityUuid`))");
        // Bookkeeping table that holds one row with the schema's identity hash, read back on later
        // opens to detect a file whose layout no longer matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the same row id each time, so re-running creation never
        // leaves two hash rows behind.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '017e2b80e49d5a8e339eeff93bdfd123')");
      }

      // Used when a destructive migration is allowed and no migration path exists: all five tables
      // are dropped and recreated afterwards by createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // SalesClips is dropped before SalesVideo, so no rows still reference SalesVideo when it
        // is dropped and no cascade work is triggered.
        _db.execSQL("DROP TABLE IF EXISTS `SalesClips`");
        _db.execSQL("DROP TABLE IF EXISTS `SalesVideo`");
        _db.execSQL("DROP TABLE IF EXISTS `SalesUser`");
        _db.execSQL("DROP TABLE IF EXISTS `MyVideos`");
        _db.execSQL("DROP TABLE IF EXISTS `CommunityTable`");
        // mCallbacks holds the callbacks registered on the database builder and may be null when
        // none were added; each callback is told that the data was destroyed, in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file; the only work here is forwarding the event to
      // registered callbacks, in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open of a connection, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle on the base class so later transaction and query calls on this
        // database use this connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection so the InvalidationTracker built in
        // createInvalidationTracker can notify observers when the five tables change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run; it removes full-text-search sync triggers, which none of
      // these five tables declare, so the call leaves this schema as it is.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected layout of each table and compares it with what the file actually
      // contains, returning at the first mismatch; a false result makes the open fail with the
      // message text, so a table changed here without a matching migration is caught at open time.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the 22 columns in the SalesClips CREATE statement; each put must
        // mirror one column there in name, type and nullability.
        final HashMap<String, TableInfo.Column> _columnsSalesClips = new HashMap<String, TableInfo.Column>(22);
        // Column arguments are name, declared type, not-null flag, position in the primary key (1
        // for the first key column, 0 for columns outside the key), default value (null here) and
        // where the definition came from.
        _columnsSalesClips.put("clipUniqueId", new TableInfo.Column("clipUniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipId", new TableInfo.Column("clipId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipName", new TableInfo.Column("clipName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // clipPath is declared TEXT without NOT NULL, so its not-null flag is false; flipping
        // either side without the other makes validation fail.
        _columnsSalesClips.put("clipPath", new TableInfo.Column("clipPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipDateCreated", new TableInfo.Column("clipDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipDateModified", new TableInfo.Column("clipDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipDuration", new TableInfo.Column("clipDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipThumbnailPath", new TableInfo.Column("clipThumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipThumbnailDateCreated", new TableInfo.Column("clipThumbnailDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipThumbnailDateModified", new TableInfo.Column("clipThumbnailDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipOrder", new TableInfo.Column("clipOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("isMomentLess", new TableInfo.Column("isMomentLess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("namePlatePrimaryText", new TableInfo.Column("namePlatePrimaryText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("namePlateSecondaryText", new TableInfo.Column("namePlateSecondaryText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("isClipTrimmed", new TableInfo.Column("isClipTrimmed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipTrimPath", new TableInfo.Column("clipTrimPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // clipTrimStart and clipTrimEnd are REAL and nullable, while clipTrimDuration below is
        // INTEGER and required, mirroring the CREATE statement exactly.
        _columnsSalesClips.put("clipTrimStart", new TableInfo.Column("clipTrimStart", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipTrimEnd", new TableInfo.Column("clipTrimEnd", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipTrimDuration", new TableInfo.Column("clipTrimDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesClips.put("clipTrimThumbnailPath", new TableInfo.Column("clipTrimThumbnailPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // SalesClips is the only table with a foreign key, so it is the only set here that is not
        // empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesClips = new HashSet<TableInfo.ForeignKey>(1);
        // Expected foreign key: target table, ON DELETE action, ON UPDATE action, then the local
        // and referenced column lists; videoUniqueId in SalesClips maps to videoUniqueId in
        // SalesVideo.
        _foreignKeysSalesClips.add(new TableInfo.ForeignKey("SalesVideo", "CASCADE", "CASCADE", Arrays.asList("videoUniqueId"), Arrays.asList("videoUniqueId")));
        // No indices are declared for SalesClips, so an index created on it outside this code
        // would make the comparison fail.
        final HashSet<TableInfo.Index> _indicesSalesClips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesClips = new TableInfo("SalesClips", _columnsSalesClips, _foreignKeysSalesClips, _indicesSalesClips);
        final TableInfo _existingSalesClips = TableInfo.read(_db, "SalesClips");
        // TableInfo.equals compares the table name, columns, foreign keys and indices; one
        // differing column, such as a changed not-null flag, is enough to reject the file.
        if (!_infoSalesClips.equals(_existingSalesClips)) {
          // The message names the table, the entity class it maps to, and both layouts, so a
          // failed open shows exactly what differed.
          return new RoomOpenHelper.ValidationResult(false, "SalesClips(com.allafen.mystory.oneday.sales.database.tables.SalesClips).\n"
                  + " Expected:\n" + _infoSalesClips + "\n"
                  + " Found:\n" + _existingSalesClips);
        }
        // 46 columns expected for SalesVideo, matching its CREATE statement; it has no foreign
        // keys of its own because it is the parent side of the SalesClips relation.
        final HashMap<String, TableInfo.Column> _columnsSalesVideo = new HashMap<String, TableInfo.Column>(46);
        _columnsSalesVideo.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("communityId", new TableInfo.Column("communityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("prospectUUID", new TableInfo.Column("prospectUUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoShareId", new TableInfo.Column("videoShareId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoDateCreated", new TableInfo.Column("videoDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoDateModified", new TableInfo.Column("videoDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoUpload", new TableInfo.Column("videoUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoThumbnailUpload", new TableInfo.Column("videoThumbnailUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoShared", new TableInfo.Column("videoShared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoInvited", new TableInfo.Column("videoInvited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoRestored", new TableInfo.Column("videoRestored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoCopied", new TableInfo.Column("videoCopied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoThumbnailPath", new TableInfo.Column("videoThumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("thumbnailSec", new TableInfo.Column("thumbnailSec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoRestoredIdentifier", new TableInfo.Column("videoRestoredIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoThumbnailDateCreated", new TableInfo.Column("videoThumbnailDateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoThumbnailDateModified", new TableInfo.Column("videoThumbnailDateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoUrlPath", new TableInfo.Column("videoUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("thumbnailUrlPath", new TableInfo.Column("thumbnailUrlPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoIsActive", new TableInfo.Column("videoIsActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoThemeId", new TableInfo.Column("videoThemeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoAudioId", new TableInfo.Column("videoAudioId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("storyType", new TableInfo.Column("storyType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("videoShareStatus", new TableInfo.Column("videoShareStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("restoredThumbnailPath", new TableInfo.Column("restoredThumbnailPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("restoredVideoPath", new TableInfo.Column("restoredVideoPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("isComposed", new TableInfo.Column("isComposed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("recipientIdString", new TableInfo.Column("recipientIdString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("isSaveOnly", new TableInfo.Column("isSaveOnly", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("customMessage", new TableInfo.Column("customMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("customSubject", new TableInfo.Column("customSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // backgroundVolume is the only REAL column in SalesVideo and it is required, unlike the
        // nullable REAL trim columns in SalesClips.
        _columnsSalesVideo.put("backgroundVolume", new TableInfo.Column("backgroundVolume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("momentQuestionList", new TableInfo.Column("momentQuestionList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("communityAdminId", new TableInfo.Column("communityAdminId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("doNotShowPrompts", new TableInfo.Column("doNotShowPrompts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("isPrepareOnly", new TableInfo.Column("isPrepareOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("resend", new TableInfo.Column("resend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesVideo.put("showContactInfo", new TableInfo.Column("showContactInfo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty for SalesVideo, meaning the file must contain no foreign keys and no
        // indices on this table either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesVideo = new TableInfo("SalesVideo", _columnsSalesVideo, _foreignKeysSalesVideo, _indicesSalesVideo);
        final TableInfo _existingSalesVideo = TableInfo.read(_db, "SalesVideo");
        // The SalesVideo check runs only after SalesClips has passed; each table returns its own
        // failure before later tables are read.
        if (!_infoSalesVideo.equals(_existingSalesVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "SalesVideo(com.allafen.mystory.oneday.sales.database.tables.SalesVideo).\n"
                  + " Expected:\n" + _infoSalesVideo + "\n"
                  + " Found:\n" + _existingSalesVideo);
        }
        // SalesUser expects 11 columns with userId as the only key column and modifiedEp as the
        // only other required one.
        final HashMap<String, TableInfo.Column> _columnsSalesUser = new HashMap<String, TableInfo.Column>(11);
        _columnsSalesUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("userDob", new TableInfo.Column("userDob", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("userFirstName", new TableInfo.Column("userFirstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("userLastName", new TableInfo.Column("userLastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("userEmailAddress", new TableInfo.Column("userEmailAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("userPhone", new TableInfo.Column("userPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("modifiedEp", new TableInfo.Column("modifiedEp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("uploadPath", new TableInfo.Column("uploadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesUser.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesUser = new TableInfo("SalesUser", _columnsSalesUser, _foreignKeysSalesUser, _indicesSalesUser);
        final TableInfo _existingSalesUser = TableInfo.read(_db, "SalesUser");
        if (!_infoSalesUser.equals(_existingSalesUser)) {
          return new RoomOpenHelper.ValidationResult(false, "SalesUser(com.allafen.mystory.oneday.sales.database.tables.SalesUser).\n"
                  + " Expected:\n" + _infoSalesUser + "\n"
                  + " Found:\n" + _existingSalesUser);
        }
        // MyVideos expects 40 columns; isCommentsEnabled, isLocal and userContentUrls are the
        // required non-key columns.
        final HashMap<String, TableInfo.Column> _columnsMyVideos = new HashMap<String, TableInfo.Column>(40);
        _columnsMyVideos.put("mediaUuid", new TableInfo.Column("mediaUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("isCommentsEnabled", new TableInfo.Column("isCommentsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("accountUuid", new TableInfo.Column("accountUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("channelTitle", new TableInfo.Column("channelTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("channelUuid", new TableInfo.Column("channelUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("communityUuid", new TableInfo.Column("communityUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("createdByUser", new TableInfo.Column("createdByUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("createdEp", new TableInfo.Column("createdEp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("createdFirstname", new TableInfo.Column("createdFirstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("createdLastname", new TableInfo.Column("createdLastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("createdUsername", new TableInfo.Column("createdUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("externalShareCode", new TableInfo.Column("externalShareCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("externalShareUrl", new TableInfo.Column("externalShareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("isExternalShare", new TableInfo.Column("isExternalShare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("isMediaActive", new TableInfo.Column("isMediaActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("lengthSec", new TableInfo.Column("lengthSec", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("masterUrl", new TableInfo.Column("masterUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("modelUrl", new TableInfo.Column("modelUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("modifiedEp", new TableInfo.Column("modifiedEp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("playTimeSec", new TableInfo.Column("playTimeSec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("product", new TableInfo.Column("product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("sizeKb", new TableInfo.Column("sizeKb", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("videoCompletionDate", new TableInfo.Column("videoCompletionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("videoRequestDate", new TableInfo.Column("videoRequestDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("emailDeliver", new TableInfo.Column("emailDeliver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("emailOpen", new TableInfo.Column("emailOpen", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("videoPlayed", new TableInfo.Column("videoPlayed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("textDeliver", new TableInfo.Column("textDeliver", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("textOpened", new TableInfo.Column("textOpened", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("comment", new TableInfo.Column("comment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("isEditable", new TableInfo.Column("isEditable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyVideos.put("userContentUrls", new TableInfo.Column("userContentUrls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyVideos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyVideos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyVideos = new TableInfo("MyVideos", _columnsMyVideos, _foreignKeysMyVideos, _indicesMyVideos);
        final TableInfo _existingMyVideos = TableInfo.read(_db, "MyVideos");
        if (!_infoMyVideos.equals(_existingMyVideos)) {
          // The entity class named in this message is MyVideosTable while the SQL table is
          // MyVideos, so search by the class name when tracing a failure back to its entity.
          return new RoomOpenHelper.ValidationResult(false, "MyVideos(com.allafen.mystory.oneday.sales.database.tables.MyVideosTable).\n"
                  + " Expected:\n" + _infoMyVideos + "\n"
                  + " Found:\n" + _existingMyVideos);
        }
        // CommunityTable expects 23 columns, all nullable except the key communityUuid.
        final HashMap<String, TableInfo.Column> _columnsCommunityTable = new HashMap<String, TableInfo.Column>(23);
        _columnsCommunityTable.put("communityUuid", new TableInfo.Column("communityUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("createdByUser", new TableInfo.Column("createdByUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("isAccountActive", new TableInfo.Column("isAccountActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("communityName", new TableInfo.Column("communityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("mediaImageCount", new TableInfo.Column("mediaImageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("product", new TableInfo.Column("product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("createdEp", new TableInfo.Column("createdEp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("modifiedEp", new TableInfo.Column("modifiedEp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("uploadPath", new TableInfo.Column("uploadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("userAdminCount", new TableInfo.Column("userAdminCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("mediaVideoMemoirCount", new TableInfo.Column("mediaVideoMemoirCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("channelCount", new TableInfo.Column("channelCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("mediaCount", new TableInfo.Column("mediaCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("mediaVideoCount", new TableInfo.Column("mediaVideoCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("accountUuid", new TableInfo.Column("accountUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("logoWatermarkUrl", new TableInfo.Column("logoWatermarkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("crmCompanyId", new TableInfo.Column("crmCompanyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("crmCommunityId", new TableInfo.Column("crmCommunityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityTable.put("crmVendor", new TableInfo.Column("crmVendor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommunityTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommunityTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommunityTable = new TableInfo("CommunityTable", _columnsCommunityTable, _foreignKeysCommunityTable, _indicesCommunityTable);
        final TableInfo _existingCommunityTable = TableInfo.read(_db, "CommunityTable");
        if (!_infoCommunityTable.equals(_existingCommunityTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CommunityTable(com.allafen.mystory.oneday.sales.database.tables.CommunityTable).\n"
                  + " Expected:\n" + _infoCommunityTable + "\n"
                  + " Found:\n" + _existingCommunityTable);
        }
        // Reached only when all five tables matched; the null message is unused on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing is required after migrations for this schema, so the hook is left empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "017e2b80e49d5a8e339eeff93bdfd123", "917eead5e587e216059ba7aa684e9cc3");
    // Combines the app context, the database file name and the delegate above into the
    // configuration the helper factory needs.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database builder; the helper it returns opens the file lazily, so
    // the delegate callbacks run on the first request for a readable or writable database, not
    // here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that records writes to the listed tables so observers and reactive queries
  // can be told to rerun.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the tables has search shadow tables and the schema
    // defines no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must match the CREATE statements; a table missing from this list would never
    // notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SalesClips","SalesVideo","SalesUser","MyVideos","CommunityTable");
  }

  // Deletes every row from all five tables in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 and later, foreign key checks can be deferred inside the transaction; older
    // releases instead switch enforcement off entirely around it.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers foreign key checks to commit time, so rows can be removed in any order as long as
        // nothing dangles at the end; SQLite resets this flag when the transaction ends.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Clips go first, so no SalesClips row still points at a SalesVideo row when SalesVideo is
      // emptied on the next line.
      _db.execSQL("DELETE FROM `SalesClips`");
      _db.execSQL("DELETE FROM `SalesVideo`");
      _db.execSQL("DELETE FROM `SalesUser`");
      _db.execSQL("DELETE FROM `MyVideos`");
      _db.execSQL("DELETE FROM `CommunityTable`");
      // Without this mark, endTransaction in the finally block rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Commits when setTransactionSuccessful was reached, otherwise rolls back, for example when
      // one DELETE threw.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on older releases even if a delete failed, so the connection never
        // stays without foreign key checks.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full write-ahead-log checkpoint so deleted pages reach the main file before
      // VACUUM; the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an enclosing transaction is still
      // open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation reports needing; the
  // database base class uses this map to check that the configuration supplies those converters.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SalesClipsDao.class, SalesClipsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SalesVideoDao.class, SalesVideoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SalesUserDao.class, SalesUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyVideosDao.class, MyVideosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommunityDao.class, CommunityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: the first read avoids the lock once the DAO exists. Example: two
  // threads both see null; the first to enter synchronized(this) creates the DAO, and the second
  // then finds the field set inside the lock and returns that same instance, so only one
  // SalesClipsDao_Impl is built.
  @Override
  public SalesClipsDao getClipsDao() {
    if (_salesClipsDao != null) {
      return _salesClipsDao;
    } else {
      synchronized(this) {
        if(_salesClipsDao == null) {
          // The DAO receives this database instance and uses it for its queries and transactions.
          _salesClipsDao = new SalesClipsDao_Impl(this);
        }
        return _salesClipsDao;
      }
    }
  }

  // Same lazy pattern as getClipsDao with its own field, so at most one SalesVideoDao_Impl exists
  // per database instance.
  @Override
  public SalesVideoDao getVideoDao() {
    if (_salesVideoDao != null) {
      return _salesVideoDao;
    } else {
      synchronized(this) {
        if(_salesVideoDao == null) {
          _salesVideoDao = new SalesVideoDao_Impl(this);
        }
        return _salesVideoDao;
      }
    }
  }

  // Same lazy pattern; all getters lock on this object, so a thread creating one DAO briefly
  // blocks another thread creating a different one.
  @Override
  public SalesUserDao getUserDao() {
    if (_salesUserDao != null) {
      return _salesUserDao;
    } else {
      synchronized(this) {
        if(_salesUserDao == null) {
          _salesUserDao = new SalesUserDao_Impl(this);
        }
        return _salesUserDao;
      }
    }
  }

  // Same double-checked creation for the MyVideos DAO; after the first call, no lock is taken.
  @Override
  public MyVideosDao getMyVideosDao() {
    if (_myVideosDao != null) {
      return _myVideosDao;
    } else {
      synchronized(this) {
        if(_myVideosDao == null) {
          _myVideosDao = new MyVideosDao_Impl(this);
        }
        return _myVideosDao;
      }
    }
  }

  // Same double-checked creation for the community DAO, built once and reused by every later
  // caller.
  @Override
  public CommunityDao getCommunityDao() {
    if (_communityDao != null) {
      return _communityDao;
    } else {
      synchronized(this) {
        if(_communityDao == null) {
          _communityDao = new CommunityDao_Impl(this);
        }
        return _communityDao;
      }
    }
  }
}
