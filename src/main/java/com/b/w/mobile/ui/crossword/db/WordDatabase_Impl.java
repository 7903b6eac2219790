/*
 * Connects WordDatabase to SQLite through Room for one table, word_bank. createOpenHelper wraps a
 * RoomOpenHelper delegate in the open-helper factory from the builder's configuration. On open,
 * that delegate creates, drops, validates and opens the table, and it passes each step to the
 * registered callbacks. wordDao hands out one DAO, made on first use. clearAllTables empties the
 * table off the main thread and then shrinks the file.
 */
package com.b.w.mobile.ui.crossword.db;

import app.dao.WordDao;
import app.dao.WordDaoImpl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's compiler would write for WordDatabase (one table, word_bank); Room finds it by name.
 */
public final class WordDatabase_Impl extends WordDatabase {
  /**
   * Passed as both the identity hash and the legacy hash. Room compares it with the hash stored in
   * room_master_table when it opens an existing file, such as one copied from an asset.
   */
  private static final String IDENTITY_HASH = "word_bank-v1";

  /**
   * Volatile, so the unlocked null check in wordDao sees a DAO that another thread has fully set.
   */
  private volatile WordDao _dao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The 1 is the schema version and matches version = 1 on WordDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags must match the TableInfo in onValidateSchema, or a file
        // created here would fail its own validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `word_bank` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the identity hash so that later opens find a matching value.
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Drops the table before callbacks hear of the destructive migration, so they see the
        // database without word_bank.
        _db.execSQL("DROP TABLE IF EXISTS `word_bank`");
        if (WordDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0; _i < WordDatabase_Impl.this.mCallbacks.size(); _i++) {
            WordDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (WordDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0; _i < WordDatabase_Impl.this.mCallbacks.size(); _i++) {
            WordDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // Sets mDatabase before the invalidation tracker and the callbacks run, since both work on
        // the open database.
        WordDatabase_Impl.this.mDatabase = _db;
        WordDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (WordDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0; _i < WordDatabase_Impl.this.mCallbacks.size(); _i++) {
            WordDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
        // Expected shape: id is INTEGER NOT NULL at primary-key position 1, word is TEXT NOT NULL
        // at position 0 (not in the key), with no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(2);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("word_bank", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the live table. If it differs in any way, for example an asset whose word column
        // lacks NOT NULL, the result is invalid and carries both descriptions.
        final TableInfo _existing = TableInfo.read(_db, "word_bank");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "word_bank\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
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
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No views and no shadow tables; only word_bank is tracked, so observers hear only of changes
    // to it.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "word_bank");
  }

  @Override
  public void clearAllTables() {
    // Writes and VACUUM block, so calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `word_bank`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not it succeeded, so the deletes reach the
      // main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller's outer transaction is still open, the
      // file is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // WordDao needs no type converters. Room checks each converter it is given against this map.
    _typeConvertersMap.put(WordDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs; the getAutoMigrations list below is empty too, so version changes
    // need migrations from the builder.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public WordDao wordDao() {
    // The fast path skips the lock once the DAO exists. The second check inside the lock stops two
    // threads from each building a WordDaoImpl.
    if (_dao != null) {
      return _dao;
    }
    synchronized (this) {
      if (_dao == null) {
        _dao = new WordDaoImpl(this);
      }
      return _dao;
    }
  }
}
