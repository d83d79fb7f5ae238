/*
 * Room database for IMDatabase backed by two tables, conversation keyed by conversationId and
 * match_user keyed by userId. createOpenHelper hands the table DDL, identity row and open hook to
 * RoomOpenHelper, which runs them when the file is created or opened; createInvalidationTracker
 * names the tables watched for change notifications. Both DAOs are created lazily with
 * double-checked locking on volatile fields, so all callers share one instance of each.
 * clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.ralbenex.service.easemob.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.ralbenex.service.easemob.database.dao.ConversationDao;
import com.ralbenex.service.easemob.database.dao.ConversationDao_Impl;
import com.ralbenex.service.easemob.database.dao.MatchDao;
import com.ralbenex.service.easemob.database.dao.MatchDao_Impl;

/**
 * The implementation Room loads for {@link IMDatabase} (written in the form Room's annotation
 * processor generates, since this build runs no annotation processor). Schema version 1 with the
 * tables conversation and match_user.
 */
public final class IMDatabase_Impl extends IMDatabase {
  /**
   * Written into room_master_table on creation and compared with the stored value on open; it is
   * passed as both the identity hash and the legacy hash.
   */
  private static final String IDENTITY_HASH = "c7a1f0e2b5d94c3e8f6a2b1d0e9c8f71";

  private volatile MatchDao _matchDao;

  private volatile ConversationDao _conversationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1, the version the helper compares with the one stored in
    // the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key allows at most one row per conversation, and every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`conversationId` TEXT NOT NULL, `userId` TEXT NOT NULL, `userAvatar` TEXT NOT NULL, `userNickname` TEXT NOT NULL, PRIMARY KEY(`conversationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `match_user` (`userId` TEXT NOT NULL, `userAvatar` TEXT NOT NULL, `userNickname` TEXT NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row however often creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data tables are dropped; the identity table stays.
        _db.execSQL("DROP TABLE IF EXISTS `conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `match_user`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored before the invalidation tracker is started on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above for change notifications to fire.
    return new InvalidationTracker(this, "conversation", "match_user");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unlike the main-thread reads IMDB allows.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so neither table is cleared without the other.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `conversation`");
      _db.execSQL("DELETE FROM `match_user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves WAL contents into the main file; VACUUM runs only outside a
      // transaction because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  public MatchDao matchDao() {
    // Once created, the DAO is returned without locking; volatile makes the fully built instance
    // visible to other threads.
    if (_matchDao != null) {
      return _matchDao;
    }
    synchronized (this) {
      // The second check inside the lock stops two threads that both saw null from each building a
      // DAO.
      if (_matchDao == null) {
        _matchDao = new MatchDao_Impl(this);
      }
      return _matchDao;
    }
  }

  @NonNull
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    }
    synchronized (this) {
      // Same double-checked creation as matchDao, so one ConversationDao_Impl is shared.
      if (_conversationDao == null) {
        _conversationDao = new ConversationDao_Impl(this);
      }
      return _conversationDao;
    }
  }
}
