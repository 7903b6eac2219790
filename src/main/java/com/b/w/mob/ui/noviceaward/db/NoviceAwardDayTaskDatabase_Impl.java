/*
 * Room database implementation for the novice award day-task table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates or drops the single table and starts invalidation tracking
 * on open. dao() builds the DAO implementation lazily, once per database instance.
 */
package com.b.w.mob.ui.noviceaward.db;

import app.dayrecord.dao.DayRecordDaoImpl;
import app.dayrecord.dao.NoviceAwardTaskDao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/** Room's implementation of {@link NoviceAwardDayTaskDatabase} (what the annotation processor would write). */
public final class NoviceAwardDayTaskDatabase_Impl extends NoviceAwardDayTaskDatabase {
  /**
   * Passed to RoomOpenHelper as both the identity hash and the legacy hash.
   */
  private static final String IDENTITY = "novice_award_day_task_1";

  private volatile NoviceAwardTaskDao _dao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // The columns follow the NoviceAwardTask entity; IF NOT EXISTS keeps a table that is
        // already present, such as one copied from a prepackaged file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `novice_award_day_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`day` INTEGER NOT NULL, `day_mode` INTEGER NOT NULL, `lock_status` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, "
            + "`task_name` TEXT NOT NULL, `task_progress_total` INTEGER NOT NULL, `task_progress_current` INTEGER NOT NULL, "
            + "`task_receive` INTEGER NOT NULL, `task_reward` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `novice_award_day_task`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // Storing the database before starting the tracker lets tracker setup run against this
        // connection.
        NoviceAwardDayTaskDatabase_Impl.this.mDatabase = _db;
        NoviceAwardDayTaskDatabase_Impl.this.internalInitInvalidationTracker(_db);
      }
    }, IDENTITY, IDENTITY);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Tracks only the one table, with no shadow tables or views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "novice_award_day_task");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. The delete runs inside a transaction, so a failure rolls back and
    // leaves the rows in place.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `novice_award_day_task`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public NoviceAwardTaskDao dao() {
    // Double-checked: the volatile field lets later calls skip the lock, and the inner check keeps
    // two threads from creating two DAOs.
    if (_dao == null) {
      synchronized (this) {
        if (_dao == null) {
          _dao = new DayRecordDaoImpl(this);
        }
      }
    }
    return _dao;
  }
}
