/*
 * Reads and writes the Video table through Room's SQLite layer, copying each of its 43 columns to
 * and from a Video object. Booleans are stored as 1 or 0, Dates as Longs from the shared
 * DateConverter, and absent values as SQL NULL. Inserts, deletes, full updates and the two-column
 * thumbnail update each run inside a transaction, and the single-video reads return the first
 * matching row or null. The two getAllVideo methods scan their Video rows twice: first to collect
 * videoUniqueId keys, then, after loading the matching Clips rows in batches of up to 999 keys, to
 * pair each Video with its clip list.
 */
package com.allafen.mystory.oneday.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.DateConverter;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.database.tables.VideoAndClips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Implements VideoDao on top of one RoomDatabase. The adapters and the shared UPDATE statement are
 * created in the constructor and kept for the object's life, while each read builds its query from
 * RoomSQLiteQuery's pool and releases it in a finally block. Bind positions in every adapter
 * follow the column order written in that adapter's SQL, so a column added to a query string needs
 * a matching bind at the same index in its bind method.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  // Database that every method goes through, for transactions and queries. The adapters below are
  // tied to this same instance when they are built.
  private final RoomDatabase __db;

  // Writes a whole Video with INSERT OR REPLACE. It is used only by insertVideo, which wraps the
  // call in a transaction.
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  // Deletes the row whose videoUniqueId equals the Video's. No other field of the passed object is
  // read.
  private final EntityDeletionOrUpdateAdapter<Video> __deletionAdapterOfVideo;

  // Rewrites all 43 columns of the row matched by the Video's videoUniqueId. It is used by
  // updateVideo.
  private final EntityDeletionOrUpdateAdapter<Video> __updateAdapterOfVideo;

  // Reusable UPDATE statement for updateThumbnail. Each call acquires it, binds all three
  // arguments, and releases it in a finally block so that a later call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateThumbnail;

  // Single converter used in both directions. toTimestamp turns a Video's Date fields into the
  // Long bound in the adapters, and toDate turns a stored value, passed as a nullable Long, back
  // into a Date in every read path, clips included. Whatever toTimestamp returns is bound as is,
  // so a null from it becomes SQL NULL.
  private final DateConverter __dateConverter = new DateConverter();

  // Builds the three entity adapters and the thumbnail statement against the given database. No
  // query runs here; the SQL from each createQuery is compiled when its statement is first
  // acquired.
  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // If the new row clashes with an existing row on a unique or primary key, such as the
        // videoUniqueId that deleteVideo and updateVideo match on, SQLite deletes the old row and
        // inserts this one. That makes insertVideo work as an upsert, and every column takes the
        // passed object's value rather than keeping the old row's. The 43 names listed here fix
        // the positions 1 to 43 that bind below fills.
        return "INSERT OR REPLACE INTO `Video` (`videoUniqueId`,`userId`,`userName`,`communityId`,`videoId`,`videoShareId`,`videoName`,`videoPath`,`videoDateCreated`,`videoDateModified`,`videoDuration`,`videoUpload`,`videoThumbnailUpload`,`videoShared`,`videoInvited`,`videoRestored`,`videoCopied`,`videoThumbnailPath`,`videoRestoredIdentifier`,`videoThumbnailDateCreated`,`videoThumbnailDateModified`,`videoUrlPath`,`thumbnailUrlPath`,`videoIsActive`,`videoThemeId`,`videoAudioId`,`storyType`,`videoShareStatus`,`restoredThumbnailPath`,`restoredVideoPath`,`isComposed`,`recipientIdString`,`isSaveOnly`,`customMessage`,`customSubject`,`backgroundVolume`,`momentQuestionList`,`companyId`,`communityAdminId`,`doNotShowPrompts`,`isPrepareOnly`,`resend`,`showContactInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Video into the 43 placeholders in column order. Strings and nullable values get
      // bindNull when absent, primitives are bound directly, Dates pass through __dateConverter,
      // and booleans become 1 or 0. Example: a Video with videoName null and videoUpload true
      // binds NULL at position 7 and 1 at position 12.
      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // A null String has to go through bindNull, because the Android statement's bindString
        // rejects null with an IllegalArgumentException. For that reason this check repeats for
        // every text column.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getCommunityId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommunityId());
        }
        // videoId is a primitive, so it has no null case and is stored as an integer. The read
        // paths take it back with getInt.
        stmt.bindLong(5, value.getVideoId());
        if (value.getVideoShareId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoShareId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoPath());
        }
        final Long _tmp;
        // Dates are stored as the Long from toTimestamp. The null check below stores SQL NULL
        // whenever the converter returns null, and the read paths pass such a NULL into toDate as
        // a null Long.
        _tmp = __dateConverter.toTimestamp(value.getVideoDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getVideoDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        stmt.bindLong(11, value.getVideoDuration());
        final int _tmp_2;
        // Booleans are stored as integers, true as 1 and false as 0. The read paths treat any
        // non-zero value as true, so only 0 reads back as false.
        _tmp_2 = value.getVideoUpload() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getVideoThumbnailUpload() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getVideoShared() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVideoInvited() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVideoRestored() ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getVideoCopied() ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        if (value.getVideoThumbnailPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoThumbnailPath());
        }
        if (value.getVideoRestoredIdentifier() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVideoRestoredIdentifier());
        }
        final Long _tmp_8;
        _tmp_8 = __dateConverter.toTimestamp(value.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __dateConverter.toTimestamp(value.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        if (value.getVideoUrlPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoUrlPath());
        }
        if (value.getThumbnailUrlPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getThumbnailUrlPath());
        }
        final Integer _tmp_10;
        // videoIsActive is a nullable Boolean with three stored states: NULL for null, 1 for true
        // and 0 for false. Passing it through an Integer keeps a null from being unboxed, and the
        // read paths restore null from a NULL column.
        if (value.getVideoIsActive() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getVideoIsActive() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_10);
        }
        // Theme and audio ids are primitives bound as integers. A NULL in these columns would read
        // back as 0 through getInt.
        stmt.bindLong(25, value.getVideoThemeId());
        stmt.bindLong(26, value.getVideoAudioId());
        if (value.getStoryType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getStoryType());
        }
        if (value.getVideoShareStatus() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVideoShareStatus());
        }
        if (value.getRestoredThumbnailPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRestoredThumbnailPath());
        }
        if (value.getRestoredVideoPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRestoredVideoPath());
        }
        final int _tmp_11;
        // isComposed is a primitive flag like videoUpload. It is stored as 1 or 0 with no null
        // state, unlike isSaveOnly just below.
        _tmp_11 = value.isComposed() ? 1 : 0;
        stmt.bindLong(31, _tmp_11);
        if (value.getRecipientIdString() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRecipientIdString());
        }
        final Integer _tmp_12;
        // isSaveOnly is the second nullable flag. A null value is stored as NULL, so a row can
        // hold true, false or no value for it.
        if (value.isSaveOnly() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.isSaveOnly() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_12);
        }
        if (value.getCustomMessage() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCustomMessage());
        }
        if (value.getCustomSubject() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCustomSubject());
        }
        // backgroundVolume is bound as a REAL and has no null case. A NULL in this column would
        // read back as 0.0 through getDouble.
        stmt.bindDouble(36, value.getBackgroundVolume());
        if (value.getMomentQuestionList() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getMomentQuestionList());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCompanyId());
        }
        if (value.getCommunityAdminId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getCommunityAdminId());
        }
        final int _tmp_13;
        // The last four flags follow the primitive 1/0 rule and close out the 43 positions, which
        // must line up with the INSERT column list.
        _tmp_13 = value.getDoNotShowPrompts() ? 1 : 0;
        stmt.bindLong(40, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isPrepareOnly() ? 1 : 0;
        stmt.bindLong(41, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getResend() ? 1 : 0;
        stmt.bindLong(42, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getShowContactInfo() ? 1 : 0;
        stmt.bindLong(43, _tmp_16);
      }
    };
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // Only the key is used, so deleting a Video needs just its videoUniqueId set. A key with
        // no matching row changes nothing and raises no error.
        return "DELETE FROM `Video` WHERE `videoUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // A null key binds NULL, and a comparison with NULL is never true in SQL. So a Video
        // without a videoUniqueId deletes nothing.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUniqueId());
        }
      }
    };
    this.__updateAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // The SET list has the same 43 columns in the same order as the INSERT, followed by the
        // WHERE key at position 44. With OR REPLACE, if the new values clash with another row on a
        // unique constraint, SQLite removes that other row instead of failing. videoUniqueId is
        // set to the same value it is matched by, so the key itself never changes here.
        return "UPDATE OR REPLACE `Video` SET `videoUniqueId` = ?,`userId` = ?,`userName` = ?,`communityId` = ?,`videoId` = ?,`videoShareId` = ?,`videoName` = ?,`videoPath` = ?,`videoDateCreated` = ?,`videoDateModified` = ?,`videoDuration` = ?,`videoUpload` = ?,`videoThumbnailUpload` = ?,`videoShared` = ?,`videoInvited` = ?,`videoRestored` = ?,`videoCopied` = ?,`videoThumbnailPath` = ?,`videoRestoredIdentifier` = ?,`videoThumbnailDateCreated` = ?,`videoThumbnailDateModified` = ?,`videoUrlPath` = ?,`thumbnailUrlPath` = ?,`videoIsActive` = ?,`videoThemeId` = ?,`videoAudioId` = ?,`storyType` = ?,`videoShareStatus` = ?,`restoredThumbnailPath` = ?,`restoredVideoPath` = ?,`isComposed` = ?,`recipientIdString` = ?,`isSaveOnly` = ?,`customMessage` = ?,`customSubject` = ?,`backgroundVolume` = ?,`momentQuestionList` = ?,`companyId` = ?,`communityAdminId` = ?,`doNotShowPrompts` = ?,`isPrepareOnly` = ?,`resend` = ?,`showContactInfo` = ? WHERE `videoUniqueId` = ?";
      }

      // Positions 1 to 43 repeat the insertion bind line for line. A change to how one column is
      // bound has to be made in both adapters, or inserts and updates will store that column
      // differently.
      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getCommunityId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommunityId());
        }
        stmt.bindLong(5, value.getVideoId());
        if (value.getVideoShareId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoShareId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoPath());
        }
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getVideoDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getVideoDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        stmt.bindLong(11, value.getVideoDuration());
        final int _tmp_2;
        _tmp_2 = value.getVideoUpload() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getVideoThumbnailUpload() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getVideoShared() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVideoInvited() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVideoRestored() ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getVideoCopied() ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        if (value.getVideoThumbnailPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoThumbnailPath());
        }
        if (value.getVideoRestoredIdentifier() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVideoRestoredIdentifier());
        }
        final Long _tmp_8;
        _tmp_8 = __dateConverter.toTimestamp(value.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __dateConverter.toTimestamp(value.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        if (value.getVideoUrlPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoUrlPath());
        }
        if (value.getThumbnailUrlPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getThumbnailUrlPath());
        }
        final Integer _tmp_10;
        if (value.getVideoIsActive() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getVideoIsActive() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_10);
        }
        stmt.bindLong(25, value.getVideoThemeId());
        stmt.bindLong(26, value.getVideoAudioId());
        if (value.getStoryType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getStoryType());
        }
        if (value.getVideoShareStatus() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVideoShareStatus());
        }
        if (value.getRestoredThumbnailPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRestoredThumbnailPath());
        }
        if (value.getRestoredVideoPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRestoredVideoPath());
        }
        final int _tmp_11;
        _tmp_11 = value.isComposed() ? 1 : 0;
        stmt.bindLong(31, _tmp_11);
        if (value.getRecipientIdString() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRecipientIdString());
        }
        final Integer _tmp_12;
        if (value.isSaveOnly() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.isSaveOnly() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_12);
        }
        if (value.getCustomMessage() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCustomMessage());
        }
        if (value.getCustomSubject() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCustomSubject());
        }
        stmt.bindDouble(36, value.getBackgroundVolume());
        if (value.getMomentQuestionList() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getMomentQuestionList());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCompanyId());
        }
        if (value.getCommunityAdminId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getCommunityAdminId());
        }
        final int _tmp_13;
        _tmp_13 = value.getDoNotShowPrompts() ? 1 : 0;
        stmt.bindLong(40, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isPrepareOnly() ? 1 : 0;
        stmt.bindLong(41, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getResend() ? 1 : 0;
        stmt.bindLong(42, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getShowContactInfo() ? 1 : 0;
        stmt.bindLong(43, _tmp_16);
        // Position 44 is the WHERE key, the same videoUniqueId bound at position 1. A Video whose
        // key is not in the table updates zero rows, and no row is created.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getVideoUniqueId());
        }
      }
    };
    // Sets only the story thumbnail and its modification time (epoch milliseconds, as
    // DateConverter stores dates) of the row keyed by videoUniqueId.
    this.__preparedStmtOfUpdateThumbnail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A plain UPDATE with no conflict clause that touches two columns; every other column of
        // the row keeps its stored value. The argument order is thumbnail path, modification time,
        // then key, which matches the binds in updateThumbnail.
        final String _query = "UPDATE Video SET videoThumbnailPath = ?, videoThumbnailDateModified = ? WHERE videoUniqueId = ?";
        return _query;
      }
    };
  }

  // Stores one Video, replacing any row it conflicts with, as the INSERT OR REPLACE above
  // describes.
  @Override
  public void insertVideo(final Video video) {
    // Room's guard against running this blocking call from inside a suspending transaction. It
    // throws rather than run the write there.
    __db.assertNotSuspendingTransaction();
    // The write runs between beginTransaction and endTransaction. setTransactionSuccessful is
    // reached only if insert returns normally, so an exception leaves the transaction unmarked and
    // endTransaction rolls it back. If the caller already holds a transaction, this one nests
    // inside it and the outer transaction decides the final commit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideo.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed on both the success and the
      // exception path. Without it, the database would be left inside an open transaction.
      __db.endTransaction();
    }
  }

  // Removes the row matched by video's videoUniqueId inside its own transaction, with the same
  // rollback-on-exception rule as insertVideo.
  @Override
  public void deleteVideo(final Video video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of deleted rows, which is dropped here. A caller cannot tell from
      // this method whether a row existed.
      __deletionAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the stored row with the fields of video, using the same transaction
  // pattern as insertVideo.
  @Override
  public void updateVideo(final Video video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is ignored. Updating a Video that was never inserted
      // finishes without error and writes nothing.
      __updateAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows with this videoPath, or 0 when none has it. A null path matches
  // nothing and also gives 0.
  @Override
  public int findByVideoPath(String videoPath) {
    final String _sql = "SELECT COUNT(*) FROM Video WHERE videoPath = ?";
    // The query is taken from Room's shared pool, sized for one argument. It must be released
    // after the cursor is closed, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoPath);
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil it need not copy the cursor into memory, because this method reads a
    // single row once. The null argument is the cancellation signal, so this query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) gives exactly one row.
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column of the COUNT result.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed first and then the pooled statement is released. Both steps run even
      // if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the Video with this videoUniqueId, or returns null when no row matches. A null id binds
  // NULL, matches no row, and so also returns null.
  @Override
  public Video getVideo(String videoUniqueId) {
    final String _sql = "SELECT * FROM Video WHERE videoUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the order of
      // columns in SELECT * does not matter. getColumnIndexOrThrow throws if the table lacks any
      // of these names.
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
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
      final Video _result;
      // Only the first row is read. Any further rows that match would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Video();
        final String _tmpVideoUniqueId;
        // Each text column is checked with isNull first and set to null when it holds NULL. The
        // same pattern repeats for every String column below.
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
        final int _tmpVideoId;
        // Primitive int columns are read without a null check, so a NULL stored there comes back
        // as 0 from getInt.
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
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
        // Date columns are read as a nullable Long, with NULL giving null, and then handed to
        // toDate to undo the toTimestamp done on write.
        if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
        }
        final Date _tmpVideoDateCreated;
        _tmpVideoDateCreated = __dateConverter.toDate(_tmp);
        _result.setVideoDateCreated(_tmpVideoDateCreated);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        final Date _tmpVideoDateModified;
        _tmpVideoDateModified = __dateConverter.toDate(_tmp_1);
        _result.setVideoDateModified(_tmpVideoDateModified);
        final int _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _result.setVideoDuration(_tmpVideoDuration);
        final boolean _tmpVideoUpload;
        final int _tmp_2;
        // A primitive flag reads as true for any non-zero integer. 1 gives true and 0 gives false;
        // a NULL, which getInt reads as 0, also gives false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
        _tmpVideoUpload = _tmp_2 != 0;
        _result.setVideoUpload(_tmpVideoUpload);
        final boolean _tmpVideoThumbnailUpload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
        _tmpVideoThumbnailUpload = _tmp_3 != 0;
        _result.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
        final boolean _tmpVideoShared;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
        _tmpVideoShared = _tmp_4 != 0;
        _result.setVideoShared(_tmpVideoShared);
        final boolean _tmpVideoInvited;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
        _tmpVideoInvited = _tmp_5 != 0;
        _result.setVideoInvited(_tmpVideoInvited);
        final boolean _tmpVideoRestored;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
        _tmpVideoRestored = _tmp_6 != 0;
        _result.setVideoRestored(_tmpVideoRestored);
        final boolean _tmpVideoCopied;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
        _tmpVideoCopied = _tmp_7 != 0;
        _result.setVideoCopied(_tmpVideoCopied);
        final String _tmpVideoThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailPath)) {
          _tmpVideoThumbnailPath = null;
        } else {
          _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
        }
        _result.setVideoThumbnailPath(_tmpVideoThumbnailPath);
        final String _tmpVideoRestoredIdentifier;
        if (_cursor.isNull(_cursorIndexOfVideoRestoredIdentifier)) {
          _tmpVideoRestoredIdentifier = null;
        } else {
          _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
        }
        _result.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        final Date _tmpVideoThumbnailDateCreated;
        _tmpVideoThumbnailDateCreated = __dateConverter.toDate(_tmp_8);
        _result.setVideoThumbnailDateCreated(_tmpVideoThumbnailDateCreated);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        final Date _tmpVideoThumbnailDateModified;
        _tmpVideoThumbnailDateModified = __dateConverter.toDate(_tmp_9);
        _result.setVideoThumbnailDateModified(_tmpVideoThumbnailDateModified);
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
        final Boolean _tmpVideoIsActive;
        final Integer _tmp_10;
        // videoIsActive keeps its null state. A NULL column becomes a null Boolean rather than
        // false, while 0 and 1 map to false and true.
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        if (_tmp_10 == null) {
          _tmpVideoIsActive = null;
        } else {
          _tmpVideoIsActive = _tmp_10 != 0;
        }
        _result.setVideoIsActive(_tmpVideoIsActive);
        final int _tmpVideoThemeId;
        _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
        _result.setVideoThemeId(_tmpVideoThemeId);
        final int _tmpVideoAudioId;
        _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
        _result.setVideoAudioId(_tmpVideoAudioId);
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
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsComposed);
        _tmpIsComposed = _tmp_11 != 0;
        _result.setComposed(_tmpIsComposed);
        final String _tmpRecipientIdString;
        if (_cursor.isNull(_cursorIndexOfRecipientIdString)) {
          _tmpRecipientIdString = null;
        } else {
          _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
        }
        _result.setRecipientIdString(_tmpRecipientIdString);
        final Boolean _tmpIsSaveOnly;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
        }
        if (_tmp_12 == null) {
          _tmpIsSaveOnly = null;
        } else {
          _tmpIsSaveOnly = _tmp_12 != 0;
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
        // backgroundVolume comes back as a double, and a NULL here would read as 0.0.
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
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
        _tmpDoNotShowPrompts = _tmp_13 != 0;
        _result.setDoNotShowPrompts(_tmpDoNotShowPrompts);
        final boolean _tmpIsPrepareOnly;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
        _tmpIsPrepareOnly = _tmp_14 != 0;
        _result.setPrepareOnly(_tmpIsPrepareOnly);
        final boolean _tmpResend;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfResend);
        _tmpResend = _tmp_15 != 0;
        _result.setResend(_tmpResend);
        final boolean _tmpShowContactInfo;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfShowContactInfo);
        _tmpShowContactInfo = _tmp_16 != 0;
        _result.setShowContactInfo(_tmpShowContactInfo);
      } else {
        // When no row matches, the method returns null, so callers have to handle a missing video.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads a Video only when both its videoUniqueId and its userId match. A row stored under
  // another userId gives null, and so does a null value for either argument.
  @Override
  public Video getVideo(String userId, String videoUniqueId) {
    final String _sql = "SELECT * FROM Video WHERE videoUniqueId = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding follows the SQL, not the parameter list: videoUniqueId fills placeholder 1 and
    // userId fills placeholder 2, even though userId is the method's first parameter.
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // This is the same single-pass read as the one-argument getVideo, without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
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
      final Video _result;
      // As in the one-argument getVideo, only the first row counts and no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new Video();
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
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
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
        final Date _tmpVideoDateCreated;
        _tmpVideoDateCreated = __dateConverter.toDate(_tmp);
        _result.setVideoDateCreated(_tmpVideoDateCreated);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        final Date _tmpVideoDateModified;
        _tmpVideoDateModified = __dateConverter.toDate(_tmp_1);
        _result.setVideoDateModified(_tmpVideoDateModified);
        final int _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _result.setVideoDuration(_tmpVideoDuration);
        final boolean _tmpVideoUpload;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
        _tmpVideoUpload = _tmp_2 != 0;
        _result.setVideoUpload(_tmpVideoUpload);
        final boolean _tmpVideoThumbnailUpload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
        _tmpVideoThumbnailUpload = _tmp_3 != 0;
        _result.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
        final boolean _tmpVideoShared;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
        _tmpVideoShared = _tmp_4 != 0;
        _result.setVideoShared(_tmpVideoShared);
        final boolean _tmpVideoInvited;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
        _tmpVideoInvited = _tmp_5 != 0;
        _result.setVideoInvited(_tmpVideoInvited);
        final boolean _tmpVideoRestored;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
        _tmpVideoRestored = _tmp_6 != 0;
        _result.setVideoRestored(_tmpVideoRestored);
        final boolean _tmpVideoCopied;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
        _tmpVideoCopied = _tmp_7 != 0;
        _result.setVideoCopied(_tmpVideoCopied);
        final String _tmpVideoThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailPath)) {
          _tmpVideoThumbnailPath = null;
        } else {
          _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
        }
        _result.setVideoThumbnailPath(_tmpVideoThumbnailPath);
        final String _tmpVideoRestoredIdentifier;
        if (_cursor.isNull(_cursorIndexOfVideoRestoredIdentifier)) {
          _tmpVideoRestoredIdentifier = null;
        } else {
          _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
        }
        _result.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        final Date _tmpVideoThumbnailDateCreated;
        _tmpVideoThumbnailDateCreated = __dateConverter.toDate(_tmp_8);
        _result.setVideoThumbnailDateCreated(_tmpVideoThumbnailDateCreated);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        final Date _tmpVideoThumbnailDateModified;
        _tmpVideoThumbnailDateModified = __dateConverter.toDate(_tmp_9);
        _result.setVideoThumbnailDateModified(_tmpVideoThumbnailDateModified);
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
        final Boolean _tmpVideoIsActive;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        if (_tmp_10 == null) {
          _tmpVideoIsActive = null;
        } else {
          _tmpVideoIsActive = _tmp_10 != 0;
        }
        _result.setVideoIsActive(_tmpVideoIsActive);
        final int _tmpVideoThemeId;
        _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
        _result.setVideoThemeId(_tmpVideoThemeId);
        final int _tmpVideoAudioId;
        _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
        _result.setVideoAudioId(_tmpVideoAudioId);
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
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsComposed);
        _tmpIsComposed = _tmp_11 != 0;
        _result.setComposed(_tmpIsComposed);
        final String _tmpRecipientIdString;
        if (_cursor.isNull(_cursorIndexOfRecipientIdString)) {
          _tmpRecipientIdString = null;
        } else {
          _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
        }
        _result.setRecipientIdString(_tmpRecipientIdString);
        final Boolean _tmpIsSaveOnly;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
        }
        if (_tmp_12 == null) {
          _tmpIsSaveOnly = null;
        } else {
          _tmpIsSaveOnly = _tmp_12 != 0;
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
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
        _tmpDoNotShowPrompts = _tmp_13 != 0;
        _result.setDoNotShowPrompts(_tmpDoNotShowPrompts);
        final boolean _tmpIsPrepareOnly;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
        _tmpIsPrepareOnly = _tmp_14 != 0;
        _result.setPrepareOnly(_tmpIsPrepareOnly);
        final boolean _tmpResend;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfResend);
        _tmpResend = _tmp_15 != 0;
        _result.setResend(_tmpResend);
        final boolean _tmpShowContactInfo;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfShowContactInfo);
        _tmpShowContactInfo = _tmp_16 != 0;
        _result.setShowContactInfo(_tmpShowContactInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every Video whose communityId, companyId and communityAdminId all equal the three
  // arguments, newest first, each paired with its Clips rows. The result is a new list, which is
  // empty when nothing matches.
  @Override
  public List<VideoAndClips> getAllVideo(String communityId,String companyId,String userId) {
    // The third argument, named userId, is compared with the communityAdminId column, not with
    // userId. ORDER BY videoDateCreated DESC puts the largest stored timestamp first. SQLite sorts
    // NULL below every number, so videos without a creation date come last.
    final String _sql = "SELECT * FROM Video WHERE communityId=? and companyId=? and communityAdminId=? ORDER BY videoDateCreated DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Each filter uses =, so passing null for any of the three arguments binds NULL and the query
    // returns no rows. For example, getAllVideo(null, "c", "a") gives an empty list.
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
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }

    __db.assertNotSuspendingTransaction();
    // true lets DBUtil copy the rows into memory before they are read. This cursor is walked
    // twice, and another query runs between the two passes.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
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
      // Maps each videoUniqueId in the result to the list its Clips will be added to. ArrayMap
      // accepts a null key, which a row with a NULL videoUniqueId would produce.
      final ArrayMap<String, ArrayList<Clips>> _collectionClips = new ArrayMap<String, ArrayList<Clips>>();
      // First pass: only the key column is read, and each distinct key gets one empty list. Two
      // rows with the same key would therefore share one list.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
        ArrayList<Clips> _tmpClipsCollection = _collectionClips.get(_tmpKey);
        if (_tmpClipsCollection == null) {
          _tmpClipsCollection = new ArrayList<Clips>();
          _collectionClips.put(_tmpKey, _tmpClipsCollection);
        }
      }
      // Rewinds to before the first row so that the second loop's moveToNext starts at row 0.
      // Without it, the second pass would see no rows.
      _cursor.moveToPosition(-1);
      // Fills the empty lists in place with the matching Clips rows. The map itself is not
      // changed, only the lists it holds.
      __fetchRelationshipClipsAscomAllafenMystoryOnedayDatabaseTablesClips(_collectionClips);
      // Sized to the row count, because one VideoAndClips is added per row.
      final List<VideoAndClips> _result = new ArrayList<VideoAndClips>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoAndClips _item;
        final Video _tmpVideo;
        // The Video is built unless every one of its 43 columns is NULL. A row with any non-NULL
        // column, such as its key, gives a Video; only an all-NULL row leaves the Video null.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfIsSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          _tmpVideo = new Video();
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
          final int _tmpVideoId;
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
          _tmpVideo.setVideoId(_tmpVideoId);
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
          final Date _tmpVideoDateCreated;
          _tmpVideoDateCreated = __dateConverter.toDate(_tmp);
          _tmpVideo.setVideoDateCreated(_tmpVideoDateCreated);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          final Date _tmpVideoDateModified;
          _tmpVideoDateModified = __dateConverter.toDate(_tmp_1);
          _tmpVideo.setVideoDateModified(_tmpVideoDateModified);
          final int _tmpVideoDuration;
          _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
          _tmpVideo.setVideoDuration(_tmpVideoDuration);
          final boolean _tmpVideoUpload;
          // Same 1/0 rule as in getVideo, written inline: any non-zero integer is true.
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
          final Date _tmpVideoThumbnailDateCreated;
          _tmpVideoThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
          _tmpVideo.setVideoThumbnailDateCreated(_tmpVideoThumbnailDateCreated);
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          final Date _tmpVideoThumbnailDateModified;
          _tmpVideoThumbnailDateModified = __dateConverter.toDate(_tmp_3);
          _tmpVideo.setVideoThumbnailDateModified(_tmpVideoThumbnailDateModified);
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
          final Boolean _tmpVideoIsActive;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          if (_tmp_4 == null) {
            _tmpVideoIsActive = null;
          } else {
            _tmpVideoIsActive = _tmp_4 != 0;
          }
          _tmpVideo.setVideoIsActive(_tmpVideoIsActive);
          final int _tmpVideoThemeId;
          _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
          _tmpVideo.setVideoThemeId(_tmpVideoThemeId);
          final int _tmpVideoAudioId;
          _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
          _tmpVideo.setVideoAudioId(_tmpVideoAudioId);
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
          final Boolean _tmpIsSaveOnly;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
          }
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
        }  else  {
          _tmpVideo = null;
        }
        // The clip list is looked up by the same key that the first pass read for this row, so
        // each item gets the list that the fetch filled.
        final ArrayList<Clips> _tmpClipsCollection_1 = _collectionClips.get(_cursor.getString(_cursorIndexOfVideoUniqueId));
        ArrayList<Clips> _tmpClipsCollection_2;
        // A missing list falls back to a new empty one, so setClips is never given null.
        if(_tmpClipsCollection_1 != null) {
          _tmpClipsCollection_2 = _tmpClipsCollection_1;
        } else  {
          _tmpClipsCollection_2 = new ArrayList<Clips>();
        }
        // Each row gives one VideoAndClips holding its Video, which may be null as noted above,
        // and its clip list. The list is the same object held in the map, not a copy.
        _item = new VideoAndClips();
        _item.setVideo(_tmpVideo);
        _item.setClips(_tmpClipsCollection_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  // Returns every Video in the table paired with its Clips, using the same two-pass read as the
  // filtered getAllVideo.
  @Override
  public List<VideoAndClips> getAllVideo() {
    // There is no WHERE and no ORDER BY, so all rows are returned in whatever order SQLite yields
    // them. Callers that need an order have to sort the list themselves.
    final String _sql = "SELECT * FROM Video";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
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
      // Keys for every row in the table go into this map. With more than 999 videos, the clip
      // fetch splits them across several queries.
      final ArrayMap<String, ArrayList<Clips>> _collectionClips = new ArrayMap<String, ArrayList<Clips>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
        ArrayList<Clips> _tmpClipsCollection = _collectionClips.get(_tmpKey);
        if (_tmpClipsCollection == null) {
          _tmpClipsCollection = new ArrayList<Clips>();
          _collectionClips.put(_tmpKey, _tmpClipsCollection);
        }
      }
      // The rewind is needed before the second pass, exactly as in the filtered getAllVideo.
      _cursor.moveToPosition(-1);
      __fetchRelationshipClipsAscomAllafenMystoryOnedayDatabaseTablesClips(_collectionClips);
      final List<VideoAndClips> _result = new ArrayList<VideoAndClips>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoAndClips _item;
        final Video _tmpVideo;
        // A Video is left null only when all 43 of its columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfIsSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          _tmpVideo = new Video();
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
          final int _tmpVideoId;
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
          _tmpVideo.setVideoId(_tmpVideoId);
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
          final Date _tmpVideoDateCreated;
          _tmpVideoDateCreated = __dateConverter.toDate(_tmp);
          _tmpVideo.setVideoDateCreated(_tmpVideoDateCreated);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          final Date _tmpVideoDateModified;
          _tmpVideoDateModified = __dateConverter.toDate(_tmp_1);
          _tmpVideo.setVideoDateModified(_tmpVideoDateModified);
          final int _tmpVideoDuration;
          _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
          _tmpVideo.setVideoDuration(_tmpVideoDuration);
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
          final Date _tmpVideoThumbnailDateCreated;
          _tmpVideoThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
          _tmpVideo.setVideoThumbnailDateCreated(_tmpVideoThumbnailDateCreated);
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          final Date _tmpVideoThumbnailDateModified;
          _tmpVideoThumbnailDateModified = __dateConverter.toDate(_tmp_3);
          _tmpVideo.setVideoThumbnailDateModified(_tmpVideoThumbnailDateModified);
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
          final Boolean _tmpVideoIsActive;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          if (_tmp_4 == null) {
            _tmpVideoIsActive = null;
          } else {
            _tmpVideoIsActive = _tmp_4 != 0;
          }
          _tmpVideo.setVideoIsActive(_tmpVideoIsActive);
          final int _tmpVideoThemeId;
          _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
          _tmpVideo.setVideoThemeId(_tmpVideoThemeId);
          final int _tmpVideoAudioId;
          _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
          _tmpVideo.setVideoAudioId(_tmpVideoAudioId);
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
          final Boolean _tmpIsSaveOnly;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
          }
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
        }  else  {
          _tmpVideo = null;
        }
        // Every key read in the second pass was added in the first pass, and the fetch does not
        // remove keys. The empty-list fallback keeps clips non-null either way.
        final ArrayList<Clips> _tmpClipsCollection_1 = _collectionClips.get(_cursor.getString(_cursorIndexOfVideoUniqueId));
        ArrayList<Clips> _tmpClipsCollection_2;
        if(_tmpClipsCollection_1 != null) {
          _tmpClipsCollection_2 = _tmpClipsCollection_1;
        } else  {
          _tmpClipsCollection_2 = new ArrayList<Clips>();
        }
        _item = new VideoAndClips();
        _item.setVideo(_tmpVideo);
        _item.setClips(_tmpClipsCollection_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets the thumbnail path and its modification time for one video, leaving every other column as
  // stored. A null thumbnail stores NULL, and a null videoUniqueId matches no row, so nothing
  // changes.
  @Override
  public void updateThumbnail(final String thumbnail, final long thumbnailLastUpdated,
      final String videoUniqueId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if another caller is holding
    // it. It must be paired with the release in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThumbnail.acquire();
    int _argIndex = 1;
    if (thumbnail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumbnail);
    }
    _argIndex = 2;
    // The time is bound as the raw long the caller passes, and no Date conversion happens here.
    _stmt.bindLong(_argIndex, thumbnailLastUpdated);
    _argIndex = 3;
    if (videoUniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoUniqueId);
    }
    // Binding happens before the transaction starts, and only the execution runs inside it. An
    // exception from executeUpdateDelete skips setTransactionSuccessful, so endTransaction rolls
    // back.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is discarded; an unknown key is not reported to
      // the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared pool after the transaction ends.
      __preparedStmtOfUpdateThumbnail.release(_stmt);
    }
  }

  // Room asks each DAO for the type converters that must be supplied when the database is built.
  // This one needs none, because it creates its own DateConverter in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Loads the Clips rows whose videoUniqueId is a key of _map and appends each row to that key's
  // list. The lists are changed in place and nothing is returned; keys with no clips keep their
  // empty list.
  private void __fetchRelationshipClipsAscomAllafenMystoryOnedayDatabaseTablesClips(
      @NonNull final ArrayMap<String, ArrayList<Clips>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no videos were read, so no query is run and the method returns at once.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // More than 999 keys are split into batches of at most 999, and each batch is handled by a
    // recursive call that takes the single-query path below. 999 is the default maximum number of
    // bound parameters in older SQLite builds. Example: 2500 keys run three queries of 999, 999
    // and 502 keys.
    if (_map.size() > 999) {
      final ArrayMap<String, ArrayList<Clips>> _tmpInnerMap = new ArrayMap<String, ArrayList<Clips>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map holds the same list objects as _map, so clips added during the recursive
        // call end up in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is fetched at once, and the batch map is then cleared for reuse. Clearing
        // removes only the batch map's references, not the lists themselves.
        if (_tmpIndex == 999) {
          __fetchRelationshipClipsAscomAllafenMystoryOnedayDatabaseTablesClips(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch. When the key count is an exact multiple of 999, such as
      // 1998, the counter is 0 here and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipClipsAscomAllafenMystoryOnedayDatabaseTablesClips(_tmpInnerMap);
      }
      // The oversized map has already been handled batch by batch, so the single-query path below
      // must not run for it.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the 22 Clips columns for all wanted keys in one query. There is no ORDER BY, so
    // clips are appended in the order SQLite returns them, not sorted by clipOrder.
    _stringBuilder.append("SELECT `clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath` FROM `Clips` WHERE `videoUniqueId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one comma-separated ? per key; for three keys, the SQL ends in IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list is the only source of arguments, so the count equals the key count. The pooled
    // query must be acquired with exactly this many slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the key set's iteration order, starting at position 1. A null key binds
    // NULL, which IN never matches, so a video with a NULL key gets no clips.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // No copy flag is set here, because this cursor is read once, front to back.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is located with the lookup that does not throw. If the column were absent,
      // the method would return with every list still empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "videoUniqueId");
      if (_itemKeyIndex == -1) {
        return;
      }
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
      final int _cursorIndexOfMomentLess = CursorUtil.getColumnIndexOrThrow(_cursor, "isMomentLess");
      final int _cursorIndexOfNamePlatePrimaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "namePlatePrimaryText");
      final int _cursorIndexOfNamePlateSecondaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "namePlateSecondaryText");
      final int _cursorIndexOfClipTrimmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClipTrimmed");
      final int _cursorIndexOfClipTrimPath = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimPath");
      final int _cursorIndexOfClipTrimStart = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimStart");
      final int _cursorIndexOfClipTrimEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimEnd");
      final int _cursorIndexOfClipTrimDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimDuration");
      final int _cursorIndexOfClipTrimThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "clipTrimThumbnailPath");
      // Each clip row is routed to its video's list through the map, using the key read at
      // _itemKeyIndex.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<Clips> _tmpRelation = _map.get(_tmpKey);
        // A row whose key has no list in _map is skipped; no new list is created for it.
        if (_tmpRelation != null) {
          final Clips _item_1;
          _item_1 = new Clips();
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
          final int _tmpClipId;
          _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
          _item_1.setClipId(_tmpClipId);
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
          // Clip dates use the same DateConverter as the Video dates, with a NULL column passed to
          // toDate as a null Long.
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
          }
          final Date _tmpClipDateCreated;
          _tmpClipDateCreated = __dateConverter.toDate(_tmp);
          _item_1.setClipDateCreated(_tmpClipDateCreated);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
          }
          final Date _tmpClipDateModified;
          _tmpClipDateModified = __dateConverter.toDate(_tmp_1);
          _item_1.setClipDateModified(_tmpClipDateModified);
          final int _tmpClipDuration;
          _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
          _item_1.setClipDuration(_tmpClipDuration);
          final String _tmpClipThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailPath)) {
            _tmpClipThumbnailPath = null;
          } else {
            _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
          }
          _item_1.setClipThumbnailPath(_tmpClipThumbnailPath);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
          }
          final Date _tmpClipThumbnailDateCreated;
          _tmpClipThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
          _item_1.setClipThumbnailDateCreated(_tmpClipThumbnailDateCreated);
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
          }
          final Date _tmpClipThumbnailDateModified;
          _tmpClipThumbnailDateModified = __dateConverter.toDate(_tmp_3);
          _item_1.setClipThumbnailDateModified(_tmpClipThumbnailDateModified);
          final int _tmpClipOrder;
          _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
          _item_1.setClipOrder(_tmpClipOrder);
          // isMomentLess is a primitive flag: any non-zero value gives true, and 0 or NULL gives
          // false.
          final boolean _tmpMomentLess;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfMomentLess);
          _tmpMomentLess = _tmp_4 != 0;
          _item_1.setMomentLess(_tmpMomentLess);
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
          // isClipTrimmed is nullable, so NULL stays null instead of becoming false.
          final Boolean _tmpClipTrimmed;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfClipTrimmed)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfClipTrimmed);
          }
          if (_tmp_5 == null) {
            _tmpClipTrimmed = null;
          } else {
            _tmpClipTrimmed = _tmp_5 != 0;
          }
          _item_1.setClipTrimmed(_tmpClipTrimmed);
          final String _tmpClipTrimPath;
          if (_cursor.isNull(_cursorIndexOfClipTrimPath)) {
            _tmpClipTrimPath = null;
          } else {
            _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
          }
          _item_1.setClipTrimPath(_tmpClipTrimPath);
          // Trim start and end are nullable Integers, so NULL stays null here. This differs from
          // clipTrimDuration below, which reads NULL as 0.
          final Integer _tmpClipTrimStart;
          if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
            _tmpClipTrimStart = null;
          } else {
            _tmpClipTrimStart = _cursor.getInt(_cursorIndexOfClipTrimStart);
          }
          _item_1.setClipTrimStart(_tmpClipTrimStart);
          final Integer _tmpClipTrimEnd;
          if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
            _tmpClipTrimEnd = null;
          } else {
            _tmpClipTrimEnd = _cursor.getInt(_cursorIndexOfClipTrimEnd);
          }
          _item_1.setClipTrimEnd(_tmpClipTrimEnd);
          final int _tmpClipTrimDuration;
          _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
          _item_1.setClipTrimDuration(_tmpClipTrimDuration);
          final String _tmpClipTrimThumbnailPath;
          if (_cursor.isNull(_cursorIndexOfClipTrimThumbnailPath)) {
            _tmpClipTrimThumbnailPath = null;
          } else {
            _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
          }
          _item_1.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
          // The finished clip is appended to the list shared with the caller's map, so it appears
          // in the VideoAndClips built in the second pass.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every exit, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }
}
