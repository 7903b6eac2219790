/*
 * Room database implementation for a single table: it supplies the open helper whose delegate
 * creates, drops and validates that table's schema at version 1. It also runs any registered
 * RoomDatabase callbacks at the matching lifecycle points and builds the data-access object
 * lazily. Table names, SQL and messages all come from StringDecoder.decode rather than literals.
 * The open helper must exist before clearAllTables or any DAO query can reach the database.
 * RoomOpenHelper drives the delegate; onOpen stores the live database and starts invalidation
 * tracking before user callbacks run.
 */
package com.b.w.mobile.ui.core.wallet;

import app.reward2.WithdrawItemDao;
import app.reward2.FlagDao;

import app.util.StringDecoder;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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

public final class WithdrawItemDatabase_Impl extends WithdrawItemDatabase {
  /**
   * Volatile so the unlocked null check in getWithdrawItemDao sees a fully built DAO published by
   * another thread.
   */
  public volatile WithdrawItemDao _withdrawItemDao;

	// Static accessors to the inherited callback list and database, used by the open-helper delegate.
	public static List getDestructiveCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	public static List getOpenCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	public static List getDaoCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}
 
	public static List getValidateCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	public static List getCreateCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	public static List getMigrationCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	public static List getCloseCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	/**
	 * Stores the database on the inherited field and hands the same instance back, so a caller can
	 * assign and use it in one expression.
	 */
	public static SupportSQLiteDatabase setDatabase(WithdrawItemDatabase_Impl impl, SupportSQLiteDatabase database) {
		impl.mDatabase = database;
		return database;
	}
 
	public static void runInternalInitialize(WithdrawItemDatabase_Impl impl, SupportSQLiteDatabase database) {
		impl.internalInitInvalidationTracker(database);
	}

	public static List getTableCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	public static List getQueryCallbacks(WithdrawItemDatabase_Impl impl) {
		return impl.mCallbacks;
	}

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: the tracker is given no shadow tables and no views, only the table
    // names passed as its final arguments.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode("", ""));
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version RoomOpenHelper compares with the file's
    // stored version to choose between creation, migration and validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The three decoded statements run in this order; RoomOpenHelper calls this on first
        // creation and again after a destructive migration has dropped everything.
        _db.execSQL(StringDecoder.decode("", ""));
        _db.execSQL(StringDecoder.decode("", ""));
        _db.execSQL(StringDecoder.decode("", ""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The single decoded statement runs before any callback hears of the destructive
        // migration, so callbacks see the database with the table already dropped.
        _db.execSQL(StringDecoder.decode("", ""));
        if (WithdrawItemDatabase_Impl.getDestructiveCallbacks(WithdrawItemDatabase_Impl.this) != null) {
          final int _size = WithdrawItemDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            WithdrawItemDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The accessor returns the same list that is then indexed directly, so a null list skips
        // the loop and an empty list runs it zero times.
        if (WithdrawItemDatabase_Impl.getCreateCallbacks(WithdrawItemDatabase_Impl.this) != null) {
          final int _size = WithdrawItemDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            WithdrawItemDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
		// The database reference and the invalidation tracker are set up before user callbacks
		// run, so a callback that queries on open already has both in place.
		WithdrawItemDatabase_Impl.setDatabase(WithdrawItemDatabase_Impl.this, _db);
        WithdrawItemDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = WithdrawItemDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            WithdrawItemDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are removed before migrations alter tables; onPostMigrate does
        // nothing afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: ten columns. The first has primaryKeyPosition 1, making it the sole
        // primary key, and the fourth is the only column with notNull false. The final 1 marks
        // each column as declared by the entity.
        final HashMap<String, TableInfo.Column> _columnsFlagItem = new HashMap<String, TableInfo.Column>(10);
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        _columnsFlagItem.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0,
                 null, 1));
        // The expected table has no foreign keys and no indices, so an index present in the real
        // table makes the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlagItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlagItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlagItem = new TableInfo(StringDecoder.decode("", ""), _columnsFlagItem, _foreignKeysFlagItem, _indicesFlagItem);
        // Reads the table as it exists on disk; equality with the expected TableInfo covers the
        // columns, foreign keys and indices built above.
        final TableInfo _existingFlagItem = TableInfo.read(_db, StringDecoder.decode("", ""));
        if (! _infoFlagItem.equals(_existingFlagItem)) {
          // A false result carries the expected and found layouts joined with decoded separator
          // text; RoomOpenHelper turns this into an IllegalStateException.
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _infoFlagItem + StringDecoder.decode("", "") + _existingFlagItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from whatever factory the configuration supplies, so the SQLite backend is
    // chosen by the builder, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list: no automatic migrations are defined.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO class is registered with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(WithdrawItemDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public WithdrawItemDao getWithdrawItemDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. If two threads
    // both see null, the second finds it set inside the lock and returns the same FlagDao
    // instance.
    if (_withdrawItemDao != null) {
      return _withdrawItemDao;
    } else {
      synchronized(this) {
        if(_withdrawItemDao == null) {
          _withdrawItemDao = new FlagDao(this);
        }
        return _withdrawItemDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room's assertNotMainThread throws when this is called from the main thread, so clearing is a
    // background-thread operation.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The clearing statement runs inside a transaction and is marked successful only if it does
      // not throw; otherwise endTransaction rolls it back.
      _db.execSQL(StringDecoder.decode("", ""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The decoded query runs and its cursor is closed straight away, since only the statement's
      // side effect is wanted.
      _db.query(StringDecoder.decode("", "")).close();
      // The last statement runs only if no outer transaction is still open. If clearAllTables was
      // called inside another transaction, endTransaction leaves that transaction active and the
      // step is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode("", ""));
      }
    }
  }
}
