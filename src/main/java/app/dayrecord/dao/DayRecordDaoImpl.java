/*
 * Implements a Room data-access object that reads and writes NoviceAwardTask rows through one
 * RoomDatabase. The two writes run inside explicit transactions on Room's coroutine executor.
 * updateTask goes through an update adapter that binds an entity's fields in order.
 * markFirstTypeTasksProgressed runs a reusable shared statement with two integer arguments. The
 * two observe methods bind dayMode once, then return Flows that rerun their query and emit again
 * whenever the watched table is invalidated.
 */
package app.dayrecord.dao;

import app.util.StringDecoder;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class DayRecordDaoImpl implements NoviceAwardTaskDao {
    /**
     * Every transaction, query and table-invalidation subscription in this class goes through this
     * one database handle.
     */
    public final RoomDatabase __db;

    /**
     * Room's handle(entity) call acquires the statement built from createQuery, runs bind on it
     * for the given entity, executes it and then releases it.
     */
    public final EntityDeletionOrUpdateAdapter<NoviceAwardTask> __updateAdapterOfNoviceAwardTask;

    /**
     * Room caches this statement for reuse, so each caller must pair acquire with release.
     */
    public final SharedSQLiteStatement __preparedStmtOfMarkFirstTypeTasksProgressed;

    public DayRecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__updateAdapterOfNoviceAwardTask = new EntityDeletionOrUpdateAdapter<NoviceAwardTask>(__db) {
            @Override
            public String createQuery() {
                // The statement text returned here must have eleven placeholders in the same order
                // bind fills them: ten entity fields, then the id used as the row key.
                return StringDecoder.decode("", "");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NoviceAwardTask entity) {
                // Positions 1 to 10 follow the entity's field order, which is also the order the
                // query path reads columns and passes them to the constructor.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getDay());
                statement.bindLong(3, entity.getDayMode());
                // Booleans are stored as 1 or 0. The read path turns any non-zero value back into
                // true.
                final int _tmp = entity.getLockStatus() ? 1 : 0;
                statement.bindLong(4, _tmp);
                statement.bindLong(5, entity.getTaskType());
                final String _taskName = entity.getTaskName();
                // Only non-null names go to bindString. A null name is written as SQL NULL, and
                // the read path maps NULL back to null.
                if (_taskName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _taskName);
                }
                statement.bindLong(7, entity.getTaskProgressTotal());
                statement.bindLong(8, entity.getTaskProgressCurrent());
                final int _tmp_1 = entity.getTaskReceive() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                statement.bindLong(10, entity.getTaskReward());
                // Key for the WHERE clause of the update
                statement.bindLong(11, entity.getId());
            }
        };
        // The text returned here has two placeholders, which markFirstTypeTasksProgressed binds as
        // taskType first and progress second.
        this.__preparedStmtOfMarkFirstTypeTasksProgressed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("", "");
                return StringDecoder.decode("", "");
            }
        };
    }

    @Override
    public Object updateTask(final NoviceAwardTask task,
            final Continuation<? super Unit> $completion) {
        // Passing true asks Room to run the callable on its transaction executor. The caller
        // suspends until the callable finishes, and any exception is rethrown to it.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If handle throws, setTransactionSuccessful is skipped, so endTransaction in the
                // finally block rolls the update back.
                __db.beginTransaction();
                try {
                    __updateAdapterOfNoviceAwardTask.handle(task);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<NoviceAwardTask>> observeTasksByDayMode(final int dayMode) {
        StringDecoder.decode("", "");
        final String _sql = StringDecoder.decode("", "");
        // The query is bound a single time here with dayMode. Every later rerun of the flow reuses
        // this same bound statement and value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dayMode);
        // The string array names the tables Room watches for changes. Any change to them reruns
        // call and emits a fresh list.
        return CoroutinesRoom.createFlow(__db, false, new String[] {StringDecoder.decode("", "")}, new Callable<List<NoviceAwardTask>>() {
            @Override
            public List<NoviceAwardTask> call() throws Exception {
                // The query runs again on every emission. The cursor is closed in finally even
                // when a column lookup throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks
                    // the named column, so a schema mismatch fails before any row is read.
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayMode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTaskProgressTotal = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTaskProgressCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTaskReceive = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTaskRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    // The list is sized from the row count. With no matching rows the flow emits
                    // an empty list, never null.
                    final List<NoviceAwardTask> _result = new ArrayList<NoviceAwardTask>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NoviceAwardTask _item;
                        final int _tmpTaskId;
                        _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
                        final int _tmpDay;
                        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                        final int _tmpDayMode;
                        _tmpDayMode = _cursor.getInt(_cursorIndexOfDayMode);
                        final boolean _tmpLockStatus;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLockStatus);
                        _tmpLockStatus = _tmp != 0;
                        final int _tmpTaskType;
                        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
                        final String _tmpTaskName;
                        // The name column may be NULL, which is read back as a null String. The
                        // numeric columns are read with getInt, which gives 0 for NULL.
                        if (_cursor.isNull(_cursorIndexOfTaskName)) {
                            _tmpTaskName = null;
                        } else {
                            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
                        }
                        final int _tmpTaskProgressTotal;
                        _tmpTaskProgressTotal = _cursor.getInt(_cursorIndexOfTaskProgressTotal);
                        final int _tmpTaskProgressCurrent;
                        _tmpTaskProgressCurrent = _cursor.getInt(_cursorIndexOfTaskProgressCurrent);
                        final boolean _tmpTaskReceive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfTaskReceive);
                        _tmpTaskReceive = _tmp_1 != 0;
                        final int _tmpTaskRewardCount;
                        _tmpTaskRewardCount = _cursor.getInt(_cursorIndexOfTaskRewardCount);
                        // The constructor arguments follow the same field order as positions 1 to
                        // 10 in the update binding.
                        _item = new NoviceAwardTask(_tmpTaskId,_tmpDay,_tmpDayMode,_tmpLockStatus,_tmpTaskType,_tmpTaskName,_tmpTaskProgressTotal,_tmpTaskProgressCurrent,_tmpTaskReceive,_tmpTaskRewardCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is shared by every emission, so it can only be returned to Room's pool
            // once this callable is no longer reachable.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<Integer> observeCompletedTaskReward(final int dayMode) {
        StringDecoder.decode("", "");
        final String _sql = StringDecoder.decode("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dayMode);
        return CoroutinesRoom.createFlow(__db, false, new String[] {StringDecoder.decode("", "")}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // Only the first column of the first row is read. If there is no row, or that
                    // value is NULL, the flow emits null rather than 0.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object markFirstTypeTasksProgressed(final int taskType, final int progress,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Room hands out the cached statement if it is free, or a new one otherwise.
                // Binding happens before the transaction opens.
                final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFirstTypeTasksProgressed.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, taskType);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, progress);
                __db.beginTransaction();
                try {
                    // The count of affected rows is discarded, so matching zero rows completes
                    // normally.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Ending the transaction before release means a failed update is rolled back
                    // first, and the statement still goes back for reuse on every path.
                    __db.endTransaction();
                    __preparedStmtOfMarkFirstTypeTasksProgressed.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * An empty list means the entity's columns need no type converters: every field is an int, a
     * String, or a boolean stored as 0 or 1.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
