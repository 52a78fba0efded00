/*
 * Implements MarketingRecipientsDao on a RoomDatabase with explicit SQL and cursor mapping. The
 * constructor creates three statement adapters, for insert, delete and update, whose bind methods
 * copy a MarketingRecipients object's fields into numbered statement parameters. Each write method
 * runs one adapter inside its own transaction, committed only when the adapter call returns. The
 * two read methods bind their arguments into a pooled RoomSQLiteQuery, run it, and copy each row's
 * six columns into a new MarketingRecipients through its setters, closing the cursor and returning
 * the query to the pool in a finally block.
 */
package com.allafen.mystory.oneday.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.tables.MarketingRecipients;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Suppresses unchecked and deprecation warnings for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MarketingRecipientsDao_Impl implements MarketingRecipientsDao {
  // The database that every statement and query of this class runs on and opens its transactions
  // on.
  private final RoomDatabase __db;

  // Holds one reusable INSERT statement; each insert call fills its parameters through bind and
  // runs it.
  private final EntityInsertionAdapter<MarketingRecipients> __insertionAdapterOfMarketingRecipients;

  // Holds the DELETE statement used by deleteMarketingRecipients.
  private final EntityDeletionOrUpdateAdapter<MarketingRecipients> __deletionAdapterOfMarketingRecipients;

  // Holds the UPDATE statement used by updateMarketingRecipients.
  private final EntityDeletionOrUpdateAdapter<MarketingRecipients> __updateAdapterOfMarketingRecipients;

  // The constructor only stores the database and creates the adapters; no SQL runs until a DAO
  // method is called.
  public MarketingRecipientsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarketingRecipients = new EntityInsertionAdapter<MarketingRecipients>(__db) {
      @Override
      public String createQuery() {
        // The order of the 6 column names fixes the parameter numbers used in bind below.
        return "INSERT OR REPLACE INTO `MarketingRecipients` (`marketingRecipientsUniqueId`,`videoUniqueId`,`recipientId`,`recipientUserId`,`email`,`phoneNumber`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingRecipients value) {
        // bindString is never handed null: a null field binds SQL NULL in its place, so nullable
        // strings round-trip as NULL.
        if (value.getMarketingRecipientsUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMarketingRecipientsUniqueId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoUniqueId());
        }
        // recipientId and recipientUserId are ints, so they bind as longs with no null case.
        stmt.bindLong(3, value.getRecipientId());
        stmt.bindLong(4, value.getRecipientUserId());
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
      }
    };
    // Delete matches on marketingRecipientsUniqueId only.
    this.__deletionAdapterOfMarketingRecipients = new EntityDeletionOrUpdateAdapter<MarketingRecipients>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MarketingRecipients` WHERE `marketingRecipientsUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingRecipients value) {
        // A null id binds NULL, and "= NULL" matches no row, so deleting such an object removes
        // nothing.
        if (value.getMarketingRecipientsUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMarketingRecipientsUniqueId());
        }
      }
    };
    // Update sets all 6 columns of the row keyed by the object's marketingRecipientsUniqueId.
    this.__updateAdapterOfMarketingRecipients = new EntityDeletionOrUpdateAdapter<MarketingRecipients>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, new values that clash on a unique key with another row remove
        // that row instead of failing the update.
        return "UPDATE OR REPLACE `MarketingRecipients` SET `marketingRecipientsUniqueId` = ?,`videoUniqueId` = ?,`recipientId` = ?,`recipientUserId` = ?,`email` = ?,`phoneNumber` = ? WHERE `marketingRecipientsUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingRecipients value) {
        if (value.getMarketingRecipientsUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMarketingRecipientsUniqueId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoUniqueId());
        }
        // Same int-to-long binding as in the insert adapter.
        stmt.bindLong(3, value.getRecipientId());
        stmt.bindLong(4, value.getRecipientUserId());
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        // Parameter 7 feeds the WHERE clause and takes the same id as parameter 1.
        if (value.getMarketingRecipientsUniqueId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMarketingRecipientsUniqueId());
        }
      }
    };
  }

  @Override
  public void insertMarketingRecipient(final MarketingRecipients marketingRecipients) {
    // Fails fast when called inside a suspending Room transaction, where this blocking call must
    // not run.
    __db.assertNotSuspendingTransaction();
    // The write commits only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      // insert calls bind with this object and executes the INSERT.
      __insertionAdapterOfMarketingRecipients.insert(marketingRecipients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMarketingRecipients(final MarketingRecipients marketingRecipients) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and executes the DELETE; the row count it returns is not used.
      __deletionAdapterOfMarketingRecipients.handle(marketingRecipients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMarketingRecipients(final MarketingRecipients marketingRecipients) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and executes the UPDATE; when no row has the id, the table is left as it was
      // without an error.
      __updateAdapterOfMarketingRecipients.handle(marketingRecipients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MarketingRecipients> getMarketingRecipientList(final String videoUniqueId) {
    final String _sql = "SELECT * FROM MarketingRecipients WHERE videoUniqueId = ?";
    // Takes a query from Room's shared pool sized for one argument; release in finally gives it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the result is an empty list.
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and without copying the cursor into memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before the loop, so the column order of SELECT
      // * does not matter; a missing column throws.
      final int _cursorIndexOfMarketingRecipientsUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketingRecipientsUniqueId");
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
      final int _cursorIndexOfRecipientUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientUserId");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      // Sized to the row count; no rows gives an empty list, not null.
      final List<MarketingRecipients> _result = new ArrayList<MarketingRecipients>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext visits one row until it returns
      // false.
      while(_cursor.moveToNext()) {
        final MarketingRecipients _item;
        _item = new MarketingRecipients();
        final String _tmpMarketingRecipientsUniqueId;
        // The isNull check keeps a SQL NULL as a Java null instead of reading it with getString.
        if (_cursor.isNull(_cursorIndexOfMarketingRecipientsUniqueId)) {
          _tmpMarketingRecipientsUniqueId = null;
        } else {
          _tmpMarketingRecipientsUniqueId = _cursor.getString(_cursorIndexOfMarketingRecipientsUniqueId);
        }
        _item.setMarketingRecipientsUniqueId(_tmpMarketingRecipientsUniqueId);
        final String _tmpVideoUniqueId;
        if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          _tmpVideoUniqueId = null;
        } else {
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        }
        _item.setVideoUniqueId(_tmpVideoUniqueId);
        final int _tmpRecipientId;
        // The int columns have no null check, so a NULL stored there reads as 0.
        _tmpRecipientId = _cursor.getInt(_cursorIndexOfRecipientId);
        _item.setRecipientId(_tmpRecipientId);
        final int _tmpRecipientUserId;
        _tmpRecipientUserId = _cursor.getInt(_cursorIndexOfRecipientUserId);
        _item.setRecipientUserId(_tmpRecipientUserId);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        _item.setPhoneNumber(_tmpPhoneNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MarketingRecipients getMarketingRecipient(final String videoUniqueId,
      final int recipientUserId) {
    // Both values must match; only the first matching row is read, and null is returned when
    // none matches.
    final String _sql = "SELECT * FROM MarketingRecipients WHERE videoUniqueId = ? and recipientUserId = ?";
    // Pooled query sized for two arguments, released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    // recipientUserId is an int and binds as a long to the second placeholder.
    _argIndex = 2;
    _statement.bindLong(_argIndex, recipientUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMarketingRecipientsUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketingRecipientsUniqueId");
      final int _cursorIndexOfVideoUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUniqueId");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
      final int _cursorIndexOfRecipientUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientUserId");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final MarketingRecipients _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new MarketingRecipients();
        final String _tmpMarketingRecipientsUniqueId;
        if (_cursor.isNull(_cursorIndexOfMarketingRecipientsUniqueId)) {
          _tmpMarketingRecipientsUniqueId = null;
        } else {
          _tmpMarketingRecipientsUniqueId = _cursor.getString(_cursorIndexOfMarketingRecipientsUniqueId);
        }
        _result.setMarketingRecipientsUniqueId(_tmpMarketingRecipientsUniqueId);
        final String _tmpVideoUniqueId;
        if (_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          _tmpVideoUniqueId = null;
        } else {
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        }
        _result.setVideoUniqueId(_tmpVideoUniqueId);
        final int _tmpRecipientId;
        _tmpRecipientId = _cursor.getInt(_cursorIndexOfRecipientId);
        _result.setRecipientId(_tmpRecipientId);
        final int _tmpRecipientUserId;
        _tmpRecipientUserId = _cursor.getInt(_cursorIndexOfRecipientUserId);
        _result.setRecipientUserId(_tmpRecipientUserId);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        _result.setPhoneNumber(_tmpPhoneNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps to a String, int or long directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
