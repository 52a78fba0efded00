/*
 * Stores community records in a SQLite table through Room and reads them back. The constructor
 * builds two reusable statement holders tied to the database: an insertion adapter that writes 23
 * columns of a CommunityTable with INSERT OR REPLACE, and a shared DELETE statement.
 * insertCommunity and deleteAllCommunity each wrap their write in a transaction that is marked
 * successful only when the write returns normally. getAllCommunity runs a sorted query, maps each
 * cursor row back into a CommunityTable, and closes the cursor and releases the query in a finally
 * block. Null fields become SQL NULL and come back as null, and the Boolean flag is stored as 1 or
 * 0.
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

import com.allafen.mystory.oneday.sales.database.tables.CommunityTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Both statement objects are created once in the constructor and kept in fields, so each call
 * reuses the same SQL setup instead of building it again.
 */
public final class CommunityDao_Impl implements CommunityDao {
  /**
   * Database that every method runs against; transactions are begun and ended through it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binding logic; only insertCommunity uses it.
   */
  private final EntityInsertionAdapter<CommunityTable> __insertionAdapterOfCommunityTable;

  /**
   * DELETE statement shared across calls; each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCommunity;

  public CommunityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommunityTable = new EntityInsertionAdapter<CommunityTable>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes on a key replace the existing row instead of
        // failing; which column is the key is set on the entity, not here. Placeholders are
        // numbered 1 to 23 in the order of this column list, and bind must use exactly that
        // numbering.
        return "INSERT OR REPLACE INTO `CommunityTable` (`communityUuid`,`createdByUser`,`isAccountActive`,`communityName`,`modified`,`mediaImageCount`,`product`,`createdEp`,`modifiedEp`,`uploadPath`,`userAdminCount`,`mediaVideoMemoirCount`,`channelCount`,`mediaCount`,`mediaVideoCount`,`created`,`accountUuid`,`logoUrl`,`logoWatermarkUrl`,`accountName`,`crmCompanyId`,`crmCommunityId`,`crmVendor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunityTable value) {
        if (value.getCommunityUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCommunityUuid());
        }
        if (value.getCreatedByUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedByUser());
        }
        // SQLite has no boolean type, so the flag is turned into an integer first: true binds 1,
        // false binds 0, and null stays null and binds NULL at index 3.
        final Integer _tmp;
        if (value.isAccountActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.isAccountActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getCommunityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommunityName());
        }
        if (value.getModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModified());
        }
        // Integer counts are bound with bindLong; widening int to long loses nothing.
        if (value.getMediaImageCount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMediaImageCount());
        }
        if (value.getProduct() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProduct());
        }
        // createdEp and modifiedEp are Long values and are bound unchanged as 64-bit integers.
        if (value.getCreatedEp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreatedEp());
        }
        if (value.getModifiedEp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getModifiedEp());
        }
        if (value.getUploadPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUploadPath());
        }
        if (value.getUserAdminCount() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUserAdminCount());
        }
        if (value.getMediaVideoMemoirCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMediaVideoMemoirCount());
        }
        if (value.getChannelCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getChannelCount());
        }
        if (value.getMediaCount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMediaCount());
        }
        if (value.getMediaVideoCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMediaVideoCount());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreated());
        }
        if (value.getAccountUuid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAccountUuid());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLogoUrl());
        }
        if (value.getLogoWatermarkUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLogoWatermarkUrl());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAccountName());
        }
        if (value.getCrmCompanyId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCrmCompanyId());
        }
        if (value.getCrmCommunityId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCrmCommunityId());
        }
        // The last placeholder, 23, must stay paired with crmVendor. Adding a column means
        // changing the query text, this binding and the reading code in getAllCommunity together,
        // or values land in the wrong columns.
        if (value.getCrmVendor() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCrmVendor());
        }
      }
    };
    // The DELETE has no WHERE clause, so it removes every row in the table.
    this.__preparedStmtOfDeleteAllCommunity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CommunityTable";
        return _query;
      }
    };
  }

  @Override
  public void insertCommunity(final CommunityTable communityTable) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returns normally. endTransaction in
    // finally then commits, or rolls back when an exception skipped the success mark.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommunityTable.insert(communityTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCommunity() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released in finally after
    // endTransaction, so it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCommunity.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded; an empty table deletes zero rows and
      // still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCommunity.release(_stmt);
    }
  }

  @Override
  public List<CommunityTable> getAllCommunity() {
    // Rows are sorted by communityUuid as text in ascending order. SQLite orders NULL before any
    // value, so rows with a null uuid come first.
    final String _sql = "select * from CommunityTable ORDER BY communityUuid ASC ";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null argument means the query runs with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so select * works whatever the
      // physical column order. getColumnIndexOrThrow throws if any of these 23 columns is missing,
      // so a table without one of them fails before any row is read.
      final int _cursorIndexOfCommunityUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "communityUuid");
      final int _cursorIndexOfCreatedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByUser");
      final int _cursorIndexOfIsAccountActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountActive");
      final int _cursorIndexOfCommunityName = CursorUtil.getColumnIndexOrThrow(_cursor, "communityName");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfMediaImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaImageCount");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfCreatedEp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdEp");
      final int _cursorIndexOfModifiedEp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedEp");
      final int _cursorIndexOfUploadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPath");
      final int _cursorIndexOfUserAdminCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userAdminCount");
      final int _cursorIndexOfMediaVideoMemoirCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaVideoMemoirCount");
      final int _cursorIndexOfChannelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCount");
      final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
      final int _cursorIndexOfMediaVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaVideoCount");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfAccountUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "accountUuid");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfLogoWatermarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoWatermarkUrl");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfCrmCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "crmCompanyId");
      final int _cursorIndexOfCrmCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "crmCommunityId");
      final int _cursorIndexOfCrmVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "crmVendor");
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<CommunityTable> _result = new ArrayList<CommunityTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommunityTable _item;
        final String _tmpCommunityUuid;
        // Each column is checked with isNull before it is read. For the numeric columns this keeps
        // NULL apart from 0, which getInt or getLong would otherwise return for a NULL cell.
        if (_cursor.isNull(_cursorIndexOfCommunityUuid)) {
          _tmpCommunityUuid = null;
        } else {
          _tmpCommunityUuid = _cursor.getString(_cursorIndexOfCommunityUuid);
        }
        final String _tmpCreatedByUser;
        if (_cursor.isNull(_cursorIndexOfCreatedByUser)) {
          _tmpCreatedByUser = null;
        } else {
          _tmpCreatedByUser = _cursor.getString(_cursorIndexOfCreatedByUser);
        }
        // Decoding mirrors the encoding in bind: stored 1 reads as true and 0 as false. Any other
        // nonzero value, such as 2, also reads as true, and NULL stays null.
        final Boolean _tmpIsAccountActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsAccountActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsAccountActive);
        }
        if (_tmp == null) {
          _tmpIsAccountActive = null;
        } else {
          _tmpIsAccountActive = _tmp != 0;
        }
        final String _tmpCommunityName;
        if (_cursor.isNull(_cursorIndexOfCommunityName)) {
          _tmpCommunityName = null;
        } else {
          _tmpCommunityName = _cursor.getString(_cursorIndexOfCommunityName);
        }
        final String _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmpModified = null;
        } else {
          _tmpModified = _cursor.getString(_cursorIndexOfModified);
        }
        // Count columns are read with getInt into Integer, matching the bindLong used on insert.
        final Integer _tmpMediaImageCount;
        if (_cursor.isNull(_cursorIndexOfMediaImageCount)) {
          _tmpMediaImageCount = null;
        } else {
          _tmpMediaImageCount = _cursor.getInt(_cursorIndexOfMediaImageCount);
        }
        final String _tmpProduct;
        if (_cursor.isNull(_cursorIndexOfProduct)) {
          _tmpProduct = null;
        } else {
          _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        }
        // Epoch-style Long columns are read with getLong, so a 64-bit value comes back whole.
        final Long _tmpCreatedEp;
        if (_cursor.isNull(_cursorIndexOfCreatedEp)) {
          _tmpCreatedEp = null;
        } else {
          _tmpCreatedEp = _cursor.getLong(_cursorIndexOfCreatedEp);
        }
        final Long _tmpModifiedEp;
        if (_cursor.isNull(_cursorIndexOfModifiedEp)) {
          _tmpModifiedEp = null;
        } else {
          _tmpModifiedEp = _cursor.getLong(_cursorIndexOfModifiedEp);
        }
        final String _tmpUploadPath;
        if (_cursor.isNull(_cursorIndexOfUploadPath)) {
          _tmpUploadPath = null;
        } else {
          _tmpUploadPath = _cursor.getString(_cursorIndexOfUploadPath);
        }
        final Integer _tmpUserAdminCount;
        if (_cursor.isNull(_cursorIndexOfUserAdminCount)) {
          _tmpUserAdminCount = null;
        } else {
          _tmpUserAdminCount = _cursor.getInt(_cursorIndexOfUserAdminCount);
        }
        final Integer _tmpMediaVideoMemoirCount;
        if (_cursor.isNull(_cursorIndexOfMediaVideoMemoirCount)) {
          _tmpMediaVideoMemoirCount = null;
        } else {
          _tmpMediaVideoMemoirCount = _cursor.getInt(_cursorIndexOfMediaVideoMemoirCount);
        }
        final Integer _tmpChannelCount;
        if (_cursor.isNull(_cursorIndexOfChannelCount)) {
          _tmpChannelCount = null;
        } else {
          _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount);
        }
        final Integer _tmpMediaCount;
        if (_cursor.isNull(_cursorIndexOfMediaCount)) {
          _tmpMediaCount = null;
        } else {
          _tmpMediaCount = _cursor.getInt(_cursorIndexOfMediaCount);
        }
        final Integer _tmpMediaVideoCount;
        if (_cursor.isNull(_cursorIndexOfMediaVideoCount)) {
          _tmpMediaVideoCount = null;
        } else {
          _tmpMediaVideoCount = _cursor.getInt(_cursorIndexOfMediaVideoCount);
        }
        final String _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        }
        final String _tmpAccountUuid;
        if (_cursor.isNull(_cursorIndexOfAccountUuid)) {
          _tmpAccountUuid = null;
        } else {
          _tmpAccountUuid = _cursor.getString(_cursorIndexOfAccountUuid);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final String _tmpLogoWatermarkUrl;
        if (_cursor.isNull(_cursorIndexOfLogoWatermarkUrl)) {
          _tmpLogoWatermarkUrl = null;
        } else {
          _tmpLogoWatermarkUrl = _cursor.getString(_cursorIndexOfLogoWatermarkUrl);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpCrmCompanyId;
        if (_cursor.isNull(_cursorIndexOfCrmCompanyId)) {
          _tmpCrmCompanyId = null;
        } else {
          _tmpCrmCompanyId = _cursor.getString(_cursorIndexOfCrmCompanyId);
        }
        final String _tmpCrmCommunityId;
        if (_cursor.isNull(_cursorIndexOfCrmCommunityId)) {
          _tmpCrmCommunityId = null;
        } else {
          _tmpCrmCommunityId = _cursor.getString(_cursorIndexOfCrmCommunityId);
        }
        final String _tmpCrmVendor;
        if (_cursor.isNull(_cursorIndexOfCrmVendor)) {
          _tmpCrmVendor = null;
        } else {
          _tmpCrmVendor = _cursor.getString(_cursorIndexOfCrmVendor);
        }
        // Arguments are positional and must match the parameter order of the CommunityTable
        // constructor. Swapping two arguments of the same type, such as two Strings, still
        // compiles but silently mixes up the fields.
        _item = new CommunityTable(_tmpCommunityUuid,_tmpCreatedByUser,_tmpIsAccountActive,_tmpCommunityName,_tmpModified,_tmpMediaImageCount,_tmpProduct,_tmpCreatedEp,_tmpModifiedEp,_tmpUploadPath,_tmpUserAdminCount,_tmpMediaVideoMemoirCount,_tmpChannelCount,_tmpMediaCount,_tmpMediaVideoCount,_tmpCreated,_tmpAccountUuid,_tmpLogoUrl,_tmpLogoWatermarkUrl,_tmpAccountName,_tmpCrmCompanyId,_tmpCrmCommunityId,_tmpCrmVendor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this DAO needs no type converters; the only non-native type, the
   * Boolean flag, is converted inline in bind and in getAllCommunity.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
