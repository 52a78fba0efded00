/*
 * Stores and loads clip records in a Room-managed SQLite table. Each Clips object is mapped field
 * by field to the table's columns and back. Writes run inside their own transaction, through
 * adapters and a shared statement that the constructor builds once and every call reuses. Reads
 * bind their arguments into a pooled query, walk the cursor and rebuild Clips objects column by
 * column, turning stored longs into Date through one shared DateConverter and stored integers into
 * booleans. Each cursor, pooled query or shared statement a method takes is closed or handed back
 * in a finally block, so a failing call does not hold on to it.
 */
package com.allafen.mystory.oneday.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.DateConverter;
import com.allafen.mystory.oneday.database.tables.Clips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClipsDao_Impl implements ClipsDao {
  // The database every statement and query here runs against; all transactions begin and end on
  // this one instance.
  private final RoomDatabase __db;

  // Binds all 22 Clips columns into one insert statement; built once in the constructor and reused
  // by every insertClip call.
  private final EntityInsertionAdapter<Clips> __insertionAdapterOfClips;

  // One converter instance shared by every bind and every read, turning Date fields into stored
  // long timestamps and back again.
  private final DateConverter __dateConverter = new DateConverter();

  // Deletes by clipUniqueId alone; no other field of the passed Clips is read when binding.
  private final EntityDeletionOrUpdateAdapter<Clips> __deletionAdapterOfClips;

  // Rewrites every column of the row whose clipUniqueId matches that of the passed clip.
  private final EntityDeletionOrUpdateAdapter<Clips> __updateAdapterOfClips;

  // Delete-by-video statement shared across calls; acquire hands it out and release must give it
  // back after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllClips;

  // Builds all four write helpers up front against the given database; none of them runs SQL until
  // a DAO method calls it.
  public ClipsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClips = new EntityInsertionAdapter<Clips>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: when the new row collides with an existing one on a primary key or unique
        // constraint, SQLite removes the old row and inserts this one instead of failing.
        // Inserting the same clip twice therefore leaves one row holding the later values. The
        // placeholder order here must match bind indexes 1 through 22 below.
        return "INSERT OR REPLACE INTO `Clips` (`clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clips value) {
        // Each nullable field binds SQL NULL when it is null, so a null never reaches bindString;
        // the other fields bind their value directly.
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUniqueId());
        }
        // clipId is a primitive int, so it always has a value and needs no null branch; an unset
        // id binds 0.
        stmt.bindLong(4, value.getClipId());
        if (value.getClipName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClipName());
        }
        if (value.getClipPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClipPath());
        }
        // Dates go through the converter first, and whenever it gives back null the column is
        // stored as NULL rather than as a number.
        final Long _tmp = __dateConverter.toTimestamp(value.getClipDateCreated());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = __dateConverter.toTimestamp(value.getClipDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // clipDuration is a primitive int and is bound as a long with no null branch.
        stmt.bindLong(9, value.getClipDuration());
        if (value.getClipThumbnailPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClipThumbnailPath());
        }
        final Long _tmp_2 = __dateConverter.toTimestamp(value.getClipThumbnailDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = __dateConverter.toTimestamp(value.getClipThumbnailDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getClipOrder());
        // isMomentLess is a primitive boolean stored as an integer: true binds 1, false binds 0.
        final int _tmp_4 = value.isMomentLess() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        if (value.getNamePlatePrimaryText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNamePlatePrimaryText());
        }
        if (value.getNamePlateSecondaryText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNamePlateSecondaryText());
        }
        // isClipTrimmed is a boxed Boolean, so it has three stored states: null stays NULL, true
        // becomes 1, false becomes 0. For example, Boolean.FALSE binds 0, not NULL.
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.isClipTrimmed();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getClipTrimPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getClipTrimPath());
        }
        // Trim start and end are boxed Integers, so a clip with no trim bounds stores NULL here
        // rather than 0.
        if (value.getClipTrimStart() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getClipTrimStart());
        }
        if (value.getClipTrimEnd() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getClipTrimEnd());
        }
        // clipTrimDuration is primitive and is bound even when isClipTrimmed is false or null.
        stmt.bindLong(21, value.getClipTrimDuration());
        if (value.getClipTrimThumbnailPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClipTrimThumbnailPath());
        }
      }
    };
    // Reuses the single-key shape of the delete query for every deleteClip call.
    this.__deletionAdapterOfClips = new EntityDeletionOrUpdateAdapter<Clips>(__db) {
      @Override
      public String createQuery() {
        // A clip whose clipUniqueId is null binds NULL, and NULL = NULL is not true in SQL, so no
        // row is deleted and no error is raised.
        return "DELETE FROM `Clips` WHERE `clipUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clips value) {
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipUniqueId());
        }
      }
    };
    // Built once, like the insert adapter, and reused by every updateClip call.
    this.__updateAdapterOfClips = new EntityDeletionOrUpdateAdapter<Clips>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE also covers updates: if the new values collide with a different row's unique
        // constraint, that other row is deleted so this update succeeds. clipUniqueId is in the
        // SET list but receives the same value as the WHERE key, so the key is written back
        // unchanged.
        return "UPDATE OR REPLACE `Clips` SET `clipUniqueId` = ?,`userId` = ?,`videoUniqueId` = ?,`clipId` = ?,`clipName` = ?,`clipPath` = ?,`clipDateCreated` = ?,`clipDateModified` = ?,`clipDuration` = ?,`clipThumbnailPath` = ?,`clipThumbnailDateCreated` = ?,`clipThumbnailDateModified` = ?,`clipOrder` = ?,`isMomentLess` = ?,`namePlatePrimaryText` = ?,`namePlateSecondaryText` = ?,`isClipTrimmed` = ?,`clipTrimPath` = ?,`clipTrimStart` = ?,`clipTrimEnd` = ?,`clipTrimDuration` = ?,`clipTrimThumbnailPath` = ? WHERE `clipUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clips value) {
        // Indexes 1 through 22 follow exactly the same field order and null handling as the insert
        // bind.
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUniqueId());
        }
        stmt.bindLong(4, value.getClipId());
        if (value.getClipName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClipName());
        }
        if (value.getClipPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClipPath());
        }
        final Long _tmp = __dateConverter.toTimestamp(value.getClipDateCreated());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = __dateConverter.toTimestamp(value.getClipDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getClipDuration());
        if (value.getClipThumbnailPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClipThumbnailPath());
        }
        final Long _tmp_2 = __dateConverter.toTimestamp(value.getClipThumbnailDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = __dateConverter.toTimestamp(value.getClipThumbnailDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getClipOrder());
        final int _tmp_4 = value.isMomentLess() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        if (value.getNamePlatePrimaryText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNamePlatePrimaryText());
        }
        if (value.getNamePlateSecondaryText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNamePlateSecondaryText());
        }
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.isClipTrimmed();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getClipTrimPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getClipTrimPath());
        }
        if (value.getClipTrimStart() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getClipTrimStart());
        }
        if (value.getClipTrimEnd() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getClipTrimEnd());
        }
        stmt.bindLong(21, value.getClipTrimDuration());
        if (value.getClipTrimThumbnailPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClipTrimThumbnailPath());
        }
        // Index 23 fills the WHERE placeholder with the same clipUniqueId bound at index 1; a null
        // key matches no row and updates nothing.
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getClipUniqueId());
        }
      }
    };
    // Unlike the entity adapters, this statement takes one plain string argument that the caller
    // binds on each use.
    this.__preparedStmtOfDeleteAllClips = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every row of one video at once; the table and column names are unquoted here but
        // name the same table the adapters use.
        final String _query = "DELETE FROM Clips WHERE videoUniqueId = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one clip; the insertion adapter supplies both the SQL and the bindings.
  @Override
  public void insertClip(final Clips clip) {
    // Room rejects this blocking call if it is made from inside a suspending transaction; the
    // check runs before any transaction opens.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so no
    // partial write is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClips.insert(clip);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes on success and on failure alike.
      __db.endTransaction();
    }
  }

  // Removes the single row keyed by the clip's clipUniqueId.
  @Override
  public void deleteClip(final Clips clip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here, so a missing row is
      // indistinguishable from a deleted one.
      __deletionAdapterOfClips.handle(clip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every clip of one video. An unknown or null videoUniqueId deletes nothing.
  @Override
  public void deleteAllClips(final String videoUniqueId) {
    // The suspending-transaction check comes before the shared statement is taken, so a rejected
    // call never holds it.
    __db.assertNotSuspendingTransaction();
    // Arguments must be bound on the statement returned here; the same object goes back through
    // release in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllClips.acquire();
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoUniqueId);
    }
    // Binding happens before the transaction opens; only the execute runs inside it.
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned by executeUpdateDelete but dropped, so callers
      // cannot tell how many clips were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared pool after the transaction ends.
      __preparedStmtOfDeleteAllClips.release(_stmt);
    }
  }

  // Rewrites an existing clip's row in full; fields left null on the passed object overwrite
  // stored values with NULL.
  @Override
  public void updateClip(final Clips clip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is ignored, so updating a clip that has no row does
      // nothing and reports nothing.
      __updateAdapterOfClips.handle(clip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up a clip by its stored path and returns a single int taken from the first matching row.
  @Override
  public int findByClipPath(final String clipPath) {
    // Selects whole rows, but only column 0 of the first match is read below.
    final String _sql = "SELECT * FROM Clips WHERE clipPath = ?";
    // The pooled query is acquired with its placeholder count, one here, which must match the
    // binds that follow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, which matches no row in SQL, so the result is then 0.
    if (clipPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipPath);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false returns the cursor as the database gives it without copying, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Returns the first column of the first matching row read as an int, or 0 when no row has
      // this path. With several matching rows only the first the database returns is used.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both inside finally, so an
      // exception while reading still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches one clip by its video and clip ids together, or null when no row has that pair.
  @Override
  public Clips getClip(final String videoUniqueId, final String clipUniqueId) {
    // Both arguments must match; a null for either one binds NULL, which equals nothing in SQL, so
    // the method then returns null.
    final String _sql = "SELECT * FROM Clips WHERE videoUniqueId = ? and clipUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    // The index is set to 2 for the second placeholder; binding to the wrong index would swap the
    // two filters.
    _argIndex = 2;
    if (clipUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipUniqueId);
    }
    // The suspending-transaction check runs after binding but before the query touches the
    // database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the table's column order does not matter; a missing column
      // throws here, before any row is read.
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
      final Clips _result;
      // Only the first row is mapped; if the pair matched several rows the rest are ignored.
      if (_cursor.moveToFirst()) {
        _result = new Clips();
        final String _tmpClipUniqueId;
        if (_cursor.isNull(_cursorIndexOfClipUniqueId)) {
          _tmpClipUniqueId = null;
        } else {
          _tmpClipUniqueId = _cursor.getString(_cursorIndexOfClipUniqueId);
        }
        _result.setClipUniqueId(_tmpClipUniqueId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpVideoUniqueId;
        if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          _tmpVideoUniqueId = null;
        } else {
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        }
        _result.setVideoUniqueId(_tmpVideoUniqueId);
        final int _tmpClipId;
        // clipId, clipDuration, clipOrder and clipTrimDuration are read with getInt and no null
        // check because they map to primitive ints.
        _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
        _result.setClipId(_tmpClipId);
        final String _tmpClipName;
        if (_cursor.isNull(_cursorIndexOfClipName)) {
          _tmpClipName = null;
        } else {
          _tmpClipName = _cursor.getString(_cursorIndexOfClipName);
        }
        _result.setClipName(_tmpClipName);
        final String _tmpClipPath;
        if (_cursor.isNull(_cursorIndexOfClipPath)) {
          _tmpClipPath = null;
        } else {
          _tmpClipPath = _cursor.getString(_cursorIndexOfClipPath);
        }
        _result.setClipPath(_tmpClipPath);
        final Long _tmp;
        // A NULL timestamp column is passed to the converter as null; which Date that yields is
        // decided by the converter.
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        final Date _tmpClipDateCreated;
        _tmpClipDateCreated = __dateConverter.toDate(_tmp);
        _result.setClipDateCreated(_tmpClipDateCreated);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        final Date _tmpClipDateModified;
        _tmpClipDateModified = __dateConverter.toDate(_tmp_1);
        _result.setClipDateModified(_tmpClipDateModified);
        final int _tmpClipDuration;
        _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
        _result.setClipDuration(_tmpClipDuration);
        final String _tmpClipThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailPath)) {
          _tmpClipThumbnailPath = null;
        } else {
          _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
        }
        _result.setClipThumbnailPath(_tmpClipThumbnailPath);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        final Date _tmpClipThumbnailDateCreated;
        _tmpClipThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
        _result.setClipThumbnailDateCreated(_tmpClipThumbnailDateCreated);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        final Date _tmpClipThumbnailDateModified;
        _tmpClipThumbnailDateModified = __dateConverter.toDate(_tmp_3);
        _result.setClipThumbnailDateModified(_tmpClipThumbnailDateModified);
        final int _tmpClipOrder;
        _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
        _result.setClipOrder(_tmpClipOrder);
        final boolean _tmpIsMomentLess;
        final int _tmp_4;
        // Any nonzero stored value reads back as true, so a stored 2 would also mean true; only 0
        // gives false.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
        _tmpIsMomentLess = _tmp_4 != 0;
        _result.setMomentLess(_tmpIsMomentLess);
        final String _tmpNamePlatePrimaryText;
        if (_cursor.isNull(_cursorIndexOfNamePlatePrimaryText)) {
          _tmpNamePlatePrimaryText = null;
        } else {
          _tmpNamePlatePrimaryText = _cursor.getString(_cursorIndexOfNamePlatePrimaryText);
        }
        _result.setNamePlatePrimaryText(_tmpNamePlatePrimaryText);
        final String _tmpNamePlateSecondaryText;
        if (_cursor.isNull(_cursorIndexOfNamePlateSecondaryText)) {
          _tmpNamePlateSecondaryText = null;
        } else {
          _tmpNamePlateSecondaryText = _cursor.getString(_cursorIndexOfNamePlateSecondaryText);
        }
        _result.setNamePlateSecondaryText(_tmpNamePlateSecondaryText);
        final Boolean _tmpIsClipTrimmed;
        final Integer _tmp_5;
        // A NULL column leaves isClipTrimmed null instead of false, the reverse of the three-state
        // bind used on insert and update.
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        if (_tmp_5 == null) {
          _tmpIsClipTrimmed = null;
        } else {
          _tmpIsClipTrimmed = _tmp_5 != 0;
        }
        _result.setClipTrimmed(_tmpIsClipTrimmed);
        final String _tmpClipTrimPath;
        if (_cursor.isNull(_cursorIndexOfClipTrimPath)) {
          _tmpClipTrimPath = null;
        } else {
          _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
        }
        _result.setClipTrimPath(_tmpClipTrimPath);
        // Trim bounds stay null when their columns are NULL, rather than turning into 0.
        final Integer _tmpClipTrimStart;
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmpClipTrimStart = null;
        } else {
          _tmpClipTrimStart = _cursor.getInt(_cursorIndexOfClipTrimStart);
        }
        _result.setClipTrimStart(_tmpClipTrimStart);
        final Integer _tmpClipTrimEnd;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmpClipTrimEnd = null;
        } else {
          _tmpClipTrimEnd = _cursor.getInt(_cursorIndexOfClipTrimEnd);
        }
        _result.setClipTrimEnd(_tmpClipTrimEnd);
        final int _tmpClipTrimDuration;
        _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
        _result.setClipTrimDuration(_tmpClipTrimDuration);
        final String _tmpClipTrimThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfClipTrimThumbnailPath)) {
          _tmpClipTrimThumbnailPath = null;
        } else {
          _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
        }
        _result.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
      } else {
        // No matching row: the caller gets null, not an empty Clips object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every clip of one video in display order, mapping each row exactly as the single-clip
  // lookup does.
  @Override
  public List<Clips> getClip(final String videoUniqueId) {
    // Sorted by clipOrder ascending; clips sharing the same clipOrder come back in no guaranteed
    // order relative to each other.
    final String _sql = "SELECT * FROM Clips WHERE videoUniqueId = ? ORDER BY clipOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read fully into the list before finally closes it, so callers never see an
    // open cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Capacity is preset to the row count; an unknown or null video gives an empty list, never
      // null.
      final List<Clips> _result = new ArrayList<Clips>(_cursor.getCount());
      // moveToNext starts from before the first row, so every row, the first included, is visited
      // exactly once.
      while(_cursor.moveToNext()) {
        final Clips _item;
        _item = new Clips();
        final String _tmpClipUniqueId;
        if (_cursor.isNull(_cursorIndexOfClipUniqueId)) {
          _tmpClipUniqueId = null;
        } else {
          _tmpClipUniqueId = _cursor.getString(_cursorIndexOfClipUniqueId);
        }
        _item.setClipUniqueId(_tmpClipUniqueId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpVideoUniqueId;
        if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          _tmpVideoUniqueId = null;
        } else {
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        }
        _item.setVideoUniqueId(_tmpVideoUniqueId);
        final int _tmpClipId;
        _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
        _item.setClipId(_tmpClipId);
        final String _tmpClipName;
        if (_cursor.isNull(_cursorIndexOfClipName)) {
          _tmpClipName = null;
        } else {
          _tmpClipName = _cursor.getString(_cursorIndexOfClipName);
        }
        _item.setClipName(_tmpClipName);
        final String _tmpClipPath;
        if (_cursor.isNull(_cursorIndexOfClipPath)) {
          _tmpClipPath = null;
        } else {
          _tmpClipPath = _cursor.getString(_cursorIndexOfClipPath);
        }
        _item.setClipPath(_tmpClipPath);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        final Date _tmpClipDateCreated;
        _tmpClipDateCreated = __dateConverter.toDate(_tmp);
        _item.setClipDateCreated(_tmpClipDateCreated);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        final Date _tmpClipDateModified;
        _tmpClipDateModified = __dateConverter.toDate(_tmp_1);
        _item.setClipDateModified(_tmpClipDateModified);
        final int _tmpClipDuration;
        _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
        _item.setClipDuration(_tmpClipDuration);
        final String _tmpClipThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailPath)) {
          _tmpClipThumbnailPath = null;
        } else {
          _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
        }
        _item.setClipThumbnailPath(_tmpClipThumbnailPath);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        final Date _tmpClipThumbnailDateCreated;
        _tmpClipThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
        _item.setClipThumbnailDateCreated(_tmpClipThumbnailDateCreated);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        final Date _tmpClipThumbnailDateModified;
        _tmpClipThumbnailDateModified = __dateConverter.toDate(_tmp_3);
        _item.setClipThumbnailDateModified(_tmpClipThumbnailDateModified);
        final int _tmpClipOrder;
        _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
        _item.setClipOrder(_tmpClipOrder);
        final boolean _tmpIsMomentLess;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
        _tmpIsMomentLess = _tmp_4 != 0;
        _item.setMomentLess(_tmpIsMomentLess);
        final String _tmpNamePlatePrimaryText;
        if (_cursor.isNull(_cursorIndexOfNamePlatePrimaryText)) {
          _tmpNamePlatePrimaryText = null;
        } else {
          _tmpNamePlatePrimaryText = _cursor.getString(_cursorIndexOfNamePlatePrimaryText);
        }
        _item.setNamePlatePrimaryText(_tmpNamePlatePrimaryText);
        final String _tmpNamePlateSecondaryText;
        if (_cursor.isNull(_cursorIndexOfNamePlateSecondaryText)) {
          _tmpNamePlateSecondaryText = null;
        } else {
          _tmpNamePlateSecondaryText = _cursor.getString(_cursorIndexOfNamePlateSecondaryText);
        }
        _item.setNamePlateSecondaryText(_tmpNamePlateSecondaryText);
        final Boolean _tmpIsClipTrimmed;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        if (_tmp_5 == null) {
          _tmpIsClipTrimmed = null;
        } else {
          _tmpIsClipTrimmed = _tmp_5 != 0;
        }
        _item.setClipTrimmed(_tmpIsClipTrimmed);
        final String _tmpClipTrimPath;
        if (_cursor.isNull(_cursorIndexOfClipTrimPath)) {
          _tmpClipTrimPath = null;
        } else {
          _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
        }
        _item.setClipTrimPath(_tmpClipTrimPath);
        final Integer _tmpClipTrimStart;
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmpClipTrimStart = null;
        } else {
          _tmpClipTrimStart = _cursor.getInt(_cursorIndexOfClipTrimStart);
        }
        _item.setClipTrimStart(_tmpClipTrimStart);
        final Integer _tmpClipTrimEnd;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmpClipTrimEnd = null;
        } else {
          _tmpClipTrimEnd = _cursor.getInt(_cursorIndexOfClipTrimEnd);
        }
        _item.setClipTrimEnd(_tmpClipTrimEnd);
        final int _tmpClipTrimDuration;
        _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
        _item.setClipTrimDuration(_tmpClipTrimDuration);
        final String _tmpClipTrimThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfClipTrimThumbnailPath)) {
          _tmpClipTrimThumbnailPath = null;
        } else {
          _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
        }
        _item.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
        // Each item is a new Clips built from its own row; no object is shared between list
        // entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the clips of one video as an array, using the same row mapping as the list version.
  @Override
  public Clips[] getClips(final String videoUniqueId) {
    // There is no ORDER BY, so the array order is whatever SQLite returns and may differ from the
    // clipOrder sort that getClip uses.
    final String _sql = "SELECT * FROM Clips WHERE videoUniqueId = ?";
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
      // The array length equals the cursor's row count and _index fills it one slot per row, so
      // every slot is set once the loop ends. No rows gives a zero-length array.
      final Clips[] _result = new Clips[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Clips _item;
        _item = new Clips();
        final String _tmpClipUniqueId;
        if (_cursor.isNull(_cursorIndexOfClipUniqueId)) {
          _tmpClipUniqueId = null;
        } else {
          _tmpClipUniqueId = _cursor.getString(_cursorIndexOfClipUniqueId);
        }
        _item.setClipUniqueId(_tmpClipUniqueId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpVideoUniqueId;
        if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          _tmpVideoUniqueId = null;
        } else {
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        }
        _item.setVideoUniqueId(_tmpVideoUniqueId);
        final int _tmpClipId;
        _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
        _item.setClipId(_tmpClipId);
        final String _tmpClipName;
        if (_cursor.isNull(_cursorIndexOfClipName)) {
          _tmpClipName = null;
        } else {
          _tmpClipName = _cursor.getString(_cursorIndexOfClipName);
        }
        _item.setClipName(_tmpClipName);
        final String _tmpClipPath;
        if (_cursor.isNull(_cursorIndexOfClipPath)) {
          _tmpClipPath = null;
        } else {
          _tmpClipPath = _cursor.getString(_cursorIndexOfClipPath);
        }
        _item.setClipPath(_tmpClipPath);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        final Date _tmpClipDateCreated;
        _tmpClipDateCreated = __dateConverter.toDate(_tmp);
        _item.setClipDateCreated(_tmpClipDateCreated);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        final Date _tmpClipDateModified;
        _tmpClipDateModified = __dateConverter.toDate(_tmp_1);
        _item.setClipDateModified(_tmpClipDateModified);
        final int _tmpClipDuration;
        _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
        _item.setClipDuration(_tmpClipDuration);
        final String _tmpClipThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailPath)) {
          _tmpClipThumbnailPath = null;
        } else {
          _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
        }
        _item.setClipThumbnailPath(_tmpClipThumbnailPath);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        final Date _tmpClipThumbnailDateCreated;
        _tmpClipThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
        _item.setClipThumbnailDateCreated(_tmpClipThumbnailDateCreated);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        final Date _tmpClipThumbnailDateModified;
        _tmpClipThumbnailDateModified = __dateConverter.toDate(_tmp_3);
        _item.setClipThumbnailDateModified(_tmpClipThumbnailDateModified);
        final int _tmpClipOrder;
        _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
        _item.setClipOrder(_tmpClipOrder);
        final boolean _tmpIsMomentLess;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
        _tmpIsMomentLess = _tmp_4 != 0;
        _item.setMomentLess(_tmpIsMomentLess);
        final String _tmpNamePlatePrimaryText;
        if (_cursor.isNull(_cursorIndexOfNamePlatePrimaryText)) {
          _tmpNamePlatePrimaryText = null;
        } else {
          _tmpNamePlatePrimaryText = _cursor.getString(_cursorIndexOfNamePlatePrimaryText);
        }
        _item.setNamePlatePrimaryText(_tmpNamePlatePrimaryText);
        final String _tmpNamePlateSecondaryText;
        if (_cursor.isNull(_cursorIndexOfNamePlateSecondaryText)) {
          _tmpNamePlateSecondaryText = null;
        } else {
          _tmpNamePlateSecondaryText = _cursor.getString(_cursorIndexOfNamePlateSecondaryText);
        }
        _item.setNamePlateSecondaryText(_tmpNamePlateSecondaryText);
        final Boolean _tmpIsClipTrimmed;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        if (_tmp_5 == null) {
          _tmpIsClipTrimmed = null;
        } else {
          _tmpIsClipTrimmed = _tmp_5 != 0;
        }
        _item.setClipTrimmed(_tmpIsClipTrimmed);
        final String _tmpClipTrimPath;
        if (_cursor.isNull(_cursorIndexOfClipTrimPath)) {
          _tmpClipTrimPath = null;
        } else {
          _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
        }
        _item.setClipTrimPath(_tmpClipTrimPath);
        final Integer _tmpClipTrimStart;
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmpClipTrimStart = null;
        } else {
          _tmpClipTrimStart = _cursor.getInt(_cursorIndexOfClipTrimStart);
        }
        _item.setClipTrimStart(_tmpClipTrimStart);
        final Integer _tmpClipTrimEnd;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmpClipTrimEnd = null;
        } else {
          _tmpClipTrimEnd = _cursor.getInt(_cursorIndexOfClipTrimEnd);
        }
        _item.setClipTrimEnd(_tmpClipTrimEnd);
        final int _tmpClipTrimDuration;
        _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
        _item.setClipTrimDuration(_tmpClipTrimDuration);
        final String _tmpClipTrimThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfClipTrimThumbnailPath)) {
          _tmpClipTrimThumbnailPath = null;
        } else {
          _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
        }
        _item.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
        // _index advances only after a slot is filled, so it always equals the number of rows
        // mapped so far.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closing and releasing happen even if a column lookup or a converter call throws partway
      // through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because the only converter used here, DateConverter, is created directly
  // in this class and need not be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
