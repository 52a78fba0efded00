/*
 * Implements SalesUserDao on a RoomDatabase by binding each SalesUser field to a numbered SQL
 * parameter. The constructor builds two reusable statement adapters, one for INSERT OR REPLACE and
 * one for UPDATE OR REPLACE. insertUser and updateUser each run their adapter inside a transaction
 * that commits only when the statement completes without throwing. getAllUser runs a plain SELECT,
 * finds each column by name and builds one new SalesUser per row, closing the cursor and releasing
 * the pooled query in every case. String columns are bound and read with explicit null checks;
 * modifiedEp is a primitive long.
 */
package com.allafen.mystory.oneday.sales.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.sales.database.tables.SalesUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SalesUserDao_Impl implements SalesUserDao {
  // The database whose transactions and statements all three DAO methods use.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertUser call.
  private final EntityInsertionAdapter<SalesUser> __insertionAdapterOfSalesUser;

  // Built once in the constructor and reused by every updateUser call.
  private final EntityDeletionOrUpdateAdapter<SalesUser> __updateAdapterOfSalesUser;

  // Only stores the database and builds the two adapters that insertUser and updateUser depend on.
  public SalesUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSalesUser = new EntityInsertionAdapter<SalesUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a stored row with the same userId. The order of the 11 column names
        // fixes the parameter numbers used in bind below.
        return "INSERT OR REPLACE INTO `SalesUser` (`userId`,`userName`,`userDob`,`userFirstName`,`userLastName`,`userEmailAddress`,`userPhone`,`modifiedEp`,`uploadPath`,`logoUrl`,`role`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesUser value) {
        // Each nullable field is bound as SQL NULL instead of going through bindString, because
        // bindString does not take a null value.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserDob() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserDob());
        }
        if (value.getUserFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserFirstName());
        }
        if (value.getUserLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserLastName());
        }
        if (value.getUserEmailAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserEmailAddress());
        }
        if (value.getUserPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserPhone());
        }
        // modifiedEp is a primitive long, so it has no null branch; a user whose value was never
        // set is stored as 0.
        stmt.bindLong(8, value.getModifiedEp());
        if (value.getUploadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUploadPath());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLogoUrl());
        }
        if (value.getRole() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRole());
        }
      }
    };
    // Update sets all 11 columns of the row keyed by the object's userId.
    this.__updateAdapterOfSalesUser = new EntityDeletionOrUpdateAdapter<SalesUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a unique-key conflict overwrite the other row instead of failing the
        // statement. Parameter 1 writes userId back with the same value the WHERE clause matches
        // on, so the key itself never changes through this update.
        return "UPDATE OR REPLACE `SalesUser` SET `userId` = ?,`userName` = ?,`userDob` = ?,`userFirstName` = ?,`userLastName` = ?,`userEmailAddress` = ?,`userPhone` = ?,`modifiedEp` = ?,`uploadPath` = ?,`logoUrl` = ?,`role` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesUser value) {
        // Parameters 1 to 11 follow the SET list, in the same column order the insert adapter
        // uses.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserDob() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserDob());
        }
        if (value.getUserFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserFirstName());
        }
        if (value.getUserLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserLastName());
        }
        if (value.getUserEmailAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserEmailAddress());
        }
        if (value.getUserPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserPhone());
        }
        stmt.bindLong(8, value.getModifiedEp());
        if (value.getUploadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUploadPath());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLogoUrl());
        }
        if (value.getRole() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRole());
        }
        // Parameter 12 feeds the WHERE clause and takes the same userId as parameter 1.
        if (value.getUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserId());
        }
      }
    };
  }

  @Override
  public void insertUser(final SalesUser user) {
    // Throws when this blocking method is called from inside a suspending transaction, before any
    // statement runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back, so no half-written row stays.
    try {
      __insertionAdapterOfSalesUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final SalesUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // Same commit-or-roll-back pattern as insertUser.
    try {
      // handle binds and runs the update for this one object; when no stored row has its userId,
      // nothing changes and no error is raised.
      __updateAdapterOfSalesUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SalesUser> getAllUser() {
    final String _sql = "SELECT * FROM SalesUser";
    // The query takes zero bind arguments; it comes from a shared pool and must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the table's column order does not
      // matter; a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserDob = CursorUtil.getColumnIndexOrThrow(_cursor, "userDob");
      final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "userFirstName");
      final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "userLastName");
      final int _cursorIndexOfUserEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmailAddress");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "userPhone");
      final int _cursorIndexOfModifiedEp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedEp");
      final int _cursorIndexOfUploadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPath");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<SalesUser> _result = new ArrayList<SalesUser>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last, so every row is
      // turned into exactly one new SalesUser, with NULL cells becoming null fields.
      while(_cursor.moveToNext()) {
        final SalesUser _item;
        _item = new SalesUser();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserDob;
        if (_cursor.isNull(_cursorIndexOfUserDob)) {
          _tmpUserDob = null;
        } else {
          _tmpUserDob = _cursor.getString(_cursorIndexOfUserDob);
        }
        _item.setUserDob(_tmpUserDob);
        final String _tmpUserFirstName;
        if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
          _tmpUserFirstName = null;
        } else {
          _tmpUserFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
        }
        _item.setUserFirstName(_tmpUserFirstName);
        final String _tmpUserLastName;
        if (_cursor.isNull(_cursorIndexOfUserLastName)) {
          _tmpUserLastName = null;
        } else {
          _tmpUserLastName = _cursor.getString(_cursorIndexOfUserLastName);
        }
        _item.setUserLastName(_tmpUserLastName);
        final String _tmpUserEmailAddress;
        if (_cursor.isNull(_cursorIndexOfUserEmailAddress)) {
          _tmpUserEmailAddress = null;
        } else {
          _tmpUserEmailAddress = _cursor.getString(_cursorIndexOfUserEmailAddress);
        }
        _item.setUserEmailAddress(_tmpUserEmailAddress);
        final String _tmpUserPhone;
        if (_cursor.isNull(_cursorIndexOfUserPhone)) {
          _tmpUserPhone = null;
        } else {
          _tmpUserPhone = _cursor.getString(_cursorIndexOfUserPhone);
        }
        _item.setUserPhone(_tmpUserPhone);
        final long _tmpModifiedEp;
        // Read without a null check because the field is a primitive long.
        _tmpModifiedEp = _cursor.getLong(_cursorIndexOfModifiedEp);
        _item.setModifiedEp(_tmpModifiedEp);
        final String _tmpUploadPath;
        if (_cursor.isNull(_cursorIndexOfUploadPath)) {
          _tmpUploadPath = null;
        } else {
          _tmpUploadPath = _cursor.getString(_cursorIndexOfUploadPath);
        }
        _item.setUploadPath(_tmpUploadPath);
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is a String or a long and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
