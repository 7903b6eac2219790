/*
 * Supplies the concrete Room database for the question store. It builds the SQLite open helper,
 * whose delegate sets up, drops, opens and schema-checks the database, and it also sets up change
 * tracking, empties data on demand and hands out one shared question DAO. Room calls
 * createOpenHelper and createInvalidationTracker when the database is built. onOpen then stores
 * the live connection in mDatabase and starts the tracker, and callbacks in mCallbacks hear about
 * create, open and destructive migration.
 */
package com.b.w.mobile.ui.qa.db;

import app.qa.dao.QuestionDao;
import app.qa.dao.QuizDaoImpl;

import app.util.StringDecoder;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

public final class QADatabase_Impl extends QADatabase {
  /**
   * Volatile so that a thread reading it outside the lock in getQaDao sees a fully built DAO once
   * another thread has published it.
   */
  public volatile QuestionDao qaDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // Version 1 goes to the delegate, and RoomOpenHelper compares it with the on-disk version to
    // choose between create, migrate and open. The two strings passed after the delegate are its
    // identity hashes, used to detect schema changes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Three setup statements run in this order on a new database, and any failure throws out
        // of creation.
        _db.execSQL(StringDecoder.decode("", ""));
        _db.execSQL(StringDecoder.decode("", ""));
        _db.execSQL(StringDecoder.decode("", ""));
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Listeners are notified only after this statement has run.
        _db.execSQL(StringDecoder.decode("", ""));
        // mCallbacks may be null when nothing was registered, hence the guard; the size is read
        // once before looping.
        if (QADatabase_Impl.this.mCallbacks != null) {
          final int _size = QADatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            QADatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (QADatabase_Impl.this.mCallbacks != null) {
          final int _size = QADatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            QADatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised and before callbacks run, so
        // both can use the open database.
        QADatabase_Impl.this.mDatabase = _db;
        QADatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (QADatabase_Impl.this.mCallbacks != null) {
          final int _size = QADatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            QADatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // FTS sync triggers are cleared ahead of any migration; the post-migrate hook below is
        // empty, so nothing here reinstalls them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // Expected schema has four non-null columns and no foreign keys or indices. Primary-key
        // position 1 makes the first column the sole key column, and 0 marks the others as outside
        // the key.
        final HashMap<String, TableInfo.Column> _columnsQuestion = new HashMap<String, TableInfo.Column>(4);
        _columnsQuestion.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestion = new TableInfo(StringDecoder.decode("", ""), _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
        // Reads the table as it exists on disk, and any difference from the expected TableInfo
        // fails validation.
        final TableInfo _existingQuestion = TableInfo.read(_db, StringDecoder.decode("", ""));
        if (! _infoQuestion.equals(_existingQuestion)) {
          // The failure message joins the expected and found descriptions, so the mismatch can be
          // read from the error.
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _infoQuestion + StringDecoder.decode("", "") + _existingQuestion);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the real helper, so the SQLite backend is chosen by the
    // configuration rather than here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped, so the tracker watches only the single name given.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode("", ""));
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Runs in a transaction, so the statement is committed only if setTransactionSuccessful is
      // reached; otherwise endTransaction rolls it back.
      _db.execSQL(StringDecoder.decode("", ""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends and closes the cursor at once, since only the query's
      // effect matters.
      _db.query(StringDecoder.decode("", "")).close();
      // The last statement is skipped while an outer transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode("", ""));
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // An empty list records that QuestionDao needs no type converters.
    _typeConvertersMap.put(QuestionDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations; the list is fixed-size, so adding to it throws
    // UnsupportedOperationException.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Lazily creates the DAO with double-checked locking.
  @Override
  public QuestionDao getQaDao() {
    // Once set, the DAO is returned without taking the lock.
    if (qaDao != null) {
      return qaDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have created it between the
        // first check and entering the monitor.
        if(qaDao == null) {
          qaDao = new QuizDaoImpl(this);
        }
        return qaDao;
      }
    }
  }
}
