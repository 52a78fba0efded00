/*
 * Implements MyVideosDao against a Room database for the MyVideos table, mapping each
 * MyVideosTable object to and from a 40-column row. The constructor builds two reusable pieces
 * tied to the database. One is an insertion adapter that binds every field of a MyVideosTable to
 * the placeholders of an INSERT OR REPLACE statement; the other is a shared DELETE statement.
 * insertMyVideo and deleteAllMyVideos each run their single write inside their own transaction.
 * getAllMyVideos runs a query filtered by community and rebuilds objects column by column from the
 * cursor, with booleans stored as 0 or 1 and the userContentUrls list passing through
 * ListStingConverter in both directions.
 */
package com.allafen.mystory.oneday.sales.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.ListStingConverter;
import com.allafen.mystory.oneday.sales.database.tables.MyVideosTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyVideosDao_Impl implements MyVideosDao {
  // Database that every statement, transaction and query in this class runs against; set once by
  // the constructor and never replaced.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertMyVideo call; it owns both the INSERT
  // text and the binding of all 40 columns.
  private final EntityInsertionAdapter<MyVideosTable> __insertionAdapterOfMyVideosTable;

  // Shared DELETE statement that each deleteAllMyVideos call acquires and releases, so the
  // compiled statement can be reused between calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMyVideos;

  // Converter used in both directions for userContentUrls: list to JSON text when binding an
  // insert, and text back to a list when reading rows.
  private final ListStingConverter __listStingConverter = new ListStingConverter();

  public MyVideosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The query text and bind must agree: the column list names 40 columns, there are 40
    // placeholders, and bind fills indexes 1 to 40 in the same order, so adding or moving a column
    // means changing all three together.
    this.__insertionAdapterOfMyVideosTable = new EntityInsertionAdapter<MyVideosTable>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any stored row that conflicts with the new one on
        // a primary key or unique constraint before inserting, so an object with an already stored
        // key overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `MyVideos` (`mediaUuid`,`isCommentsEnabled`,`accountUuid`,`channelTitle`,`channelUuid`,`communityUuid`,`created`,`createdByUser`,`createdEp`,`createdFirstname`,`createdLastname`,`createdUsername`,`downloadUrl`,`externalShareCode`,`externalShareUrl`,`isExternalShare`,`isMediaActive`,`isPrivate`,`lengthSec`,`masterUrl`,`modelUrl`,`modified`,`modifiedEp`,`playTimeSec`,`product`,`sizeKb`,`thumbnailUrl`,`title`,`type`,`videoCompletionDate`,`videoRequestDate`,`emailDeliver`,`emailOpen`,`videoPlayed`,`textDeliver`,`textOpened`,`comment`,`isLocal`,`isEditable`,`userContentUrls`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyVideosTable value) {
        // Each nullable reference field follows this pattern: a null getter result binds SQL NULL,
        // otherwise the value is bound with the call matching its Java type; parameter indexes
        // start at 1, so index 1 is mediaUuid, the first column named in the query.
        if (value.getMediaUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaUuid());
        }
        // isCommentsEnabled is a primitive boolean, so it can't be null and is always written as 1
        // for true or 0 for false.
        final int _tmp;
        _tmp = value.isCommentsEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getAccountUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountUuid());
        }
        if (value.getChannelTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChannelTitle());
        }
        if (value.getChannelUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChannelUuid());
        }
        if (value.getCommunityUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommunityUuid());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreated());
        }
        if (value.getCreatedByUser() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatedByUser());
        }
        // createdEp is bound with bindLong, so the column holds an integer; the getter is checked
        // for null first because unboxing a null Long would throw.
        if (value.getCreatedEp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCreatedEp());
        }
        if (value.getCreatedFirstname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedFirstname());
        }
        if (value.getCreatedLastname() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreatedLastname());
        }
        if (value.getCreatedUsername() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreatedUsername());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadUrl());
        }
        if (value.getExternalShareCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExternalShareCode());
        }
        if (value.getExternalShareUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExternalShareUrl());
        }
        // Nullable Booleans keep three states: null becomes SQL NULL, true becomes 1 and false
        // becomes 0, so isExternalShare set to false binds 0 at index 16 while an unset value
        // binds NULL there.
        final Integer _tmp_1;
        if (value.isExternalShare() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isExternalShare() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isMediaActive() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isMediaActive() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isPrivate() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isPrivate() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_3);
        }
        // lengthSec is bound as a double, so a fractional value such as 12.5 keeps its fraction in
        // the column.
        if (value.getLengthSec() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getLengthSec());
        }
        if (value.getMasterUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMasterUrl());
        }
        if (value.getModelUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getModelUrl());
        }
        if (value.getModified() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getModified());
        }
        if (value.getModifiedEp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getModifiedEp());
        }
        // playTimeSec is bound as text, not as a number, and getAllMyVideos reads it back with
        // getString.
        if (value.getPlayTimeSec() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPlayTimeSec());
        }
        if (value.getProduct() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getProduct());
        }
        if (value.getSizeKb() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getSizeKb());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getThumbnailUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getType());
        }
        if (value.getVideoCompletionDate() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getVideoCompletionDate());
        }
        // videoRequestDate is bound as a long, unlike videoCompletionDate just above, which is
        // bound as text; the reading code mirrors both types.
        if (value.getVideoRequestDate() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getVideoRequestDate());
        }
        // The next six fields, indexes 32 to 37, are bound through bindLong; each getter is
        // checked for null first so a missing value becomes SQL NULL instead of an unboxing
        // exception.
        if (value.getEmailDeliver() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getEmailDeliver());
        }
        if (value.getEmailOpen() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getEmailOpen());
        }
        if (value.getVideoPlayed() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getVideoPlayed());
        }
        if (value.getTextDeliver() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getTextDeliver());
        }
        if (value.getTextOpened() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getTextOpened());
        }
        if (value.getComment() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getComment());
        }
        // isLocal is a primitive boolean, so unlike isEditable below it never binds NULL.
        final int _tmp_4;
        _tmp_4 = value.isLocal() ? 1 : 0;
        stmt.bindLong(38, _tmp_4);
        final Integer _tmp_5;
        if (value.isEditable() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isEditable() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, _tmp_5);
        }
        // The converter turns the list into one JSON string; a null result binds NULL, otherwise
        // the string goes to the last index, 40.
        final String _tmp_6;
        _tmp_6 = __listStingConverter.listToJsonString(value.getUserContentUrls());
        if (_tmp_6 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_6);
        }
      }
    };
    // The delete text has no parameters, so the one SharedSQLiteStatement can be handed out
    // repeatedly without rebinding anything.
    this.__preparedStmtOfDeleteAllMyVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MyVideos";
        return _query;
      }
    };
  }

  @Override
  public void insertMyVideo(final MyVideosTable myVideosTable) {
    // Fails fast if called inside a coroutine-based Room transaction, where this blocking call
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside a transaction so it commits as a unit; if insert throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyVideosTable.insert(myVideosTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllMyVideos() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only in the finally
    // block after endTransaction, so it returns to the shared statement even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMyVideos.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of MyVideos regardless of community; the affected-row count returned
      // here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMyVideos.release(_stmt);
    }
  }

  @Override
  public List<MyVideosTable> getAllMyVideos(final String community_uuid) {
    // Keeps only rows whose communityUuid exactly equals the argument and sorts them by mediaUuid
    // ascending, so repeated calls on unchanged data return the same order.
    final String _sql = "select * from MyVideos where communityUuid= ? ORDER BY mediaUuid ASC ";
    // Takes a pooled query object sized for one bind argument, matching the single placeholder in
    // the SQL; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null community binds NULL, and because communityUuid = NULL is never true in SQL, that
    // call returns an empty list rather than the rows whose communityUuid is null.
    if (community_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, community_uuid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal; the cursor
    // stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and each lookup throws if the
      // column is missing from the result, so a schema change without matching code fails here
      // instead of reading the wrong column.
      final int _cursorIndexOfMediaUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUuid");
      final int _cursorIndexOfisCommentsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentsEnabled");
      final int _cursorIndexOfAccountUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "accountUuid");
      final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTitle");
      final int _cursorIndexOfChannelUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "channelUuid");
      final int _cursorIndexOfCommunityUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "communityUuid");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfCreatedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByUser");
      final int _cursorIndexOfCreatedEp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdEp");
      final int _cursorIndexOfCreatedFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "createdFirstname");
      final int _cursorIndexOfCreatedLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "createdLastname");
      final int _cursorIndexOfCreatedUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUsername");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfExternalShareCode = CursorUtil.getColumnIndexOrThrow(_cursor, "externalShareCode");
      final int _cursorIndexOfExternalShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "externalShareUrl");
      final int _cursorIndexOfisExternalShare = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalShare");
      final int _cursorIndexOfisMediaActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaActive");
      final int _cursorIndexOfisPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
      final int _cursorIndexOfLengthSec = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSec");
      final int _cursorIndexOfMasterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "masterUrl");
      final int _cursorIndexOfModelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "modelUrl");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfModifiedEp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedEp");
      final int _cursorIndexOfPlayTimeSec = CursorUtil.getColumnIndexOrThrow(_cursor, "playTimeSec");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeKb");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideoCompletionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCompletionDate");
      final int _cursorIndexOfVideoRequestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRequestDate");
      final int _cursorIndexOfEmailDeliver = CursorUtil.getColumnIndexOrThrow(_cursor, "emailDeliver");
      final int _cursorIndexOfEmailOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "emailOpen");
      final int _cursorIndexOfVideoPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPlayed");
      final int _cursorIndexOfTextDeliver = CursorUtil.getColumnIndexOrThrow(_cursor, "textDeliver");
      final int _cursorIndexOfTextOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "textOpened");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
      final int _cursorIndexOfUserContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "userContentUrls");
      // Sized from the cursor's row count so the list does not grow while rows are added; zero
      // matching rows gives an empty list, not null.
      final List<MyVideosTable> _result = new ArrayList<MyVideosTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyVideosTable _item;
        // Each nullable column is checked with isNull first, because getString, getLong or
        // getDouble can't express SQL NULL; in that case the field gets Java null.
        final String _tmpMediaUuid;
        if (_cursor.isNull(_cursorIndexOfMediaUuid)) {
          _tmpMediaUuid = null;
        } else {
          _tmpMediaUuid = _cursor.getString(_cursorIndexOfMediaUuid);
        }
        final boolean _tmpIsCommentsEnabled;
        // Any nonzero stored value reads as true, so a stored 1 or 2 both give true and 0 gives
        // false.
        _tmpIsCommentsEnabled = _cursor.getInt(_cursorIndexOfisCommentsEnabled) != 0;
        final String _tmpAccountUuid;
        if (_cursor.isNull(_cursorIndexOfAccountUuid)) {
          _tmpAccountUuid = null;
        } else {
          _tmpAccountUuid = _cursor.getString(_cursorIndexOfAccountUuid);
        }
        final String _tmpChannelTitle;
        if (_cursor.isNull(_cursorIndexOfChannelTitle)) {
          _tmpChannelTitle = null;
        } else {
          _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
        }
        final String _tmpChannelUuid;
        if (_cursor.isNull(_cursorIndexOfChannelUuid)) {
          _tmpChannelUuid = null;
        } else {
          _tmpChannelUuid = _cursor.getString(_cursorIndexOfChannelUuid);
        }
        final String _tmpCommunityUuid;
        if (_cursor.isNull(_cursorIndexOfCommunityUuid)) {
          _tmpCommunityUuid = null;
        } else {
          _tmpCommunityUuid = _cursor.getString(_cursorIndexOfCommunityUuid);
        }
        final String _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        }
        final String _tmpCreatedByUser;
        if (_cursor.isNull(_cursorIndexOfCreatedByUser)) {
          _tmpCreatedByUser = null;
        } else {
          _tmpCreatedByUser = _cursor.getString(_cursorIndexOfCreatedByUser);
        }
        final Long _tmpCreatedEp;
        if (_cursor.isNull(_cursorIndexOfCreatedEp)) {
          _tmpCreatedEp = null;
        } else {
          _tmpCreatedEp = _cursor.getLong(_cursorIndexOfCreatedEp);
        }
        final String _tmpCreatedFirstname;
        if (_cursor.isNull(_cursorIndexOfCreatedFirstname)) {
          _tmpCreatedFirstname = null;
        } else {
          _tmpCreatedFirstname = _cursor.getString(_cursorIndexOfCreatedFirstname);
        }
        final String _tmpCreatedLastname;
        if (_cursor.isNull(_cursorIndexOfCreatedLastname)) {
          _tmpCreatedLastname = null;
        } else {
          _tmpCreatedLastname = _cursor.getString(_cursorIndexOfCreatedLastname);
        }
        final String _tmpCreatedUsername;
        if (_cursor.isNull(_cursorIndexOfCreatedUsername)) {
          _tmpCreatedUsername = null;
        } else {
          _tmpCreatedUsername = _cursor.getString(_cursorIndexOfCreatedUsername);
        }
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final String _tmpExternalShareCode;
        if (_cursor.isNull(_cursorIndexOfExternalShareCode)) {
          _tmpExternalShareCode = null;
        } else {
          _tmpExternalShareCode = _cursor.getString(_cursorIndexOfExternalShareCode);
        }
        final String _tmpExternalShareUrl;
        if (_cursor.isNull(_cursorIndexOfExternalShareUrl)) {
          _tmpExternalShareUrl = null;
        } else {
          _tmpExternalShareUrl = _cursor.getString(_cursorIndexOfExternalShareUrl);
        }
        // Nullable Booleans are read in two steps: first into an Integer that stays null for SQL
        // NULL, then into a Boolean that is null, true for nonzero or false for 0. This mirrors
        // how bind stored them.
        final Boolean _tmpIsExternalShare;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfisExternalShare)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfisExternalShare);
        }
        if (_tmp == null) {
          _tmpIsExternalShare = null;
        } else {
          _tmpIsExternalShare = _tmp != 0;
        }
        final Boolean _tmpIsMediaActive;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfisMediaActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfisMediaActive);
        }
        if (_tmp_1 == null) {
          _tmpIsMediaActive = null;
        } else {
          _tmpIsMediaActive = _tmp_1 != 0;
        }
        final Boolean _tmpIsPrivate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfisPrivate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfisPrivate);
        }
        if (_tmp_2 == null) {
          _tmpIsPrivate = null;
        } else {
          _tmpIsPrivate = _tmp_2 != 0;
        }
        // lengthSec, and sizeKb below, are read as doubles, matching the bindDouble calls in the
        // insertion adapter.
        final Double _tmpLengthSec;
        if (_cursor.isNull(_cursorIndexOfLengthSec)) {
          _tmpLengthSec = null;
        } else {
          _tmpLengthSec = _cursor.getDouble(_cursorIndexOfLengthSec);
        }
        final String _tmpMasterUrl;
        if (_cursor.isNull(_cursorIndexOfMasterUrl)) {
          _tmpMasterUrl = null;
        } else {
          _tmpMasterUrl = _cursor.getString(_cursorIndexOfMasterUrl);
        }
        final String _tmpModelUrl;
        if (_cursor.isNull(_cursorIndexOfModelUrl)) {
          _tmpModelUrl = null;
        } else {
          _tmpModelUrl = _cursor.getString(_cursorIndexOfModelUrl);
        }
        final String _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmpModified = null;
        } else {
          _tmpModified = _cursor.getString(_cursorIndexOfModified);
        }
        final Long _tmpModifiedEp;
        if (_cursor.isNull(_cursorIndexOfModifiedEp)) {
          _tmpModifiedEp = null;
        } else {
          _tmpModifiedEp = _cursor.getLong(_cursorIndexOfModifiedEp);
        }
        // Read as a string because the insertion adapter wrote this column with bindString.
        final String _tmpPlayTimeSec;
        if (_cursor.isNull(_cursorIndexOfPlayTimeSec)) {
          _tmpPlayTimeSec = null;
        } else {
          _tmpPlayTimeSec = _cursor.getString(_cursorIndexOfPlayTimeSec);
        }
        final String _tmpProduct;
        if (_cursor.isNull(_cursorIndexOfProduct)) {
          _tmpProduct = null;
        } else {
          _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        }
        final Double _tmpSizeKb;
        if (_cursor.isNull(_cursorIndexOfSizeKb)) {
          _tmpSizeKb = null;
        } else {
          _tmpSizeKb = _cursor.getDouble(_cursorIndexOfSizeKb);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpVideoCompletionDate;
        if (_cursor.isNull(_cursorIndexOfVideoCompletionDate)) {
          _tmpVideoCompletionDate = null;
        } else {
          _tmpVideoCompletionDate = _cursor.getString(_cursorIndexOfVideoCompletionDate);
        }
        final Long _tmpVideoRequestDate;
        if (_cursor.isNull(_cursorIndexOfVideoRequestDate)) {
          _tmpVideoRequestDate = null;
        } else {
          _tmpVideoRequestDate = _cursor.getLong(_cursorIndexOfVideoRequestDate);
        }
        // These six values are read as Integer, staying null when the column is NULL, matching the
        // null-checked bindLong writes.
        final Integer _tmpEmailDeliver;
        if (_cursor.isNull(_cursorIndexOfEmailDeliver)) {
          _tmpEmailDeliver = null;
        } else {
          _tmpEmailDeliver = _cursor.getInt(_cursorIndexOfEmailDeliver);
        }
        final Integer _tmpEmailOpen;
        if (_cursor.isNull(_cursorIndexOfEmailOpen)) {
          _tmpEmailOpen = null;
        } else {
          _tmpEmailOpen = _cursor.getInt(_cursorIndexOfEmailOpen);
        }
        final Integer _tmpVideoPlayed;
        if (_cursor.isNull(_cursorIndexOfVideoPlayed)) {
          _tmpVideoPlayed = null;
        } else {
          _tmpVideoPlayed = _cursor.getInt(_cursorIndexOfVideoPlayed);
        }
        final Integer _tmpTextDeliver;
        if (_cursor.isNull(_cursorIndexOfTextDeliver)) {
          _tmpTextDeliver = null;
        } else {
          _tmpTextDeliver = _cursor.getInt(_cursorIndexOfTextDeliver);
        }
        final Integer _tmpTextOpened;
        if (_cursor.isNull(_cursorIndexOfTextOpened)) {
          _tmpTextOpened = null;
        } else {
          _tmpTextOpened = _cursor.getInt(_cursorIndexOfTextOpened);
        }
        final Integer _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getInt(_cursorIndexOfComment);
        }
        // isLocal reads back as a primitive boolean, so a stored 0 gives false and any other
        // number gives true.
        final boolean _tmpIsLocal;
        _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
        final Boolean _tmpIsEditable;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsEditable)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsEditable);
        }
        if (_tmp_3 == null) {
          _tmpIsEditable = null;
        } else {
          _tmpIsEditable = _tmp_3 != 0;
        }
        // The raw JSON text, or null for a NULL column, goes to the converter, which alone decides
        // what list to return for it.
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserContentUrls)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUserContentUrls);
        }
        final List<String> _tmpUserContentUrls;
        _tmpUserContentUrls = __listStingConverter.jsonStringToList(_tmp_4);
        // Arguments are passed by position in column order, so the constructor's parameter order
        // must match exactly; swapping two String or two Boolean arguments would still compile and
        // silently put data in the wrong fields.
        _item = new MyVideosTable(_tmpMediaUuid,_tmpIsCommentsEnabled,_tmpAccountUuid,_tmpChannelTitle,_tmpChannelUuid,_tmpCommunityUuid,_tmpCreated,_tmpCreatedByUser,_tmpCreatedEp,_tmpCreatedFirstname,_tmpCreatedLastname,_tmpCreatedUsername,_tmpDownloadUrl,_tmpExternalShareCode,_tmpExternalShareUrl,_tmpIsExternalShare,_tmpIsMediaActive,_tmpIsPrivate,_tmpLengthSec,_tmpMasterUrl,_tmpModelUrl,_tmpModified,_tmpModifiedEp,_tmpPlayTimeSec,_tmpProduct,_tmpSizeKb,_tmpThumbnailUrl,_tmpTitle,_tmpType,_tmpVideoCompletionDate,_tmpVideoRequestDate,_tmpEmailDeliver,_tmpEmailOpen,_tmpVideoPlayed,_tmpTextDeliver,_tmpTextOpened,_tmpComment,_tmpIsLocal,_tmpIsEditable,_tmpUserContentUrls);
        _result.add(_item);
      }
      // The finally block still runs after this return, closing the cursor and releasing the query
      // object in every case, including when a row conversion throws.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the shared immutable empty list from Collections, so a caller that tries to add to it
  // gets an exception.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
