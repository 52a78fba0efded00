/*
 * Stores and loads SalesVideo rows through Room, and pairs each listed video with its SalesClips
 * rows. The constructor builds three statement adapters that insert, delete and update a whole
 * entity, and insertVideo, deleteVideo and updateVideo each run one of them inside a transaction
 * of its own. The point queries (findByVideoPath and both getVideo overloads) bind their
 * arguments, run one query and read only the first result row. The two getAllVideo methods walk
 * the video cursor twice: a first pass gathers the distinct videoUniqueId keys, a private helper
 * fills one clip list per key with a batched IN query, and a second pass pairs each video with its
 * list. One DateConverter instance handles every Date column in both directions.
 */
package com.allafen.mystory.oneday.sales.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.DateConverter;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideoAndClips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Implements SalesVideoDao with fixed SQL strings over a RoomDatabase. Each DAO method blocks the
 * calling thread until its database work ends, and each first asserts that it is not inside a
 * suspending transaction. Column names in the SQL strings and in the cursor lookups must stay in
 * step with the SalesVideo and SalesClips tables, because most lookups throw on a missing name.
 * The field mapping appears once in each of the four video readers, so a column change must be
 * made in all of them and in both binders.
 */
public final class SalesVideoDao_Impl implements SalesVideoDao {
  /**
   * Database handle shared by every adapter and query in this class. The adapters receive it in
   * the constructor, so writes and reads go through the same database.
   */
  private final RoomDatabase __db;

  /**
   * Writes one SalesVideo with INSERT OR REPLACE and is used only by insertVideo. It is built once
   * in the constructor and then reused, so its SQL text and bind order stay fixed for the life of
   * this object.
   */
  private final EntityInsertionAdapter<SalesVideo> __insertionAdapterOfSalesVideo;

  /**
   * Deletes the row whose videoUniqueId equals the entity's and is used by deleteVideo. Only the
   * key is bound, so every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<SalesVideo> __deletionAdapterOfSalesVideo;

  /**
   * Rewrites all 46 columns of the row matched by videoUniqueId and is used by updateVideo. It has
   * the same adapter type as the delete field but its own SQL and binder.
   */
  private final EntityDeletionOrUpdateAdapter<SalesVideo> __updateAdapterOfSalesVideo;

  /**
   * One converter instance serves both directions. toTimestamp is used when binding Date fields in
   * the insert and update binders, and toDate is used when reading timestamp columns back in every
   * entity read, including the SalesClips dates in the relation helper. A null from toTimestamp is
   * stored as SQL NULL, and a NULL column reaches toDate as a null Long.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Wires the three adapters to the given database. No SQL runs here: each adapter only records
   * its statement text and binder, and statement work starts when a DAO method calls the adapter.
   */
  public SalesVideoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. createQuery supplies the statement, and bind fills its 46 placeholders from
    // one entity in exactly the column order of that statement.
    this.__insertionAdapterOfSalesVideo = new EntityInsertionAdapter<SalesVideo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Names all 46 SalesVideo columns with one placeholder each. Because of OR REPLACE, when
        // the new row clashes with an existing one on a unique or primary key, SQLite deletes the
        // old row and inserts the new one. A repeat insert for the same key therefore overwrites
        // the stored row rather than failing.
        return "INSERT OR REPLACE INTO `SalesVideo` (`videoUniqueId`,`userId`,`userName`,`communityId`,`channelId`,`prospectUUID`,`videoId`,`videoShareId`,`videoName`,`videoPath`,`videoDateCreated`,`videoDateModified`,`videoDuration`,`videoUpload`,`videoThumbnailUpload`,`videoShared`,`videoInvited`,`videoRestored`,`videoCopied`,`videoThumbnailPath`,`thumbnailSec`,`videoRestoredIdentifier`,`videoThumbnailDateCreated`,`videoThumbnailDateModified`,`videoUrlPath`,`thumbnailUrlPath`,`videoIsActive`,`videoThemeId`,`videoAudioId`,`storyType`,`videoShareStatus`,`restoredThumbnailPath`,`restoredVideoPath`,`isComposed`,`recipientIdString`,`isSaveOnly`,`customMessage`,`customSubject`,`backgroundVolume`,`momentQuestionList`,`companyId`,`communityAdminId`,`doNotShowPrompts`,`isPrepareOnly`,`resend`,`showContactInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers are 1-based and follow the column list above: 1 is videoUniqueId, 7 is
      // videoId, 11 and 12 are the two video dates, and 46 is showContactInfo. Adding or moving a
      // column means renumbering every later bind call here and in the update binder. Otherwise
      // values are written into the wrong columns.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SalesVideo entity) {
        // Nullable text fields all follow one pattern: a null getter result binds SQL NULL, and
        // anything else binds as text. A row stored with a NULL videoUniqueId can only be reached
        // by queries that do not compare that column, because equality with NULL is never true in
        // SQL.
        if (entity.getVideoUniqueId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVideoUniqueId());
        }
        // userId, communityId, companyId and communityAdminId are the columns that the
        // two-argument getVideo and the filtered getAllVideo compare against. Storing NULL in any
        // of them hides the row from those queries, because NULL never equals a bound value.
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserName());
        }
        if (entity.getCommunityId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCommunityId());
        }
        if (entity.getChannelId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChannelId());
        }
        if (entity.getProspectUUID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getProspectUUID());
        }
        // videoId is bound as a 64-bit integer with no null branch. Every reader in this class
        // takes it back with getInt, so only values within int range come back unchanged after a
        // save and reload.
        statement.bindLong(7, entity.getVideoId());
        if (entity.getVideoShareId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getVideoShareId());
        }
        if (entity.getVideoName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getVideoName());
        }
        if (entity.getVideoPath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getVideoPath());
        }
        // Each Date goes through DateConverter.toTimestamp. A null result stores NULL, otherwise
        // the Long is stored, and the readers reverse this with toDate. The _tmp names are scratch
        // locals and carry no meaning of their own.
        final Long _tmp = __dateConverter.toTimestamp(entity.getVideoDateCreated());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp);
        }
        final Long _tmp_1 = __dateConverter.toTimestamp(entity.getVideoDateModified());
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_1);
        }
        // Duration is bound directly as an integer with no null case, and readers restore it with
        // getInt.
        statement.bindLong(13, entity.getVideoDuration());
        // Plain boolean flags are stored as 1 for true and 0 for false. Readers treat any nonzero
        // value as true, so a column holding 2, written by other code, would still load as true.
        final int _tmp_2 = entity.getVideoUpload() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = entity.getVideoThumbnailUpload() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.getVideoShared() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = entity.getVideoInvited() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        final int _tmp_6 = entity.getVideoRestored() ? 1 : 0;
        statement.bindLong(18, _tmp_6);
        final int _tmp_7 = entity.getVideoCopied() ? 1 : 0;
        statement.bindLong(19, _tmp_7);
        // The local thumbnail path here and the restored identifier at position 22 are plain
        // nullable text. Neither is checked against the file system or any format.
        if (entity.getVideoThumbnailPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVideoThumbnailPath());
        }
        // thumbnailSec is an optional whole number. A null getter result stores NULL, and readers
        // use getLong behind an isNull check, so it comes back as a nullable Long with null
        // preserved.
        if (entity.getThumbnailSec() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getThumbnailSec());
        }
        if (entity.getVideoRestoredIdentifier() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getVideoRestoredIdentifier());
        }
        // Thumbnail dates at positions 23 and 24 use the same conversion as the video dates at 11
        // and 12.
        final Long _tmp_8 = __dateConverter.toTimestamp(entity.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_8);
        }
        final Long _tmp_9 = __dateConverter.toTimestamp(entity.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_9);
        }
        // Both URL paths are bound exactly as given, with no encoding or validation in this class.
        if (entity.getVideoUrlPath() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getVideoUrlPath());
        }
        if (entity.getThumbnailUrlPath() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getThumbnailUrlPath());
        }
        // videoIsActive keeps three states: null becomes SQL NULL, true becomes 1 and false
        // becomes 0. The intermediate Integer is what lets NULL be stored. A plain int here would
        // turn an unknown state into false on the next read.
        final Integer _tmp_10;
        if (entity.getVideoIsActive() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = entity.getVideoIsActive() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_10);
        }
        // Theme and audio ids are bound without null checks and read back with getInt.
        statement.bindLong(28, entity.getVideoThemeId());
        statement.bindLong(29, entity.getVideoAudioId());
        // storyType and videoShareStatus are stored as free text. This code does not restrict
        // their values, so any string written here is returned unchanged.
        if (entity.getStoryType() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getStoryType());
        }
        if (entity.getVideoShareStatus() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getVideoShareStatus());
        }
        if (entity.getRestoredThumbnailPath() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getRestoredThumbnailPath());
        }
        if (entity.getRestoredVideoPath() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getRestoredVideoPath());
        }
        // isComposed is a two-state flag, unlike isSaveOnly just below, which may be null.
        final int _tmp_11 = entity.isComposed() ? 1 : 0;
        statement.bindLong(34, _tmp_11);
        // recipientIdString is stored as one text value. This class neither splits nor parses it.
        if (entity.getRecipientIdString() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getRecipientIdString());
        }
        // Uses the same three-state mapping as videoIsActive: null stores NULL, true stores 1 and
        // false stores 0. Readers give back null, true or false to match.
        final Integer _tmp_12;
        if (entity.isSaveOnly() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = entity.isSaveOnly() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, _tmp_12);
        }
        if (entity.getCustomMessage() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getCustomMessage());
        }
        if (entity.getCustomSubject() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getCustomSubject());
        }
        // backgroundVolume is stored as a REAL through bindDouble and read with getDouble. There
        // is no null case, so the column always holds a number.
        statement.bindDouble(39, entity.getBackgroundVolume());
        // momentQuestionList is held as a single text value. Any structure inside it is not
        // interpreted at this layer.
        if (entity.getMomentQuestionList() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getMomentQuestionList());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getCompanyId());
        }
        if (entity.getCommunityAdminId() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getCommunityAdminId());
        }
        // The last four flags, at positions 43 to 46, close the list. Position 46 is the final
        // placeholder of the INSERT, so the count of bind calls here matches the 46 question marks
        // in createQuery.
        final int _tmp_13 = entity.getDoNotShowPrompts() ? 1 : 0;
        statement.bindLong(43, _tmp_13);
        final int _tmp_14 = entity.isPrepareOnly() ? 1 : 0;
        statement.bindLong(44, _tmp_14);
        final int _tmp_15 = entity.getResend() ? 1 : 0;
        statement.bindLong(45, _tmp_15);
        final int _tmp_16 = entity.getShowContactInfo() ? 1 : 0;
        statement.bindLong(46, _tmp_16);
      }
    };
    // Delete adapter. It binds one placeholder with the entity's videoUniqueId. Room's handle call
    // runs the statement and reports the affected row count, which deleteVideo does not use.
    this.__deletionAdapterOfSalesVideo = new EntityDeletionOrUpdateAdapter<SalesVideo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes only the rows whose videoUniqueId equals the bound value. A key that is not
        // stored deletes nothing and raises no error.
        return "DELETE FROM `SalesVideo` WHERE `videoUniqueId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SalesVideo entity) {
        // A null videoUniqueId binds NULL, and "= NULL" is never true in SQL. Deleting an entity
        // without a key therefore removes no row.
        if (entity.getVideoUniqueId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVideoUniqueId());
        }
      }
    };
    // Update adapter. It uses the same 46 column bindings as the insert binder, plus a 47th
    // placeholder for the WHERE clause.
    this.__updateAdapterOfSalesVideo = new EntityDeletionOrUpdateAdapter<SalesVideo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets every column, including videoUniqueId itself, on the row whose videoUniqueId
        // matches. OR REPLACE applies only when the new values clash with another row on a unique
        // key; SQLite then deletes that other row instead of aborting. A key with no matching row
        // updates nothing and inserts nothing.
        return "UPDATE OR REPLACE `SalesVideo` SET `videoUniqueId` = ?,`userId` = ?,`userName` = ?,`communityId` = ?,`channelId` = ?,`prospectUUID` = ?,`videoId` = ?,`videoShareId` = ?,`videoName` = ?,`videoPath` = ?,`videoDateCreated` = ?,`videoDateModified` = ?,`videoDuration` = ?,`videoUpload` = ?,`videoThumbnailUpload` = ?,`videoShared` = ?,`videoInvited` = ?,`videoRestored` = ?,`videoCopied` = ?,`videoThumbnailPath` = ?,`thumbnailSec` = ?,`videoRestoredIdentifier` = ?,`videoThumbnailDateCreated` = ?,`videoThumbnailDateModified` = ?,`videoUrlPath` = ?,`thumbnailUrlPath` = ?,`videoIsActive` = ?,`videoThemeId` = ?,`videoAudioId` = ?,`storyType` = ?,`videoShareStatus` = ?,`restoredThumbnailPath` = ?,`restoredVideoPath` = ?,`isComposed` = ?,`recipientIdString` = ?,`isSaveOnly` = ?,`customMessage` = ?,`customSubject` = ?,`backgroundVolume` = ?,`momentQuestionList` = ?,`companyId` = ?,`communityAdminId` = ?,`doNotShowPrompts` = ?,`isPrepareOnly` = ?,`resend` = ?,`showContactInfo` = ? WHERE `videoUniqueId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SalesVideo entity) {
        // Positions 1 to 46 mirror the insert binder one for one. Keep the two in step whenever a
        // column is added, removed or moved.
        if (entity.getVideoUniqueId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVideoUniqueId());
        }
        // The filter columns are overwritten like the rest. Changing userId, communityId,
        // companyId or communityAdminId moves the row between the sets returned by the filtered
        // getVideo and getAllVideo.
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserName());
        }
        if (entity.getCommunityId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCommunityId());
        }
        if (entity.getChannelId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChannelId());
        }
        if (entity.getProspectUUID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getProspectUUID());
        }
        statement.bindLong(7, entity.getVideoId());
        if (entity.getVideoShareId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getVideoShareId());
        }
        if (entity.getVideoName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getVideoName());
        }
        if (entity.getVideoPath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getVideoPath());
        }
        // Dates go through the same converter instance as on insert, so a Date saved by either
        // path reads back the same way.
        final Long _tmp = __dateConverter.toTimestamp(entity.getVideoDateCreated());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp);
        }
        final Long _tmp_1 = __dateConverter.toTimestamp(entity.getVideoDateModified());
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_1);
        }
        statement.bindLong(13, entity.getVideoDuration());
        final int _tmp_2 = entity.getVideoUpload() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = entity.getVideoThumbnailUpload() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.getVideoShared() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = entity.getVideoInvited() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        final int _tmp_6 = entity.getVideoRestored() ? 1 : 0;
        statement.bindLong(18, _tmp_6);
        final int _tmp_7 = entity.getVideoCopied() ? 1 : 0;
        statement.bindLong(19, _tmp_7);
        if (entity.getVideoThumbnailPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVideoThumbnailPath());
        }
        if (entity.getThumbnailSec() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getThumbnailSec());
        }
        if (entity.getVideoRestoredIdentifier() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getVideoRestoredIdentifier());
        }
        final Long _tmp_8 = __dateConverter.toTimestamp(entity.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_8);
        }
        final Long _tmp_9 = __dateConverter.toTimestamp(entity.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_9);
        }
        if (entity.getVideoUrlPath() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getVideoUrlPath());
        }
        if (entity.getThumbnailUrlPath() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getThumbnailUrlPath());
        }
        // Because every column is overwritten, an update with a null videoIsActive clears the
        // stored flag to NULL rather than keeping the old value.
        final Integer _tmp_10;
        if (entity.getVideoIsActive() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = entity.getVideoIsActive() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_10);
        }
        statement.bindLong(28, entity.getVideoThemeId());
        statement.bindLong(29, entity.getVideoAudioId());
        if (entity.getStoryType() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getStoryType());
        }
        if (entity.getVideoShareStatus() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getVideoShareStatus());
        }
        if (entity.getRestoredThumbnailPath() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getRestoredThumbnailPath());
        }
        if (entity.getRestoredVideoPath() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getRestoredVideoPath());
        }
        // isComposed cannot be cleared to NULL by an update. As a two-state flag it is always
        // written as 0 or 1.
        final int _tmp_11 = entity.isComposed() ? 1 : 0;
        statement.bindLong(34, _tmp_11);
        if (entity.getRecipientIdString() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getRecipientIdString());
        }
        // In the same way, a null isSaveOnly overwrites any stored value with NULL.
        final Integer _tmp_12;
        if (entity.isSaveOnly() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = entity.isSaveOnly() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, _tmp_12);
        }
        if (entity.getCustomMessage() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getCustomMessage());
        }
        if (entity.getCustomSubject() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getCustomSubject());
        }
        statement.bindDouble(39, entity.getBackgroundVolume());
        if (entity.getMomentQuestionList() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getMomentQuestionList());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getCompanyId());
        }
        if (entity.getCommunityAdminId() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getCommunityAdminId());
        }
        final int _tmp_13 = entity.getDoNotShowPrompts() ? 1 : 0;
        statement.bindLong(43, _tmp_13);
        final int _tmp_14 = entity.isPrepareOnly() ? 1 : 0;
        statement.bindLong(44, _tmp_14);
        final int _tmp_15 = entity.getResend() ? 1 : 0;
        statement.bindLong(45, _tmp_15);
        final int _tmp_16 = entity.getShowContactInfo() ? 1 : 0;
        statement.bindLong(46, _tmp_16);
        // The 47th placeholder, for the WHERE clause, takes the same getter as position 1. The row
        // is found by the entity's current key, and that key is written back unchanged. This path
        // therefore cannot change a video's videoUniqueId; that needs a delete followed by an
        // insert.
        if (entity.getVideoUniqueId() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getVideoUniqueId());
        }
      }
    };
  }

  /**
   * Inserts or replaces one video in a transaction of its own. The transaction commits only if the
   * insert returns normally. If it throws, the success mark is skipped and endTransaction rolls
   * the change back.
   */
  @Override
  public void insertVideo(final SalesVideo salesVideo) {
    // Throws if the caller is inside a suspending transaction, where this blocking call is not
    // allowed. The check runs before any transaction starts, so nothing has to be undone when it
    // fails.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction. When an outer transaction is already open on this thread, this one
    // nests inside it, and the outer caller decides the final commit.
    __db.beginTransaction();
    try {
      // Binds all 46 columns from salesVideo and executes the INSERT OR REPLACE.
      __insertionAdapterOfSalesVideo.insert(salesVideo);
      // Marks success only after the insert has returned, so a failure in the insert leaves the
      // transaction unmarked.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path: it commits if marked and rolls back otherwise, so no
      // transaction is left open after the method exits.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the stored row keyed by salesVideo's videoUniqueId. It uses its own transaction with
   * the same commit and rollback rule as insertVideo. Fields other than the key are not consulted.
   */
  @Override
  public void deleteVideo(final SalesVideo salesVideo) {
    __db.assertNotSuspendingTransaction();
    // The delete gets its own transaction even though it is a single statement, and it joins an
    // enclosing transaction when one is open.
    __db.beginTransaction();
    try {
      // handle binds the key and executes the DELETE. The affected row count it returns is
      // discarded, so the caller cannot tell whether a row was actually removed.
      __deletionAdapterOfSalesVideo.handle(salesVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row that has the same videoUniqueId. If no such row exists,
   * nothing is written and no row is created; insertVideo is the path that creates rows.
   */
  @Override
  public void updateVideo(final SalesVideo salesVideo) {
    __db.assertNotSuspendingTransaction();
    // The transaction is bracketed exactly as in insertVideo: assert, begin, mark success after
    // the statement, and end in finally.
    __db.beginTransaction();
    try {
      // Runs the UPDATE OR REPLACE bound from all fields of salesVideo. Its row count is
      // discarded, as in deleteVideo.
      __updateAdapterOfSalesVideo.handle(salesVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows with this videoPath, or 0 when none has it.
   */
  @Override
  public int findByVideoPath(final String videoPath) {
    // COUNT(*) yields one row even when nothing matches, so the count is read from column 0 of
    // that row. Matching is plain SQL equality with the stored text, so any difference in the path
    // string counts as a different value.
    final String _sql = "SELECT COUNT(*) FROM SalesVideo WHERE videoPath = ?";
    // Takes a pooled query object sized for one argument. It must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, and "videoPath = NULL" is never true. Null therefore returns 0 even
    // when rows with a NULL videoPath exist.
    if (videoPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoPath);
    }
    // Same guard as the write methods. This read runs outside any explicit transaction.
    __db.assertNotSuspendingTransaction();
    // Passing false means no in-memory copy is requested, because the cursor is read once and in
    // place.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst returns false only for a cursor with no rows, and the 0 fallback covers that
      // case.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, so the statement returns to
      // the pool only after its results are no longer read. Both steps run even when reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the video with the given videoUniqueId, or returns null when no row matches. If several
   * rows shared the key, only the first returned row would be used.
   */
  @Override
  public SalesVideo getVideo(final String videoUniqueId) {
    // With SELECT *, the result holds whatever columns the table has. The lookups below find each
    // column by name, so table column order does not matter, but a renamed or dropped column makes
    // its lookup throw.
    final String _sql = "SELECT * FROM SalesVideo WHERE videoUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL and matches nothing, so the method then returns null.
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    __db.assertNotSuspendingTransaction();
    // Single in-place read, with no copy requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is resolved once before any row is read, so the field reads below use
      // plain int indices. getColumnIndexOrThrow throws if a name is missing, so a mismatch
      // between this mapping and the table shows up at once instead of as default values.
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfProspectUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "prospectUUID");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareId");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfVideoDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateCreated");
      final int _cursorIndexOfVideoDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateModified");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShared");
      final int _cursorIndexOfVideoInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "videoInvited");
      final int _cursorIndexOfVideoRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestored");
      final int _cursorIndexOfVideoCopied = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailPath");
      final int _cursorIndexOfThumbnailSec = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSec");
      final int _cursorIndexOfVideoRestoredIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "videoIsActive");
      final int _cursorIndexOfVideoThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThemeId");
      final int _cursorIndexOfVideoAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoAudioId");
      final int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
      final int _cursorIndexOfVideoShareStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredVideoPath");
      final int _cursorIndexOfIsComposed = CursorUtil.getColumnIndexOrThrow(_cursor, "isComposed");
      final int _cursorIndexOfRecipientIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientIdString");
      final int _cursorIndexOfIsSaveOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveOnly");
      final int _cursorIndexOfCustomMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "customMessage");
      final int _cursorIndexOfCustomSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "customSubject");
      final int _cursorIndexOfBackgroundVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = CursorUtil.getColumnIndexOrThrow(_cursor, "momentQuestionList");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCommunityAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrepareOnly");
      final int _cursorIndexOfResend = CursorUtil.getColumnIndexOrThrow(_cursor, "resend");
      final int _cursorIndexOfShowContactInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "showContactInfo");
      // Only the first row is consulted. If moveToFirst returns false, the result stays null.
      final SalesVideo _result;
      if (_cursor.moveToFirst()) {
        // The entity is created empty and then filled field by field through setters. SalesVideo
        // therefore needs a no-argument constructor and a setter for every column read here.
        _result = new SalesVideo();
        final String _tmpVideoUniqueId;
        // isNull is checked before getString, so a NULL column becomes a Java null explicitly
        // instead of relying on what getString returns for NULL.
        if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          _tmpVideoUniqueId = null;
        } else {
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        }
        _result.setVideoUniqueId(_tmpVideoUniqueId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpCommunityId;
        if (_cursor.isNull(_cursorIndexOfCommunityId)) {
          _tmpCommunityId = null;
        } else {
          _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
        }
        _result.setCommunityId(_tmpCommunityId);
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        _result.setChannelId(_tmpChannelId);
        final String _tmpProspectUUID;
        if (_cursor.isNull(_cursorIndexOfProspectUUID)) {
          _tmpProspectUUID = null;
        } else {
          _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
        }
        _result.setProspectUUID(_tmpProspectUUID);
        // videoId is read with getInt and no null check; compare the long bind on write.
        _result.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        final String _tmpVideoShareId;
        if (_cursor.isNull(_cursorIndexOfVideoShareId)) {
          _tmpVideoShareId = null;
        } else {
          _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
        }
        _result.setVideoShareId(_tmpVideoShareId);
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        _result.setVideoName(_tmpVideoName);
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        _result.setVideoPath(_tmpVideoPath);
        // Timestamps are read as a nullable Long and passed to toDate. A NULL column gives toDate
        // a null argument.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
        }
        // setVideoDateCreated receives whatever toDate returns for the stored timestamp, null
        // included.
        _result.setVideoDateCreated(__dateConverter.toDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        _result.setVideoDateModified(__dateConverter.toDate(_tmp_1));
        _result.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
        // Two-state flags compare the stored integer with zero: 0 is false and any other value is
        // true.
        final boolean _tmpVideoUpload;
        _tmpVideoUpload = _cursor.getInt(_cursorIndexOfVideoUpload) != 0;
        _result.setVideoUpload(_tmpVideoUpload);
        final boolean _tmpVideoThumbnailUpload;
        _tmpVideoThumbnailUpload = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload) != 0;
        _result.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
        final boolean _tmpVideoShared;
        _tmpVideoShared = _cursor.getInt(_cursorIndexOfVideoShared) != 0;
        _result.setVideoShared(_tmpVideoShared);
        final boolean _tmpVideoInvited;
        _tmpVideoInvited = _cursor.getInt(_cursorIndexOfVideoInvited) != 0;
        _result.setVideoInvited(_tmpVideoInvited);
        final boolean _tmpVideoRestored;
        _tmpVideoRestored = _cursor.getInt(_cursorIndexOfVideoRestored) != 0;
        _result.setVideoRestored(_tmpVideoRestored);
        final boolean _tmpVideoCopied;
        _tmpVideoCopied = _cursor.getInt(_cursorIndexOfVideoCopied) != 0;
        _result.setVideoCopied(_tmpVideoCopied);
        final String _tmpVideoThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailPath)) {
          _tmpVideoThumbnailPath = null;
        } else {
          _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
        }
        _result.setVideoThumbnailPath(_tmpVideoThumbnailPath);
        // thumbnailSec keeps its nullability: NULL stays null instead of becoming 0.
        final Long _tmpThumbnailSec;
        if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
          _tmpThumbnailSec = null;
        } else {
          _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
        }
        _result.setThumbnailSec(_tmpThumbnailSec);
        final String _tmpVideoRestoredIdentifier;
        if (_cursor.isNull(_cursorIndexOfVideoRestoredIdentifier)) {
          _tmpVideoRestoredIdentifier = null;
        } else {
          _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
        }
        _result.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        _result.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        _result.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_3));
        final String _tmpVideoUrlPath;
        if (_cursor.isNull(_cursorIndexOfVideoUrlPath)) {
          _tmpVideoUrlPath = null;
        } else {
          _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
        }
        _result.setVideoUrlPath(_tmpVideoUrlPath);
        final String _tmpThumbnailUrlPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrlPath)) {
          _tmpThumbnailUrlPath = null;
        } else {
          _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
        }
        _result.setThumbnailUrlPath(_tmpThumbnailUrlPath);
        // Three-state read, the inverse of the binder: NULL gives null, 0 gives false and anything
        // else gives true. The Integer step detects NULL before the comparison with zero.
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        final Boolean _tmpVideoIsActive;
        if (_tmp_4 == null) {
          _tmpVideoIsActive = null;
        } else {
          _tmpVideoIsActive = _tmp_4 != 0;
        }
        _result.setVideoIsActive(_tmpVideoIsActive);
        _result.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
        _result.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
        final String _tmpStoryType;
        if (_cursor.isNull(_cursorIndexOfStoryType)) {
          _tmpStoryType = null;
        } else {
          _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
        }
        _result.setStoryType(_tmpStoryType);
        final String _tmpVideoShareStatus;
        if (_cursor.isNull(_cursorIndexOfVideoShareStatus)) {
          _tmpVideoShareStatus = null;
        } else {
          _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
        }
        _result.setVideoShareStatus(_tmpVideoShareStatus);
        final String _tmpRestoredThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfRestoredThumbnailPath)) {
          _tmpRestoredThumbnailPath = null;
        } else {
          _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
        }
        _result.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
        final String _tmpRestoredVideoPath;
        if (_cursor.isNull(_cursorIndexOfRestoredVideoPath)) {
          _tmpRestoredVideoPath = null;
        } else {
          _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
        }
        _result.setRestoredVideoPath(_tmpRestoredVideoPath);
        final boolean _tmpIsComposed;
        _tmpIsComposed = _cursor.getInt(_cursorIndexOfIsComposed) != 0;
        // The setter is setComposed, not setIsComposed. For isComposed, isSaveOnly and
        // isPrepareOnly the column names carry an "is" that the setter names drop.
        _result.setComposed(_tmpIsComposed);
        final String _tmpRecipientIdString;
        if (_cursor.isNull(_cursorIndexOfRecipientIdString)) {
          _tmpRecipientIdString = null;
        } else {
          _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
        }
        _result.setRecipientIdString(_tmpRecipientIdString);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
        }
        final Boolean _tmpIsSaveOnly;
        if (_tmp_5 == null) {
          _tmpIsSaveOnly = null;
        } else {
          _tmpIsSaveOnly = _tmp_5 != 0;
        }
        _result.setSaveOnly(_tmpIsSaveOnly);
        final String _tmpCustomMessage;
        if (_cursor.isNull(_cursorIndexOfCustomMessage)) {
          _tmpCustomMessage = null;
        } else {
          _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
        }
        _result.setCustomMessage(_tmpCustomMessage);
        final String _tmpCustomSubject;
        if (_cursor.isNull(_cursorIndexOfCustomSubject)) {
          _tmpCustomSubject = null;
        } else {
          _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
        }
        _result.setCustomSubject(_tmpCustomSubject);
        // backgroundVolume has no null branch and is read as a double.
        final double _tmpBackgroundVolume;
        _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
        _result.setBackgroundVolume(_tmpBackgroundVolume);
        final String _tmpMomentQuestionList;
        if (_cursor.isNull(_cursorIndexOfMomentQuestionList)) {
          _tmpMomentQuestionList = null;
        } else {
          _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
        }
        _result.setMomentQuestionList(_tmpMomentQuestionList);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpCommunityAdminId;
        if (_cursor.isNull(_cursorIndexOfCommunityAdminId)) {
          _tmpCommunityAdminId = null;
        } else {
          _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
        }
        _result.setCommunityAdminId(_tmpCommunityAdminId);
        final boolean _tmpDoNotShowPrompts;
        _tmpDoNotShowPrompts = _cursor.getInt(_cursorIndexOfDoNotShowPrompts) != 0;
        _result.setDoNotShowPrompts(_tmpDoNotShowPrompts);
        final boolean _tmpIsPrepareOnly;
        _tmpIsPrepareOnly = _cursor.getInt(_cursorIndexOfIsPrepareOnly) != 0;
        _result.setPrepareOnly(_tmpIsPrepareOnly);
        final boolean _tmpResend;
        _tmpResend = _cursor.getInt(_cursorIndexOfResend) != 0;
        _result.setResend(_tmpResend);
        final boolean _tmpShowContactInfo;
        _tmpShowContactInfo = _cursor.getInt(_cursorIndexOfShowContactInfo) != 0;
        _result.setShowContactInfo(_tmpShowContactInfo);
      } else {
        // When no row matches, null is returned, so callers must handle a missing video.
        _result = null;
      }
      return _result;
    } finally {
      // Resources are freed whether the mapping above finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads a video by key, but only if it also belongs to the given userId. A row with the right
   * key and another userId gives null.
   */
  @Override
  public SalesVideo getVideo(final String userId, final String videoUniqueId) {
    // The placeholders list videoUniqueId first and userId second, the reverse of the parameter
    // order. The bindings below follow the SQL, not the method signature.
    final String _sql = "SELECT * FROM SalesVideo WHERE videoUniqueId = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder 1 gets videoUniqueId even though it is the second parameter. Swapping these two
    // binds would compare each value against the wrong column.
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    // Placeholder 2 gets userId. If either argument is null, its comparison is never true and the
    // method returns null.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Read once, in place, with no copy requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-to-index lookups as the single-key getVideo. The two mappings are duplicates and
      // must change together when a column is added.
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfProspectUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "prospectUUID");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareId");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfVideoDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateCreated");
      final int _cursorIndexOfVideoDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateModified");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShared");
      final int _cursorIndexOfVideoInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "videoInvited");
      final int _cursorIndexOfVideoRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestored");
      final int _cursorIndexOfVideoCopied = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailPath");
      final int _cursorIndexOfThumbnailSec = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSec");
      final int _cursorIndexOfVideoRestoredIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "videoIsActive");
      final int _cursorIndexOfVideoThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThemeId");
      final int _cursorIndexOfVideoAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoAudioId");
      final int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
      final int _cursorIndexOfVideoShareStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredVideoPath");
      final int _cursorIndexOfIsComposed = CursorUtil.getColumnIndexOrThrow(_cursor, "isComposed");
      final int _cursorIndexOfRecipientIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientIdString");
      final int _cursorIndexOfIsSaveOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveOnly");
      final int _cursorIndexOfCustomMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "customMessage");
      final int _cursorIndexOfCustomSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "customSubject");
      final int _cursorIndexOfBackgroundVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = CursorUtil.getColumnIndexOrThrow(_cursor, "momentQuestionList");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCommunityAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrepareOnly");
      final int _cursorIndexOfResend = CursorUtil.getColumnIndexOrThrow(_cursor, "resend");
      final int _cursorIndexOfShowContactInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "showContactInfo");
      final SalesVideo _result;
      // As in the single-key getVideo, only the first matching row is mapped.
      if (_cursor.moveToFirst()) {
        _result = new SalesVideo();
        final String _tmpVideoUniqueId;
        if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          _tmpVideoUniqueId = null;
        } else {
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        }
        _result.setVideoUniqueId(_tmpVideoUniqueId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpCommunityId;
        if (_cursor.isNull(_cursorIndexOfCommunityId)) {
          _tmpCommunityId = null;
        } else {
          _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
        }
        _result.setCommunityId(_tmpCommunityId);
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        _result.setChannelId(_tmpChannelId);
        final String _tmpProspectUUID;
        if (_cursor.isNull(_cursorIndexOfProspectUUID)) {
          _tmpProspectUUID = null;
        } else {
          _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
        }
        _result.setProspectUUID(_tmpProspectUUID);
        _result.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        final String _tmpVideoShareId;
        if (_cursor.isNull(_cursorIndexOfVideoShareId)) {
          _tmpVideoShareId = null;
        } else {
          _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
        }
        _result.setVideoShareId(_tmpVideoShareId);
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        _result.setVideoName(_tmpVideoName);
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        _result.setVideoPath(_tmpVideoPath);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
        }
        _result.setVideoDateCreated(__dateConverter.toDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        _result.setVideoDateModified(__dateConverter.toDate(_tmp_1));
        _result.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
        final boolean _tmpVideoUpload;
        _tmpVideoUpload = _cursor.getInt(_cursorIndexOfVideoUpload) != 0;
        _result.setVideoUpload(_tmpVideoUpload);
        final boolean _tmpVideoThumbnailUpload;
        _tmpVideoThumbnailUpload = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload) != 0;
        _result.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
        final boolean _tmpVideoShared;
        _tmpVideoShared = _cursor.getInt(_cursorIndexOfVideoShared) != 0;
        _result.setVideoShared(_tmpVideoShared);
        final boolean _tmpVideoInvited;
        _tmpVideoInvited = _cursor.getInt(_cursorIndexOfVideoInvited) != 0;
        _result.setVideoInvited(_tmpVideoInvited);
        final boolean _tmpVideoRestored;
        _tmpVideoRestored = _cursor.getInt(_cursorIndexOfVideoRestored) != 0;
        _result.setVideoRestored(_tmpVideoRestored);
        final boolean _tmpVideoCopied;
        _tmpVideoCopied = _cursor.getInt(_cursorIndexOfVideoCopied) != 0;
        _result.setVideoCopied(_tmpVideoCopied);
        final String _tmpVideoThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailPath)) {
          _tmpVideoThumbnailPath = null;
        } else {
          _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
        }
        _result.setVideoThumbnailPath(_tmpVideoThumbnailPath);
        final Long _tmpThumbnailSec;
        if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
          _tmpThumbnailSec = null;
        } else {
          _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
        }
        _result.setThumbnailSec(_tmpThumbnailSec);
        final String _tmpVideoRestoredIdentifier;
        if (_cursor.isNull(_cursorIndexOfVideoRestoredIdentifier)) {
          _tmpVideoRestoredIdentifier = null;
        } else {
          _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
        }
        _result.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        _result.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        _result.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_3));
        final String _tmpVideoUrlPath;
        if (_cursor.isNull(_cursorIndexOfVideoUrlPath)) {
          _tmpVideoUrlPath = null;
        } else {
          _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
        }
        _result.setVideoUrlPath(_tmpVideoUrlPath);
        final String _tmpThumbnailUrlPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrlPath)) {
          _tmpThumbnailUrlPath = null;
        } else {
          _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
        }
        _result.setThumbnailUrlPath(_tmpThumbnailUrlPath);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        final Boolean _tmpVideoIsActive;
        if (_tmp_4 == null) {
          _tmpVideoIsActive = null;
        } else {
          _tmpVideoIsActive = _tmp_4 != 0;
        }
        _result.setVideoIsActive(_tmpVideoIsActive);
        _result.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
        _result.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
        final String _tmpStoryType;
        if (_cursor.isNull(_cursorIndexOfStoryType)) {
          _tmpStoryType = null;
        } else {
          _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
        }
        _result.setStoryType(_tmpStoryType);
        final String _tmpVideoShareStatus;
        if (_cursor.isNull(_cursorIndexOfVideoShareStatus)) {
          _tmpVideoShareStatus = null;
        } else {
          _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
        }
        _result.setVideoShareStatus(_tmpVideoShareStatus);
        final String _tmpRestoredThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfRestoredThumbnailPath)) {
          _tmpRestoredThumbnailPath = null;
        } else {
          _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
        }
        _result.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
        final String _tmpRestoredVideoPath;
        if (_cursor.isNull(_cursorIndexOfRestoredVideoPath)) {
          _tmpRestoredVideoPath = null;
        } else {
          _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
        }
        _result.setRestoredVideoPath(_tmpRestoredVideoPath);
        final boolean _tmpIsComposed;
        _tmpIsComposed = _cursor.getInt(_cursorIndexOfIsComposed) != 0;
        _result.setComposed(_tmpIsComposed);
        final String _tmpRecipientIdString;
        if (_cursor.isNull(_cursorIndexOfRecipientIdString)) {
          _tmpRecipientIdString = null;
        } else {
          _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
        }
        _result.setRecipientIdString(_tmpRecipientIdString);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
        }
        final Boolean _tmpIsSaveOnly;
        if (_tmp_5 == null) {
          _tmpIsSaveOnly = null;
        } else {
          _tmpIsSaveOnly = _tmp_5 != 0;
        }
        _result.setSaveOnly(_tmpIsSaveOnly);
        final String _tmpCustomMessage;
        if (_cursor.isNull(_cursorIndexOfCustomMessage)) {
          _tmpCustomMessage = null;
        } else {
          _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
        }
        _result.setCustomMessage(_tmpCustomMessage);
        final String _tmpCustomSubject;
        if (_cursor.isNull(_cursorIndexOfCustomSubject)) {
          _tmpCustomSubject = null;
        } else {
          _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
        }
        _result.setCustomSubject(_tmpCustomSubject);
        final double _tmpBackgroundVolume;
        _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
        _result.setBackgroundVolume(_tmpBackgroundVolume);
        final String _tmpMomentQuestionList;
        if (_cursor.isNull(_cursorIndexOfMomentQuestionList)) {
          _tmpMomentQuestionList = null;
        } else {
          _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
        }
        _result.setMomentQuestionList(_tmpMomentQuestionList);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpCommunityAdminId;
        if (_cursor.isNull(_cursorIndexOfCommunityAdminId)) {
          _tmpCommunityAdminId = null;
        } else {
          _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
        }
        _result.setCommunityAdminId(_tmpCommunityAdminId);
        final boolean _tmpDoNotShowPrompts;
        _tmpDoNotShowPrompts = _cursor.getInt(_cursorIndexOfDoNotShowPrompts) != 0;
        _result.setDoNotShowPrompts(_tmpDoNotShowPrompts);
        final boolean _tmpIsPrepareOnly;
        _tmpIsPrepareOnly = _cursor.getInt(_cursorIndexOfIsPrepareOnly) != 0;
        _result.setPrepareOnly(_tmpIsPrepareOnly);
        final boolean _tmpResend;
        _tmpResend = _cursor.getInt(_cursorIndexOfResend) != 0;
        _result.setResend(_tmpResend);
        final boolean _tmpShowContactInfo;
        _tmpShowContactInfo = _cursor.getInt(_cursorIndexOfShowContactInfo) != 0;
        _result.setShowContactInfo(_tmpShowContactInfo);
      } else {
        // No row matches both this key and this user, so null is returned.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every video of one community, company and community admin, newest first, each paired
   * with its clips. All three filters must match exactly. A null for any of them yields an empty
   * list, because NULL equality never holds.
   */
  @Override
  public List<SalesVideoAndClips> getAllVideo(final String communityId, final String companyId,
      final String communityAdminId) {
    // ORDER BY videoDateCreated DESC sorts on the stored timestamp numbers. SQLite treats NULL as
    // smaller than any value, so rows with no creation date come last. Rows with equal dates have
    // no guaranteed relative order.
    final String _sql = "SELECT * FROM SalesVideo WHERE communityId=? and companyId=? and communityAdminId=? ORDER BY videoDateCreated DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders are bound in SQL order: communityId, companyId, then communityAdminId, which
    // here matches the parameter order.
    if (communityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, communityId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyId);
    }
    _argIndex = 3;
    if (communityAdminId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, communityAdminId);
    }
    __db.assertNotSuspendingTransaction();
    // Passing true allows the query helper to copy the result into memory. The cursor is walked
    // twice, and the clip query runs between the two passes, so it must stay readable and
    // repositionable across that second query.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // Indices are resolved once and used by both passes below. The first pass needs only
      // videoUniqueId; the second needs all 46.
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfProspectUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "prospectUUID");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareId");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfVideoDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateCreated");
      final int _cursorIndexOfVideoDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateModified");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShared");
      final int _cursorIndexOfVideoInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "videoInvited");
      final int _cursorIndexOfVideoRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestored");
      final int _cursorIndexOfVideoCopied = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailPath");
      final int _cursorIndexOfThumbnailSec = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSec");
      final int _cursorIndexOfVideoRestoredIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "videoIsActive");
      final int _cursorIndexOfVideoThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThemeId");
      final int _cursorIndexOfVideoAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoAudioId");
      final int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
      final int _cursorIndexOfVideoShareStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredVideoPath");
      final int _cursorIndexOfIsComposed = CursorUtil.getColumnIndexOrThrow(_cursor, "isComposed");
      final int _cursorIndexOfRecipientIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientIdString");
      final int _cursorIndexOfIsSaveOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveOnly");
      final int _cursorIndexOfCustomMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "customMessage");
      final int _cursorIndexOfCustomSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "customSubject");
      final int _cursorIndexOfBackgroundVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = CursorUtil.getColumnIndexOrThrow(_cursor, "momentQuestionList");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCommunityAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrepareOnly");
      final int _cursorIndexOfResend = CursorUtil.getColumnIndexOrThrow(_cursor, "resend");
      final int _cursorIndexOfShowContactInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "showContactInfo");
      // Maps each distinct videoUniqueId to the list its clips will be gathered into. The relation
      // helper fills these same list objects, which are then attached to the results. Keys and
      // lists must not be replaced between those steps.
      final ArrayMap<String, ArrayList<SalesClips>> _collectionClips = new ArrayMap<String, ArrayList<SalesClips>>();
      // The first pass only collects keys. For example, rows with keys A, B, A give a map with two
      // entries, A and B, each holding an empty list.
      while (_cursor.moveToNext()) {
        // The key is read with getString without an isNull check. Whatever that returns for a NULL
        // key is used both as the map key here and as the lookup key in the second pass, so the
        // two passes agree.
        final String _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
        // Keys already in the map are skipped, so duplicate rows share one list rather than
        // resetting it.
        if (_collectionClips.get(_tmpKey) == null) {
          _collectionClips.put(_tmpKey, new ArrayList<SalesClips>());
        }
      }
      // Rewinds to before the first row so that the second loop's first moveToNext lands on row 0.
      // Without the rewind, the second pass would see no rows.
      _cursor.moveToPosition(-1);
      // Fills the empty lists with the SalesClips rows whose videoUniqueId is among the collected
      // keys. After this call every list is complete.
      __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_collectionClips);
      // Sized to the row count, because exactly one SalesVideoAndClips is added per cursor row.
      final List<SalesVideoAndClips> _result = new ArrayList<SalesVideoAndClips>(_cursor.getCount());
      // The second pass adds one result item per row, in cursor order, so the query's ORDER BY
      // carries into the list.
      while (_cursor.moveToNext()) {
        final SalesVideoAndClips _item;
        final SalesVideo _tmpVideo;
        // A video object is built unless every one of the 46 columns is NULL. Only a fully NULL
        // row gives a null video; one non-NULL column, such as videoId, is enough to build the
        // entity.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfProspectUUID) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfThumbnailSec) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfIsSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          // The field mapping matches getVideo field for field. Keep all four copies in step when
          // a column changes.
          _tmpVideo = new SalesVideo();
          final String _tmpVideoUniqueId;
          if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
            _tmpVideoUniqueId = null;
          } else {
            _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
          }
          _tmpVideo.setVideoUniqueId(_tmpVideoUniqueId);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _tmpVideo.setUserId(_tmpUserId);
          final String _tmpUserName;
          if (_cursor.isNull(_cursorIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          _tmpVideo.setUserName(_tmpUserName);
          final String _tmpCommunityId;
          if (_cursor.isNull(_cursorIndexOfCommunityId)) {
            _tmpCommunityId = null;
          } else {
            _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
          }
          _tmpVideo.setCommunityId(_tmpCommunityId);
          final String _tmpChannelId;
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _tmpChannelId = null;
          } else {
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
          }
          _tmpVideo.setChannelId(_tmpChannelId);
          final String _tmpProspectUUID;
          if (_cursor.isNull(_cursorIndexOfProspectUUID)) {
            _tmpProspectUUID = null;
          } else {
            _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
          }
          _tmpVideo.setProspectUUID(_tmpProspectUUID);
          _tmpVideo.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
          final String _tmpVideoShareId;
          if (_cursor.isNull(_cursorIndexOfVideoShareId)) {
            _tmpVideoShareId = null;
          } else {
            _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
          }
          _tmpVideo.setVideoShareId(_tmpVideoShareId);
          final String _tmpVideoName;
          if (_cursor.isNull(_cursorIndexOfVideoName)) {
            _tmpVideoName = null;
          } else {
            _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
          }
          _tmpVideo.setVideoName(_tmpVideoName);
          final String _tmpVideoPath;
          if (_cursor.isNull(_cursorIndexOfVideoPath)) {
            _tmpVideoPath = null;
          } else {
            _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
          }
          _tmpVideo.setVideoPath(_tmpVideoPath);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
          }
          _tmpVideo.setVideoDateCreated(__dateConverter.toDate(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          _tmpVideo.setVideoDateModified(__dateConverter.toDate(_tmp_1));
          _tmpVideo.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
          final boolean _tmpVideoUpload;
          _tmpVideoUpload = _cursor.getInt(_cursorIndexOfVideoUpload) != 0;
          _tmpVideo.setVideoUpload(_tmpVideoUpload);
          final boolean _tmpVideoThumbnailUpload;
          _tmpVideoThumbnailUpload = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload) != 0;
          _tmpVideo.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
          final boolean _tmpVideoShared;
          _tmpVideoShared = _cursor.getInt(_cursorIndexOfVideoShared) != 0;
          _tmpVideo.setVideoShared(_tmpVideoShared);
          final boolean _tmpVideoInvited;
          _tmpVideoInvited = _cursor.getInt(_cursorIndexOfVideoInvited) != 0;
          _tmpVideo.setVideoInvited(_tmpVideoInvited);
          final boolean _tmpVideoRestored;
          _tmpVideoRestored = _cursor.getInt(_cursorIndexOfVideoRestored) != 0;
          _tmpVideo.setVideoRestored(_tmpVideoRestored);
          final boolean _tmpVideoCopied;
          _tmpVideoCopied = _cursor.getInt(_cursorIndexOfVideoCopied) != 0;
          _tmpVideo.setVideoCopied(_tmpVideoCopied);
          final String _tmpVideoThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailPath)) {
            _tmpVideoThumbnailPath = null;
          } else {
            _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
          }
          _tmpVideo.setVideoThumbnailPath(_tmpVideoThumbnailPath);
          final Long _tmpThumbnailSec;
          if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
            _tmpThumbnailSec = null;
          } else {
            _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
          }
          _tmpVideo.setThumbnailSec(_tmpThumbnailSec);
          final String _tmpVideoRestoredIdentifier;
          if (_cursor.isNull(_cursorIndexOfVideoRestoredIdentifier)) {
            _tmpVideoRestoredIdentifier = null;
          } else {
            _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
          }
          _tmpVideo.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
          }
          _tmpVideo.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          _tmpVideo.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_3));
          final String _tmpVideoUrlPath;
          if (_cursor.isNull(_cursorIndexOfVideoUrlPath)) {
            _tmpVideoUrlPath = null;
          } else {
            _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
          }
          _tmpVideo.setVideoUrlPath(_tmpVideoUrlPath);
          final String _tmpThumbnailUrlPath;
          if (_cursor.isNull(_cursorIndexOfThumbnailUrlPath)) {
            _tmpThumbnailUrlPath = null;
          } else {
            _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
          }
          _tmpVideo.setThumbnailUrlPath(_tmpThumbnailUrlPath);
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          final Boolean _tmpVideoIsActive;
          if (_tmp_4 == null) {
            _tmpVideoIsActive = null;
          } else {
            _tmpVideoIsActive = _tmp_4 != 0;
          }
          _tmpVideo.setVideoIsActive(_tmpVideoIsActive);
          _tmpVideo.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
          _tmpVideo.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
          final String _tmpStoryType;
          if (_cursor.isNull(_cursorIndexOfStoryType)) {
            _tmpStoryType = null;
          } else {
            _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
          }
          _tmpVideo.setStoryType(_tmpStoryType);
          final String _tmpVideoShareStatus;
          if (_cursor.isNull(_cursorIndexOfVideoShareStatus)) {
            _tmpVideoShareStatus = null;
          } else {
            _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
          }
          _tmpVideo.setVideoShareStatus(_tmpVideoShareStatus);
          final String _tmpRestoredThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfRestoredThumbnailPath)) {
            _tmpRestoredThumbnailPath = null;
          } else {
            _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
          }
          _tmpVideo.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
          final String _tmpRestoredVideoPath;
          if (_cursor.isNull(_cursorIndexOfRestoredVideoPath)) {
            _tmpRestoredVideoPath = null;
          } else {
            _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
          }
          _tmpVideo.setRestoredVideoPath(_tmpRestoredVideoPath);
          final boolean _tmpIsComposed;
          _tmpIsComposed = _cursor.getInt(_cursorIndexOfIsComposed) != 0;
          _tmpVideo.setComposed(_tmpIsComposed);
          final String _tmpRecipientIdString;
          if (_cursor.isNull(_cursorIndexOfRecipientIdString)) {
            _tmpRecipientIdString = null;
          } else {
            _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
          }
          _tmpVideo.setRecipientIdString(_tmpRecipientIdString);
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
          }
          final Boolean _tmpIsSaveOnly;
          if (_tmp_5 == null) {
            _tmpIsSaveOnly = null;
          } else {
            _tmpIsSaveOnly = _tmp_5 != 0;
          }
          _tmpVideo.setSaveOnly(_tmpIsSaveOnly);
          final String _tmpCustomMessage;
          if (_cursor.isNull(_cursorIndexOfCustomMessage)) {
            _tmpCustomMessage = null;
          } else {
            _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
          }
          _tmpVideo.setCustomMessage(_tmpCustomMessage);
          final String _tmpCustomSubject;
          if (_cursor.isNull(_cursorIndexOfCustomSubject)) {
            _tmpCustomSubject = null;
          } else {
            _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
          }
          _tmpVideo.setCustomSubject(_tmpCustomSubject);
          final double _tmpBackgroundVolume;
          _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
          _tmpVideo.setBackgroundVolume(_tmpBackgroundVolume);
          final String _tmpMomentQuestionList;
          if (_cursor.isNull(_cursorIndexOfMomentQuestionList)) {
            _tmpMomentQuestionList = null;
          } else {
            _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
          }
          _tmpVideo.setMomentQuestionList(_tmpMomentQuestionList);
          final String _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
          }
          _tmpVideo.setCompanyId(_tmpCompanyId);
          final String _tmpCommunityAdminId;
          if (_cursor.isNull(_cursorIndexOfCommunityAdminId)) {
            _tmpCommunityAdminId = null;
          } else {
            _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
          }
          _tmpVideo.setCommunityAdminId(_tmpCommunityAdminId);
          final boolean _tmpDoNotShowPrompts;
          _tmpDoNotShowPrompts = _cursor.getInt(_cursorIndexOfDoNotShowPrompts) != 0;
          _tmpVideo.setDoNotShowPrompts(_tmpDoNotShowPrompts);
          final boolean _tmpIsPrepareOnly;
          _tmpIsPrepareOnly = _cursor.getInt(_cursorIndexOfIsPrepareOnly) != 0;
          _tmpVideo.setPrepareOnly(_tmpIsPrepareOnly);
          final boolean _tmpResend;
          _tmpResend = _cursor.getInt(_cursorIndexOfResend) != 0;
          _tmpVideo.setResend(_tmpResend);
          final boolean _tmpShowContactInfo;
          _tmpShowContactInfo = _cursor.getInt(_cursorIndexOfShowContactInfo) != 0;
          _tmpVideo.setShowContactInfo(_tmpShowContactInfo);
        } else {
          // Reached only when all 46 columns are NULL. The item is still added, carrying a null
          // video and the clip list found for that row's key.
          _tmpVideo = null;
        }
        // Looks up the clip list with the same key string used in the first pass. Two rows with
        // one key get the same list object, so changing one item's clips also changes the other's.
        ArrayList<SalesClips> _tmpClipsCollection = _collectionClips.get(_cursor.getString(_cursorIndexOfVideoUniqueId));
        // Falls back to a fresh empty list when the key has no entry, so each item is given a
        // non-null list.
        if (_tmpClipsCollection == null) {
          _tmpClipsCollection = new ArrayList<SalesClips>();
        }
        // Each item pairs the video, which is null for an all-NULL row, with its clip list.
        _item = new SalesVideoAndClips();
        _item.setVideo(_tmpVideo);
        _item.setClips(_tmpClipsCollection);
        _result.add(_item);
      }
      // Returns an empty list, not null, when nothing matched.
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query. The relation helper has already closed its
      // own cursor.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every stored video with its clips, across all users, communities and companies. The
   * steps are the same as in the filtered overload.
   */
  @Override
  public List<SalesVideoAndClips> getAllVideo() {
    // No WHERE and no ORDER BY: every row is returned in whatever order SQLite produces, and that
    // order is not specified.
    final String _sql = "SELECT * FROM SalesVideo";
    // Zero arguments, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A copy is allowed for the same two-pass reason as in the filtered overload.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfProspectUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "prospectUUID");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareId");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfVideoDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateCreated");
      final int _cursorIndexOfVideoDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDateModified");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShared");
      final int _cursorIndexOfVideoInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "videoInvited");
      final int _cursorIndexOfVideoRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestored");
      final int _cursorIndexOfVideoCopied = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailPath");
      final int _cursorIndexOfThumbnailSec = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSec");
      final int _cursorIndexOfVideoRestoredIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "videoIsActive");
      final int _cursorIndexOfVideoThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThemeId");
      final int _cursorIndexOfVideoAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoAudioId");
      final int _cursorIndexOfStoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
      final int _cursorIndexOfVideoShareStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "restoredVideoPath");
      final int _cursorIndexOfIsComposed = CursorUtil.getColumnIndexOrThrow(_cursor, "isComposed");
      final int _cursorIndexOfRecipientIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientIdString");
      final int _cursorIndexOfIsSaveOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaveOnly");
      final int _cursorIndexOfCustomMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "customMessage");
      final int _cursorIndexOfCustomSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "customSubject");
      final int _cursorIndexOfBackgroundVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = CursorUtil.getColumnIndexOrThrow(_cursor, "momentQuestionList");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCommunityAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrepareOnly");
      final int _cursorIndexOfResend = CursorUtil.getColumnIndexOrThrow(_cursor, "resend");
      final int _cursorIndexOfShowContactInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "showContactInfo");
      // Collects keys for the relation step. Across the whole table this can exceed 999 keys,
      // which the helper splits into batches.
      final ArrayMap<String, ArrayList<SalesClips>> _collectionClips = new ArrayMap<String, ArrayList<SalesClips>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
        if (_collectionClips.get(_tmpKey) == null) {
          _collectionClips.put(_tmpKey, new ArrayList<SalesClips>());
        }
      }
      // Rewind before the second pass, as in the filtered overload.
      _cursor.moveToPosition(-1);
      __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_collectionClips);
      final List<SalesVideoAndClips> _result = new ArrayList<SalesVideoAndClips>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SalesVideoAndClips _item;
        final SalesVideo _tmpVideo;
        // Same all-NULL test: the video object is left null only when every column is NULL.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfProspectUUID) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfThumbnailSec) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfIsSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          _tmpVideo = new SalesVideo();
          final String _tmpVideoUniqueId;
          if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
            _tmpVideoUniqueId = null;
          } else {
            _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
          }
          _tmpVideo.setVideoUniqueId(_tmpVideoUniqueId);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _tmpVideo.setUserId(_tmpUserId);
          final String _tmpUserName;
          if (_cursor.isNull(_cursorIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          _tmpVideo.setUserName(_tmpUserName);
          final String _tmpCommunityId;
          if (_cursor.isNull(_cursorIndexOfCommunityId)) {
            _tmpCommunityId = null;
          } else {
            _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
          }
          _tmpVideo.setCommunityId(_tmpCommunityId);
          final String _tmpChannelId;
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _tmpChannelId = null;
          } else {
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
          }
          _tmpVideo.setChannelId(_tmpChannelId);
          final String _tmpProspectUUID;
          if (_cursor.isNull(_cursorIndexOfProspectUUID)) {
            _tmpProspectUUID = null;
          } else {
            _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
          }
          _tmpVideo.setProspectUUID(_tmpProspectUUID);
          _tmpVideo.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
          final String _tmpVideoShareId;
          if (_cursor.isNull(_cursorIndexOfVideoShareId)) {
            _tmpVideoShareId = null;
          } else {
            _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
          }
          _tmpVideo.setVideoShareId(_tmpVideoShareId);
          final String _tmpVideoName;
          if (_cursor.isNull(_cursorIndexOfVideoName)) {
            _tmpVideoName = null;
          } else {
            _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
          }
          _tmpVideo.setVideoName(_tmpVideoName);
          final String _tmpVideoPath;
          if (_cursor.isNull(_cursorIndexOfVideoPath)) {
            _tmpVideoPath = null;
          } else {
            _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
          }
          _tmpVideo.setVideoPath(_tmpVideoPath);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
          }
          _tmpVideo.setVideoDateCreated(__dateConverter.toDate(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          _tmpVideo.setVideoDateModified(__dateConverter.toDate(_tmp_1));
          _tmpVideo.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
          final boolean _tmpVideoUpload;
          _tmpVideoUpload = _cursor.getInt(_cursorIndexOfVideoUpload) != 0;
          _tmpVideo.setVideoUpload(_tmpVideoUpload);
          final boolean _tmpVideoThumbnailUpload;
          _tmpVideoThumbnailUpload = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload) != 0;
          _tmpVideo.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
          final boolean _tmpVideoShared;
          _tmpVideoShared = _cursor.getInt(_cursorIndexOfVideoShared) != 0;
          _tmpVideo.setVideoShared(_tmpVideoShared);
          final boolean _tmpVideoInvited;
          _tmpVideoInvited = _cursor.getInt(_cursorIndexOfVideoInvited) != 0;
          _tmpVideo.setVideoInvited(_tmpVideoInvited);
          final boolean _tmpVideoRestored;
          _tmpVideoRestored = _cursor.getInt(_cursorIndexOfVideoRestored) != 0;
          _tmpVideo.setVideoRestored(_tmpVideoRestored);
          final boolean _tmpVideoCopied;
          _tmpVideoCopied = _cursor.getInt(_cursorIndexOfVideoCopied) != 0;
          _tmpVideo.setVideoCopied(_tmpVideoCopied);
          final String _tmpVideoThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailPath)) {
            _tmpVideoThumbnailPath = null;
          } else {
            _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
          }
          _tmpVideo.setVideoThumbnailPath(_tmpVideoThumbnailPath);
          final Long _tmpThumbnailSec;
          if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
            _tmpThumbnailSec = null;
          } else {
            _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
          }
          _tmpVideo.setThumbnailSec(_tmpThumbnailSec);
          final String _tmpVideoRestoredIdentifier;
          if (_cursor.isNull(_cursorIndexOfVideoRestoredIdentifier)) {
            _tmpVideoRestoredIdentifier = null;
          } else {
            _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
          }
          _tmpVideo.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
          }
          _tmpVideo.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          _tmpVideo.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_3));
          final String _tmpVideoUrlPath;
          if (_cursor.isNull(_cursorIndexOfVideoUrlPath)) {
            _tmpVideoUrlPath = null;
          } else {
            _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
          }
          _tmpVideo.setVideoUrlPath(_tmpVideoUrlPath);
          final String _tmpThumbnailUrlPath;
          if (_cursor.isNull(_cursorIndexOfThumbnailUrlPath)) {
            _tmpThumbnailUrlPath = null;
          } else {
            _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
          }
          _tmpVideo.setThumbnailUrlPath(_tmpThumbnailUrlPath);
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          final Boolean _tmpVideoIsActive;
          if (_tmp_4 == null) {
            _tmpVideoIsActive = null;
          } else {
            _tmpVideoIsActive = _tmp_4 != 0;
          }
          _tmpVideo.setVideoIsActive(_tmpVideoIsActive);
          _tmpVideo.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
          _tmpVideo.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
          final String _tmpStoryType;
          if (_cursor.isNull(_cursorIndexOfStoryType)) {
            _tmpStoryType = null;
          } else {
            _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
          }
          _tmpVideo.setStoryType(_tmpStoryType);
          final String _tmpVideoShareStatus;
          if (_cursor.isNull(_cursorIndexOfVideoShareStatus)) {
            _tmpVideoShareStatus = null;
          } else {
            _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
          }
          _tmpVideo.setVideoShareStatus(_tmpVideoShareStatus);
          final String _tmpRestoredThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfRestoredThumbnailPath)) {
            _tmpRestoredThumbnailPath = null;
          } else {
            _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
          }
          _tmpVideo.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
          final String _tmpRestoredVideoPath;
          if (_cursor.isNull(_cursorIndexOfRestoredVideoPath)) {
            _tmpRestoredVideoPath = null;
          } else {
            _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
          }
          _tmpVideo.setRestoredVideoPath(_tmpRestoredVideoPath);
          final boolean _tmpIsComposed;
          _tmpIsComposed = _cursor.getInt(_cursorIndexOfIsComposed) != 0;
          _tmpVideo.setComposed(_tmpIsComposed);
          final String _tmpRecipientIdString;
          if (_cursor.isNull(_cursorIndexOfRecipientIdString)) {
            _tmpRecipientIdString = null;
          } else {
            _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
          }
          _tmpVideo.setRecipientIdString(_tmpRecipientIdString);
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
          }
          final Boolean _tmpIsSaveOnly;
          if (_tmp_5 == null) {
            _tmpIsSaveOnly = null;
          } else {
            _tmpIsSaveOnly = _tmp_5 != 0;
          }
          _tmpVideo.setSaveOnly(_tmpIsSaveOnly);
          final String _tmpCustomMessage;
          if (_cursor.isNull(_cursorIndexOfCustomMessage)) {
            _tmpCustomMessage = null;
          } else {
            _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
          }
          _tmpVideo.setCustomMessage(_tmpCustomMessage);
          final String _tmpCustomSubject;
          if (_cursor.isNull(_cursorIndexOfCustomSubject)) {
            _tmpCustomSubject = null;
          } else {
            _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
          }
          _tmpVideo.setCustomSubject(_tmpCustomSubject);
          final double _tmpBackgroundVolume;
          _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
          _tmpVideo.setBackgroundVolume(_tmpBackgroundVolume);
          final String _tmpMomentQuestionList;
          if (_cursor.isNull(_cursorIndexOfMomentQuestionList)) {
            _tmpMomentQuestionList = null;
          } else {
            _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
          }
          _tmpVideo.setMomentQuestionList(_tmpMomentQuestionList);
          final String _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
          }
          _tmpVideo.setCompanyId(_tmpCompanyId);
          final String _tmpCommunityAdminId;
          if (_cursor.isNull(_cursorIndexOfCommunityAdminId)) {
            _tmpCommunityAdminId = null;
          } else {
            _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
          }
          _tmpVideo.setCommunityAdminId(_tmpCommunityAdminId);
          final boolean _tmpDoNotShowPrompts;
          _tmpDoNotShowPrompts = _cursor.getInt(_cursorIndexOfDoNotShowPrompts) != 0;
          _tmpVideo.setDoNotShowPrompts(_tmpDoNotShowPrompts);
          final boolean _tmpIsPrepareOnly;
          _tmpIsPrepareOnly = _cursor.getInt(_cursorIndexOfIsPrepareOnly) != 0;
          _tmpVideo.setPrepareOnly(_tmpIsPrepareOnly);
          final boolean _tmpResend;
          _tmpResend = _cursor.getInt(_cursorIndexOfResend) != 0;
          _tmpVideo.setResend(_tmpResend);
          final boolean _tmpShowContactInfo;
          _tmpShowContactInfo = _cursor.getInt(_cursorIndexOfShowContactInfo) != 0;
          _tmpVideo.setShowContactInfo(_tmpShowContactInfo);
        } else {
          _tmpVideo = null;
        }
        // Same shared-list rule as above: rows with equal keys receive the same list instance.
        ArrayList<SalesClips> _tmpClipsCollection = _collectionClips.get(_cursor.getString(_cursorIndexOfVideoUniqueId));
        if (_tmpClipsCollection == null) {
          _tmpClipsCollection = new ArrayList<SalesClips>();
        }
        _item = new SalesVideoAndClips();
        _item.setVideo(_tmpVideo);
        _item.setClips(_tmpClipsCollection);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills each list in _map with the SalesClips rows whose videoUniqueId equals that list's key.
   * It adds to the passed lists in place and returns nothing, so the caller must pass the very
   * lists it will attach to results. Lists for keys with no clips stay empty.
   */
  private void __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(
      @NonNull final ArrayMap<String, ArrayList<SalesClips>> _map) {
    // The key set is a view of _map. It is used both to size the IN list and to bind its values,
    // so the count and the bound values always agree.
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys, no query runs and the method returns at once. This also avoids building an IN
    // clause with no placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits how many parameters one statement may bind, commonly to 999, so larger maps
    // are split. For example, 2100 keys are handled as calls with 999, 999 and 102 keys.
    if (_map.size() > 999) {
      // Each chunk map is created with capacity 999, the largest batch size.
      ArrayMap<String, ArrayList<SalesClips>> _tmpInnerMap = new ArrayMap<String, ArrayList<SalesClips>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies the key together with its existing list object, not a new list. Clips added by
        // the recursive call therefore land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch of 999 is queried at once, and a new chunk map is started. Each recursive
        // call has at most 999 keys, so it takes the single-query path below instead of splitting
        // again.
        if (_tmpIndex == 999) {
          __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_tmpInnerMap);
          _tmpIndex = 0;
          _tmpInnerMap = new ArrayMap<String, ArrayList<SalesClips>>(999);
        }
      }
      // Flushes the final partial batch. With exactly 1998 keys, _tmpIndex is 0 here and no extra
      // query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_tmpInnerMap);
      }
      // All batches are done, and the single-query path below must not also run for the full map.
      return;
    }
    // Builds the IN clause with one placeholder per key. The clip columns are named explicitly
    // rather than read with *, so only these 22 columns are read.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath` FROM `SalesClips` WHERE `videoUniqueId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends _inputSize comma-separated question marks; for 3 keys the text ends with IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the set's iteration order, starting at 1. For IN, the order does not
    // matter; only the count must match the placeholders.
    for (String _item : __mapKeySet) {
      // A null key binds NULL, and "IN (NULL)" matches no row, so a video without a key ends up
      // with an empty clip list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Single pass over the clip rows, with no copy requested.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looks up the join column without throwing. Rows cannot be grouped without it, so the
      // method returns with every list left empty; the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "videoUniqueId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The remaining clip columns are required, and a missing one throws.
      final int _cursorIndexOfClipUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "clipUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfClipId = CursorUtil.getColumnIndexOrThrow(_cursor, "clipId");
      final int _cursorIndexOfClipName = CursorUtil.getColumnIndexOrThrow(_cursor, "clipName");
      final int _cursorIndexOfClipPath = CursorUtil.getColumnIndexOrThrow(_cursor, "clipPath");
      final int _cursorIndexOfClipDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "clipDateCreated");
      final int _cursorIndexOfClipDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "clipDateModified");
      final int _cursorIndexOfClipDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "clipDuration");
      final int _cursorIndexOfClipThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "clipThumbnailPath");
      final int _cursorIndexOfClipThumbnailDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "clipThumbnailDateCreated");
      final int _cursorIndexOfClipThumbnailDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "clipThumbnailDateModified");
      final int _cursorIndexOfClipOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "clipOrder");
      final int _cursorIndexOfIsMomentLess = CursorUtil.getColumnIndexOrThrow(_cursor, "isMomentLess");
      final int _cursorIndexOfNamePlatePrimaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "namePlatePrimaryText");
      final int _cursorIndexOfNamePlateSecondaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "namePlateSecondaryText");
      final int _cursorIndexOfIsClipTrimmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClipTrimmed");
      final int _cursorIndexOfClipTrimPath = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimPath");
      final int _cursorIndexOfClipTrimStart = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimStart");
      final int _cursorIndexOfClipTrimEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimEnd");
      final int _cursorIndexOfClipTrimDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimDuration");
      final int _cursorIndexOfClipTrimThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimThumbnailPath");
      // Each clip row is routed to its video's list by the key read below.
      while (_cursor.moveToNext()) {
        // The key is read without an isNull check. A NULL key cannot appear here, because the IN
        // filter never matches NULL.
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Looks up the target list. When none exists, the row is skipped and no SalesClips object
        // is built.
        final ArrayList<SalesClips> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SalesClips _item_1;
          // The clip entity is built through setters, as with SalesVideo, so SalesClips needs a
          // no-argument constructor.
          _item_1 = new SalesClips();
          final String _tmpClipUniqueId;
          if (_cursor.isNull(_cursorIndexOfClipUniqueId)) {
            _tmpClipUniqueId = null;
          } else {
            _tmpClipUniqueId = _cursor.getString(_cursorIndexOfClipUniqueId);
          }
          _item_1.setClipUniqueId(_tmpClipUniqueId);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _item_1.setUserId(_tmpUserId);
          final String _tmpVideoUniqueId;
          if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
            _tmpVideoUniqueId = null;
          } else {
            _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
          }
          _item_1.setVideoUniqueId(_tmpVideoUniqueId);
          // clipId is read with getInt and no null branch.
          _item_1.setClipId(_cursor.getInt(_cursorIndexOfClipId));
          final String _tmpClipName;
          if (_cursor.isNull(_cursorIndexOfClipName)) {
            _tmpClipName = null;
          } else {
            _tmpClipName = _cursor.getString(_cursorIndexOfClipName);
          }
          _item_1.setClipName(_tmpClipName);
          final String _tmpClipPath;
          if (_cursor.isNull(_cursorIndexOfClipPath)) {
            _tmpClipPath = null;
          } else {
            _tmpClipPath = _cursor.getString(_cursorIndexOfClipPath);
          }
          _item_1.setClipPath(_tmpClipPath);
          // Clip dates go through the same DateConverter instance as the video dates, with NULL
          // passed on as a null Long.
          final Long _tmp_6;
          if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getLong(_cursorIndexOfClipDateCreated);
          }
          _item_1.setClipDateCreated(__dateConverter.toDate(_tmp_6));
          final Long _tmp_7;
          if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getLong(_cursorIndexOfClipDateModified);
          }
          _item_1.setClipDateModified(__dateConverter.toDate(_tmp_7));
          _item_1.setClipDuration(_cursor.getInt(_cursorIndexOfClipDuration));
          final String _tmpClipThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailPath)) {
            _tmpClipThumbnailPath = null;
          } else {
            _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
          }
          _item_1.setClipThumbnailPath(_tmpClipThumbnailPath);
          final Long _tmp_8;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
          }
          _item_1.setClipThumbnailDateCreated(__dateConverter.toDate(_tmp_8));
          final Long _tmp_9;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
          }
          _item_1.setClipThumbnailDateModified(__dateConverter.toDate(_tmp_9));
          // clipOrder is loaded only as a value. The query has no ORDER BY, so each list holds its
          // clips in SQLite's output order, not sorted by clipOrder.
          _item_1.setClipOrder(_cursor.getInt(_cursorIndexOfClipOrder));
          final boolean _tmpIsMomentLess;
          // Two-state flag: any nonzero value is true.
          _tmpIsMomentLess = _cursor.getInt(_cursorIndexOfIsMomentLess) != 0;
          _item_1.setMomentLess(_tmpIsMomentLess);
          final String _tmpNamePlatePrimaryText;
          if (_cursor.isNull(_cursorIndexOfNamePlatePrimaryText)) {
            _tmpNamePlatePrimaryText = null;
          } else {
            _tmpNamePlatePrimaryText = _cursor.getString(_cursorIndexOfNamePlatePrimaryText);
          }
          _item_1.setNamePlatePrimaryText(_tmpNamePlatePrimaryText);
          final String _tmpNamePlateSecondaryText;
          if (_cursor.isNull(_cursorIndexOfNamePlateSecondaryText)) {
            _tmpNamePlateSecondaryText = null;
          } else {
            _tmpNamePlateSecondaryText = _cursor.getString(_cursorIndexOfNamePlateSecondaryText);
          }
          _item_1.setNamePlateSecondaryText(_tmpNamePlateSecondaryText);
          // isClipTrimmed is three-state: NULL gives null, 0 gives false and any nonzero value
          // gives true.
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
          }
          final Boolean _tmpIsClipTrimmed;
          if (_tmp_10 == null) {
            _tmpIsClipTrimmed = null;
          } else {
            _tmpIsClipTrimmed = _tmp_10 != 0;
          }
          _item_1.setClipTrimmed(_tmpIsClipTrimmed);
          final String _tmpClipTrimPath;
          if (_cursor.isNull(_cursorIndexOfClipTrimPath)) {
            _tmpClipTrimPath = null;
          } else {
            _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
          }
          _item_1.setClipTrimPath(_tmpClipTrimPath);
          // Trim start and end are nullable doubles, and NULL stays null instead of becoming 0.0.
          final Double _tmpClipTrimStart;
          if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
            _tmpClipTrimStart = null;
          } else {
            _tmpClipTrimStart = _cursor.getDouble(_cursorIndexOfClipTrimStart);
          }
          _item_1.setClipTrimStart(_tmpClipTrimStart);
          final Double _tmpClipTrimEnd;
          if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
            _tmpClipTrimEnd = null;
          } else {
            _tmpClipTrimEnd = _cursor.getDouble(_cursorIndexOfClipTrimEnd);
          }
          _item_1.setClipTrimEnd(_tmpClipTrimEnd);
          // clipTrimDuration is read as a plain int with no null case.
          _item_1.setClipTrimDuration(_cursor.getInt(_cursorIndexOfClipTrimDuration));
          final String _tmpClipTrimThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfClipTrimThumbnailPath)) {
            _tmpClipTrimThumbnailPath = null;
          } else {
            _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
          }
          _item_1.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
          // Appends in cursor order. Clips for one video may arrive interleaved with those of
          // others, and each is routed by its key alone.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the clip cursor, including after the early return for a missing key column.
      _cursor.close();
    }
  }

  /**
   * Lists the converter classes that must be supplied from outside this DAO. It is empty because
   * the only converter used, the DateConverter field, is created by this class itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
