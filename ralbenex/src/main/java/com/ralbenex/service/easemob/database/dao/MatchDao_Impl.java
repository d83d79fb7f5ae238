/*
 * Keeps matched users together with an integer state. insert writes one row inside a transaction,
 * and deleteByUser removes rows by userId through a shared compiled statement. loadByState returns
 * every row with a given state, and loadByUser returns at most one row. Both reads build beans
 * through readMatchBean, so a column change needs that helper and the insert binding updated
 * together.
 */
package com.ralbenex.service.easemob.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ralbenex.service.easemob.database.entity.MatchBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation of {@link MatchDao} over the table match_user. Inserting an existing
 * userId replaces the row. loadByUser returns null when nothing is stored.
 */
public final class MatchDao_Impl implements MatchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MatchBean> __insertionAdapterOfMatchBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  public MatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMatchBean = new EntityInsertionAdapter<MatchBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `match_user` (`userId`,`userAvatar`,`userNickname`,`state`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatchBean value) {
        stmt.bindString(1, value.getUserId());
        stmt.bindString(2, value.getUserAvatar());
        stmt.bindString(3, value.getUserNickname());
        // state is stored as an integer with bindLong and comes back through getInt in
        // readMatchBean.
        stmt.bindLong(4, value.getState());
      }
    };
    // One compiled DELETE is reused across calls; acquire and release must always come in pairs.
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `match_user` WHERE `userId` = ?";
      }
    };
  }

  @Override
  public long insert(@NonNull final MatchBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the rowid of the written row. Without setTransactionSuccessful
      // before endTransaction, the insert would be rolled back.
      long _result = __insertionAdapterOfMatchBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUser(@NonNull final String userId) {
    __db.assertNotSuspendingTransaction();
    // executeUpdateDelete reports how many rows went, so an unknown userId gives 0.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    _stmt.bindString(1, userId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, in finally, so a failing delete still frees the
      // statement.
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }

  @Override
  public List<MatchBean> loadByState(final int state) {
    // Matches state by equality, so loadByState(1) returns exactly the rows stored with state 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `match_user` WHERE `state` = ?", 1);
    _statement.bindLong(1, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from getCount. With no matching rows the method returns an empty list,
      // never null.
      final List<MatchBean> _result = new ArrayList<MatchBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the order
      // SQLite returns them.
      while (_cursor.moveToNext()) {
        _result.add(readMatchBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MatchBean loadByUser(@NonNull final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `match_user` WHERE `userId` = ?", 1);
    _statement.bindString(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty result, which gives null.
      return _cursor.moveToFirst() ? readMatchBean(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Column indexes are looked up by name on each call; a missing column makes
   * getColumnIndexOrThrow throw IllegalArgumentException.
   */
  private static MatchBean readMatchBean(Cursor _cursor) {
    return new MatchBean(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userNickname")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "state")));
  }
}
