/*
 * Stores and reads SalesClips rows in a Room database for the SalesClipsDao methods. The
 * constructor builds four statement holders on the one database handle: an insert-or-replace
 * adapter, a delete adapter and an update adapter, which each bind a SalesClips object's fields to
 * positional parameters, and a shared statement that removes every clip of one video. Each write
 * method runs its statement inside its own transaction and commits only when the statement returns
 * without throwing. The read methods bind their arguments into a pooled query, walk the cursor,
 * and rebuild SalesClips objects column by column. All four date columns pass through one shared
 * DateConverter in both directions, so stored timestamps and returned values follow its mapping.
 */
package com.allafen.mystory.oneday.sales.database.dao;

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
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;

import java.util.Collections;
import java.util.List;

/**
 * Implements SalesClipsDao. Write methods go through adapters built once in the constructor, and
 * each read method prepares its own query per call, so the only state kept between calls is the
 * set of reusable statement holders tied to one database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SalesClipsDao_Impl implements SalesClipsDao {
    // Database that every adapter and query here runs against. It also opens and closes the
    // transactions that wrap each write.
    private final RoomDatabase __db;

    // Writes a full 22-column row. It is built once and reused by every insertClip call.
    private final EntityInsertionAdapter<SalesClips> __insertionAdapterOfSalesClips;

    // One converter instance is shared by the insert and update binders and by both readers.
    // Writing and reading therefore use the same mapping between a date field and its stored Long.
    private final DateConverter __dateConverter = new DateConverter();

    // Deletes by clipUniqueId alone. No other field of the passed object affects which row is
    // removed.
    private final EntityDeletionOrUpdateAdapter<SalesClips> __deletionAdapterOfSalesClips;

    // Rewrites all 22 columns of the row whose clipUniqueId matches. This update never inserts a
    // missing row.
    private final EntityDeletionOrUpdateAdapter<SalesClips> __updateAdapterOfSalesClips;

    // Compiled statement for deleteAllClips, reused across calls. Each acquire must be paired with
    // a release so the next call can take it again.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllClips;

    // Only builds the write holders. The read methods prepare their own queries on each call and
    // need none of these fields.
    public SalesClipsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSalesClips = new EntityInsertionAdapter<SalesClips>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that collides on a unique or primary key get removed and
                // replaced, so inserting a clip whose key already exists overwrites every column
                // instead of failing. The 22 placeholders are filled by bind below in exactly this
                // column order.
                return "INSERT OR REPLACE INTO `SalesClips` (`clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SalesClips value) {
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
                // clipId is bound straight as a long, with no null branch, unlike the text columns
                // around it.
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
                // The converter decides which Long is stored. When it yields null, the column gets
                // SQL NULL, and the readers turn that back into a null Long before calling toDate.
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
                // clipDuration is bound as a long with no null branch, and the readers get it back
                // with getInt.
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
                // clipOrder is the value getClips sorts on, so it decides each clip's position in
                // that array.
                stmt.bindLong(13, value.getClipOrder());
                final int _tmp_4;
                // The primitive flag is stored as 1 for true and 0 for false. The readers treat
                // any nonzero value as true.
                _tmp_4 = value.isMomentLess() ? 1 : 0;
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
                // isClipTrimmed has three states: null stays NULL, true becomes 1 and false
                // becomes 0. An unknown trim state therefore survives a round trip as distinct
                // from false.
                final Integer _tmp_5;
                if (value.isClipTrimmed() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.isClipTrimmed() ? 1 : 0;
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
                // Trim start and end are written as REAL values through bindDouble, and null
                // leaves the column NULL. For example, a start of 1.5 is stored as 1.5 and read
                // back as 1.5 by getDouble.
                if (value.getClipTrimStart() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindDouble(19, value.getClipTrimStart());
                }
                if (value.getClipTrimEnd() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindDouble(20, value.getClipTrimEnd());
                }
                // clipTrimDuration is bound as a long with no null check, unlike the trim start
                // and end just above it.
                stmt.bindLong(21, value.getClipTrimDuration());
                if (value.getClipTrimThumbnailPath() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getClipTrimThumbnailPath());
                }
            }
        };
        this.__deletionAdapterOfSalesClips = new EntityDeletionOrUpdateAdapter<SalesClips>(__db) {
            @Override
            public String createQuery() {
                // Matches on clipUniqueId only. If the object's id is null, the comparison is with
                // NULL, which is never true in SQL, so nothing is deleted.
                return "DELETE FROM `SalesClips` WHERE `clipUniqueId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SalesClips value) {
                if (value.getClipUniqueId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getClipUniqueId());
                }
            }
        };
        // The update and insert binders share positions 1 to 22. A column change must be made in
        // both createQuery strings and both bind methods to keep them aligned.
        this.__updateAdapterOfSalesClips = new EntityDeletionOrUpdateAdapter<SalesClips>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE here means that if the new values collide with another row's unique
                // key, that other row is removed so this update can proceed. The row to change is
                // chosen by the 23rd parameter. A clip whose id has no row leaves the table
                // unchanged.
                return "UPDATE OR REPLACE `SalesClips` SET `clipUniqueId` = ?,`userId` = ?,`videoUniqueId` = ?,`clipId` = ?,`clipName` = ?,`clipPath` = ?,`clipDateCreated` = ?,`clipDateModified` = ?,`clipDuration` = ?,`clipThumbnailPath` = ?,`clipThumbnailDateCreated` = ?,`clipThumbnailDateModified` = ?,`clipOrder` = ?,`isMomentLess` = ?,`namePlatePrimaryText` = ?,`namePlateSecondaryText` = ?,`isClipTrimmed` = ?,`clipTrimPath` = ?,`clipTrimStart` = ?,`clipTrimEnd` = ?,`clipTrimDuration` = ?,`clipTrimThumbnailPath` = ? WHERE `clipUniqueId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SalesClips value) {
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
                // Same date conversion as the insert binder, so an updated row stores its dates
                // exactly as an inserted one would.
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
                final int _tmp_4;
                _tmp_4 = value.isMomentLess() ? 1 : 0;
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
                if (value.isClipTrimmed() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.isClipTrimmed() ? 1 : 0;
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
                    stmt.bindDouble(19, value.getClipTrimStart());
                }
                if (value.getClipTrimEnd() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindDouble(20, value.getClipTrimEnd());
                }
                stmt.bindLong(21, value.getClipTrimDuration());
                if (value.getClipTrimThumbnailPath() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getClipTrimThumbnailPath());
                }
                // Parameter 23 feeds the WHERE clause and takes the same clipUniqueId that
                // position 1 writes, so the matched row's key is rewritten to its own value. A
                // null id matches no row, because NULL = NULL is not true in SQL.
                if (value.getClipUniqueId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getClipUniqueId());
                }
            }
        };
        this.__preparedStmtOfDeleteAllClips = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every clip of one video in a single statement, whatever their clipOrder.
                final String _query = "DELETE FROM SalesClips where videoUniqueId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertClip(SalesClips salesClips) {
        // Fails early if called on a thread inside a suspending transaction, before this method
        // opens a transaction of its own.
        __db.assertNotSuspendingTransaction();
        // Wrapping the single insert in a transaction means a throw inside the adapter leaves the
        // table as it was.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSalesClips.insert(salesClips);
            // Reached only when insert returns normally. If it throws, endTransaction runs without
            // this mark and the work is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both paths so the transaction opened above is always closed. Without it, the
            // connection would stay inside an open transaction.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteClip(SalesClips salesClips) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds only clipUniqueId, so the passed object needs just that field set to
            // hit the right row.
            __deletionAdapterOfSalesClips.handle(salesClips);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateClip(SalesClips salesClips) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If no row has this clipUniqueId, the statement affects zero rows and the transaction
            // still commits without error.
            __updateAdapterOfSalesClips.handle(salesClips);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllClips(String videoId) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. The release in the finally block below hands it
        // back so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllClips.acquire();
        int _argIndex = 1;
        // A null videoId is bound as NULL. Because videoUniqueId = NULL is never true, nothing is
        // deleted in that case.
        if (videoId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, videoId);
        }
        __db.beginTransaction();
        try {
            // All rows whose videoUniqueId matches are removed by this one execution. For example,
            // a video with three clips loses all three at once.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release comes after endTransaction in the same finally block, so the statement
            // is returned whether or not execution threw.
            __preparedStmtOfDeleteAllClips.release(_stmt);
        }
    }

    @Override
    public int findByClipPath(String clipPath) {
        // Selects every column, but the result below is read only from column 0 of the first
        // matching row.
        final String _sql = "SELECT * FROM SalesClips WHERE clipPath = ?";
        // Takes a pooled query with room for one argument. The release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null clipPath is bound as NULL, which no row can equal, so the method then returns 0.
        if (clipPath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clipPath);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // With no matching row the result is 0. With several matching rows, only the first is
            // read, as an int from column 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both normal return and
            // exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SalesClips getClip(String videoId, String clipId) {
        // Both conditions must hold. A clip with the right clipUniqueId stored under another video
        // is not returned.
        final String _sql = "SELECT * FROM SalesClips WHERE videoUniqueId = ? and clipUniqueId = ?";
        // The pooled query has room for two arguments, bound below at positions 1 and 2 in the
        // order the placeholders appear.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, videoId);
        }
        _argIndex = 2;
        if (clipId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clipId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before any row is read.
            // getColumnIndexOrThrow throws if a named column is missing from the result.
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
            final SalesClips _result;
            // Only the first row is used. When nothing matches, the method returns null rather
            // than an empty object.
            if (_cursor.moveToFirst()) {
                _result = new SalesClips();
                if (_cursor.isNull(_cursorIndexOfClipUniqueId)) {
                    _result.setClipUniqueId(null);
                } else {
                    _result.setClipUniqueId(_cursor.getString(_cursorIndexOfClipUniqueId));
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.setUserId(null);
                } else {
                    _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                }
                if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
                    _result.setVideoUniqueId(null);
                } else {
                    _result.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
                }
                final int _tmpClipId;
                _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
                _result.setClipId(_tmpClipId);
                if (_cursor.isNull(_cursorIndexOfClipName)) {
                    _result.setClipName(null);
                } else {
                    _result.setClipName(_cursor.getString(_cursorIndexOfClipName));
                }
                if (_cursor.isNull(_cursorIndexOfClipPath)) {
                    _result.setClipPath(null);
                } else {
                    _result.setClipPath(_cursor.getString(_cursorIndexOfClipPath));
                }
                // A NULL timestamp is passed to toDate as a null Long, so what the field receives
                // for a missing date is up to the converter.
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
                }
                _result.setClipDateCreated(__dateConverter.toDate(_tmp));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
                }
                _result.setClipDateModified(__dateConverter.toDate(_tmp_1));
                final int _tmpClipDuration;
                _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
                _result.setClipDuration(_tmpClipDuration);
                if (_cursor.isNull(_cursorIndexOfClipThumbnailPath)) {
                    _result.setClipThumbnailPath(null);
                } else {
                    _result.setClipThumbnailPath(_cursor.getString(_cursorIndexOfClipThumbnailPath));
                }
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
                }
                _result.setClipThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
                }
                _result.setClipThumbnailDateModified(__dateConverter.toDate(_tmp_3));
                final int _tmpClipOrder;
                _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
                _result.setClipOrder(_tmpClipOrder);
                // Any nonzero stored value reads as true: 1 and 2 both become true, and 0 becomes
                // false.
                final boolean _tmpIsMomentLess;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
                _tmpIsMomentLess = _tmp_4 != 0;
                _result.setMomentLess(_tmpIsMomentLess);
                if (_cursor.isNull(_cursorIndexOfNamePlatePrimaryText)) {
                    _result.setNamePlatePrimaryText(null);
                } else {
                    _result.setNamePlatePrimaryText(_cursor.getString(_cursorIndexOfNamePlatePrimaryText));
                }
                if (_cursor.isNull(_cursorIndexOfNamePlateSecondaryText)) {
                    _result.setNamePlateSecondaryText(null);
                } else {
                    _result.setNamePlateSecondaryText(_cursor.getString(_cursorIndexOfNamePlateSecondaryText));
                }
                // A NULL column gives a null Boolean, so a row written with an unknown trim state
                // comes back unknown. Otherwise, any nonzero value is true.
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
                _result.setClipTrimmed(_tmpIsClipTrimmed);
                if (_cursor.isNull(_cursorIndexOfClipTrimPath)) {
                    _result.setClipTrimPath(null);
                } else {
                    _result.setClipTrimPath(_cursor.getString(_cursorIndexOfClipTrimPath));
                }
                // Checked for NULL before getDouble, so a missing trim start comes back as null
                // instead of a number.
                final Double _tmpClipTrimStart;
                if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
                    _tmpClipTrimStart = null;
                } else {
                    _tmpClipTrimStart = _cursor.getDouble(_cursorIndexOfClipTrimStart);
                }
                _result.setClipTrimStart(_tmpClipTrimStart);
                final Double _tmpClipTrimEnd;
                if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
                    _tmpClipTrimEnd = null;
                } else {
                    _tmpClipTrimEnd = _cursor.getDouble(_cursorIndexOfClipTrimEnd);
                }
                _result.setClipTrimEnd(_tmpClipTrimEnd);
                final int _tmpClipTrimDuration;
                _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
                _result.setClipTrimDuration(_tmpClipTrimDuration);
                if (_cursor.isNull(_cursorIndexOfClipTrimThumbnailPath)) {
                    _result.setClipTrimThumbnailPath(null);
                } else {
                    _result.setClipTrimThumbnailPath(_cursor.getString(_cursorIndexOfClipTrimThumbnailPath));
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SalesClips[] getClips(String videoId) {
        // Rows are sorted by clipOrder ascending, so index 0 holds the lowest order. This query
        // defines no order for ties.
        final String _sql = "SELECT * FROM SalesClips WHERE videoUniqueId = ? ORDER BY clipOrder ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null videoId matches no row and yields a zero-length array.
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, videoId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up once before the loop, and every row reuses them instead of
            // searching by name again.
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
            // The array is sized from the row count up front, so no match gives a zero-length
            // array, never null. For example, three rows with clipOrder 2, 0 and 1 fill indexes 0,
            // 1 and 2 with the clips of order 0, 1 and 2.
            final SalesClips[] _result = new SalesClips[_cursor.getCount()];
            int _index = 0;
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop ends after the last row.
            while (_cursor.moveToNext()) {
                final SalesClips _item;
                _item = new SalesClips();
                if (_cursor.isNull(_cursorIndexOfClipUniqueId)) {
                    _item.setClipUniqueId(null);
                } else {
                    _item.setClipUniqueId(_cursor.getString(_cursorIndexOfClipUniqueId));
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.setUserId(null);
                } else {
                    _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                }
                if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
                    _item.setVideoUniqueId(null);
                } else {
                    _item.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
                }
                final int _tmpClipId;
                _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
                _item.setClipId(_tmpClipId);
                if (_cursor.isNull(_cursorIndexOfClipName)) {
                    _item.setClipName(null);
                } else {
                    _item.setClipName(_cursor.getString(_cursorIndexOfClipName));
                }
                if (_cursor.isNull(_cursorIndexOfClipPath)) {
                    _item.setClipPath(null);
                } else {
                    _item.setClipPath(_cursor.getString(_cursorIndexOfClipPath));
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
                }
                _item.setClipDateCreated(__dateConverter.toDate(_tmp));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
                }
                _item.setClipDateModified(__dateConverter.toDate(_tmp_1));
                final int _tmpClipDuration;
                _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
                _item.setClipDuration(_tmpClipDuration);
                if (_cursor.isNull(_cursorIndexOfClipThumbnailPath)) {
                    _item.setClipThumbnailPath(null);
                } else {
                    _item.setClipThumbnailPath(_cursor.getString(_cursorIndexOfClipThumbnailPath));
                }
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
                }
                _item.setClipThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
                }
                _item.setClipThumbnailDateModified(__dateConverter.toDate(_tmp_3));
                final int _tmpClipOrder;
                _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
                _item.setClipOrder(_tmpClipOrder);
                final boolean _tmpIsMomentLess;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
                // Same rule as getClip: any nonzero value is true.
                _tmpIsMomentLess = _tmp_4 != 0;
                _item.setMomentLess(_tmpIsMomentLess);
                if (_cursor.isNull(_cursorIndexOfNamePlatePrimaryText)) {
                    _item.setNamePlatePrimaryText(null);
                } else {
                    _item.setNamePlatePrimaryText(_cursor.getString(_cursorIndexOfNamePlatePrimaryText));
                }
                if (_cursor.isNull(_cursorIndexOfNamePlateSecondaryText)) {
                    _item.setNamePlateSecondaryText(null);
                } else {
                    _item.setNamePlateSecondaryText(_cursor.getString(_cursorIndexOfNamePlateSecondaryText));
                }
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
                    // A NULL trim flag stays null here too, keeping the three states apart for
                    // every clip in the array.
                    _tmpIsClipTrimmed = _tmp_5 != 0;
                }
                _item.setClipTrimmed(_tmpIsClipTrimmed);
                if (_cursor.isNull(_cursorIndexOfClipTrimPath)) {
                    _item.setClipTrimPath(null);
                } else {
                    _item.setClipTrimPath(_cursor.getString(_cursorIndexOfClipTrimPath));
                }
                final Double _tmpClipTrimStart;
                if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
                    _tmpClipTrimStart = null;
                } else {
                    _tmpClipTrimStart = _cursor.getDouble(_cursorIndexOfClipTrimStart);
                }
                _item.setClipTrimStart(_tmpClipTrimStart);
                final Double _tmpClipTrimEnd;
                if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
                    _tmpClipTrimEnd = null;
                } else {
                    _tmpClipTrimEnd = _cursor.getDouble(_cursorIndexOfClipTrimEnd);
                }
                _item.setClipTrimEnd(_tmpClipTrimEnd);
                final int _tmpClipTrimDuration;
                _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
                _item.setClipTrimDuration(_tmpClipTrimDuration);
                if (_cursor.isNull(_cursorIndexOfClipTrimThumbnailPath)) {
                    _item.setClipTrimThumbnailPath(null);
                } else {
                    _item.setClipTrimThumbnailPath(_cursor.getString(_cursorIndexOfClipTrimThumbnailPath));
                }
                // _index advances once per row, matching the count used to size the array, so
                // every slot is filled.
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            // Closed and released in the finally block, even if building an item throws partway
            // through the loop.
            _cursor.close();
            _statement.release();
        }
    }

    // DateConverter is created inside this class in its own field, so no converter has to be
    // supplied from outside.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
