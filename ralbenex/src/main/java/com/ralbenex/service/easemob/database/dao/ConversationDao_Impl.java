/*
 * Stores and reads the chat partner's profile for each conversation. insert writes all four
 * columns in one transaction, deleteByConversation runs a shared compiled DELETE, and
 * loadByConversation maps the first matching row to a ConversationBean. All three use the same
 * RoomDatabase. The insert adapter and the delete statement are built once in the constructor and
 * reused, while each read acquires a pooled query and releases it when done.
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
import com.ralbenex.service.easemob.database.entity.ConversationBean;

/**
 * Room-style implementation of {@link ConversationDao} over the table conversation. Inserting an
 * existing conversationId replaces the row. loadByConversation returns null when nothing is stored.
 */
public final class ConversationDao_Impl implements ConversationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConversationBean> __insertionAdapterOfConversationBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByConversation;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes follow the INSERT column list: 1 conversationId, 2 userId, 3 userAvatar, 4
    // userNickname. Reordering one side without the other writes values into the wrong columns.
    this.__insertionAdapterOfConversationBean = new EntityInsertionAdapter<ConversationBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conversation` (`conversationId`,`userId`,`userAvatar`,`userNickname`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationBean value) {
        stmt.bindString(1, value.getConversationId());
        stmt.bindString(2, value.getUserId());
        stmt.bindString(3, value.getUserAvatar());
        stmt.bindString(4, value.getUserNickname());
      }
    };
    // Compiled once and handed out by acquire; every acquire must be matched by release so later
    // calls can reuse it.
    this.__preparedStmtOfDeleteByConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conversation` WHERE `conversationId` = ?";
      }
    };
  }

  @Override
  public long insert(@NonNull final ConversationBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite rowid of the written row. The write commits only
      // because setTransactionSuccessful runs before endTransaction, so an exception here leaves
      // nothing written.
      long _result = __insertionAdapterOfConversationBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByConversation(@NonNull final String conversationId) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction begins; the result is the number of rows deleted, 0
    // for an unknown id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversation.acquire();
    _stmt.bindString(1, conversationId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the shared statement becomes free again even
      // when the delete throws.
      __preparedStmtOfDeleteByConversation.release(_stmt);
    }
  }

  @Override
  public ConversationBean loadByConversation(@NonNull final String conversationId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `conversation` WHERE `conversationId` = ?", 1);
    _statement.bindString(1, conversationId);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ConversationBean _result;
      // Only the first row is read. Columns are looked up by name, so a renamed column throws
      // instead of reading a wrong index.
      if (_cursor.moveToFirst()) {
        _result = new ConversationBean(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userNickname")));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including a failed
      // column lookup.
      _cursor.close();
      _statement.release();
    }
  }
}
