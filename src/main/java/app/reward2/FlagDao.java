/*
 * Stores and reads WithdrawItem rows through Room. Three statement adapters turn an item into
 * positional parameters. The suspending insert, update and delete each run their adapter inside an
 * explicit write transaction via CoroutinesRoom.execute. getAllItems returns a Flow that re-reads
 * every row when its watched table changes, and getItemsByFlag is a blocking read filtered by one
 * bound argument. The binders and both cursor readers share one column order: id, cash,
 * cashVisible, flag, weight, needViewCount, then four booleans stored as 0 or 1.
 */
package app.reward2;

import app.util.StringDecoder;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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

public final class FlagDao implements WithdrawItemDao {
    /**
     * Shared by all three adapters and both queries, so every statement and read goes to the same
     * database.
     */
    public final RoomDatabase database;
    /**
     * Fills parameters 1 to 10 of the insert statement from an item's fields.
     */
    public final EntityInsertionAdapter<WithdrawItem> insertAdapter;
    /**
     * Binds only the id, so a delete matches rows by id alone.
     */
    public final EntityDeletionOrUpdateAdapter<WithdrawItem> deleteAdapter;
    /**
     * Binds the ten fields, then the id again as parameter 11.
     */
    public final EntityDeletionOrUpdateAdapter<WithdrawItem> updateAdapter;

   /**
    * Each of these static accessors returns the matching field of the given instance unchanged.
    */
   public static RoomDatabase getDatabase(FlagDao flagDao) {
    return flagDao.database;
   }

   public static EntityDeletionOrUpdateAdapter getUpdateAdapter(FlagDao flagDao) {
    return flagDao.updateAdapter;
   }

   public static EntityInsertionAdapter getInsertAdapter(FlagDao flagDao) {
    return flagDao.insertAdapter;
   }

   public static EntityDeletionOrUpdateAdapter getDeleteAdapter(FlagDao flagDao) {
    return flagDao.deleteAdapter;
   }

   /**
    * Collections.emptyList returns an immutable list, so callers cannot add to it.
    */
   public static List<Class<?>> getEmptyList() {
    return Collections.emptyList();
   }

    /**
     * Builds the adapters once; Room creates each adapter's statement from its createQuery text
     * and reuses it across calls.
     */
    public FlagDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<WithdrawItem>(database) {
            @Override
            public String createQuery() {
                // The statement text comes from StringDecoder, and bind below fills positions 1
                // through 10 in a fixed order, so the text must list its placeholders in that same
                // order.
                return StringDecoder.decode("", "");
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, WithdrawItem WithdrawItem) {
                supportSQLiteStatement.bindLong(1, WithdrawItem.getId());
                supportSQLiteStatement.bindLong(2, WithdrawItem.getCash());
                supportSQLiteStatement.bindLong(3, WithdrawItem.getCashVisible());
                String str = WithdrawItem.getFlag();
                // A null flag is bound as SQL NULL, so a missing flag is stored as NULL and read
                // back as null.
                if (str == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, str);
                }
                supportSQLiteStatement.bindLong(5, WithdrawItem.getWeight());
                supportSQLiteStatement.bindLong(6, WithdrawItem.getNeedViewCount());
                supportSQLiteStatement.bindLong(7, WithdrawItem.isNovice() ? 1L : 0L);
                supportSQLiteStatement.bindLong(8, WithdrawItem.isHuge() ? 1L : 0L);
                supportSQLiteStatement.bindLong(9, WithdrawItem.isMirage() ? 1L : 0L);
                supportSQLiteStatement.bindLong(10, WithdrawItem.isFakeNovice() ? 1L : 0L);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WithdrawItem>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("", "");
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, WithdrawItem WithdrawItem) {
                supportSQLiteStatement.bindLong(1, WithdrawItem.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WithdrawItem>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("", "");
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, WithdrawItem WithdrawItem) {
                // Positions 1 to 10 mirror the insert binder exactly, so a change to one binder
                // must be made to the other as well.
                supportSQLiteStatement.bindLong(1, WithdrawItem.getId());
                supportSQLiteStatement.bindLong(2, WithdrawItem.getCash());
                supportSQLiteStatement.bindLong(3, WithdrawItem.getCashVisible());
                String str = WithdrawItem.getFlag();
                if (str == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, str);
                }
                supportSQLiteStatement.bindLong(5, WithdrawItem.getWeight());
                supportSQLiteStatement.bindLong(6, WithdrawItem.getNeedViewCount());
                supportSQLiteStatement.bindLong(7, WithdrawItem.isNovice() ? 1L : 0L);
                supportSQLiteStatement.bindLong(8, WithdrawItem.isHuge() ? 1L : 0L);
                supportSQLiteStatement.bindLong(9, WithdrawItem.isMirage() ? 1L : 0L);
                supportSQLiteStatement.bindLong(10, WithdrawItem.isFakeNovice() ? 1L : 0L);
                // The id is bound again for the WHERE clause of the update
                supportSQLiteStatement.bindLong(11, WithdrawItem.getId());
            }
        };
    }

    @Override // app.reward2.WithdrawItemDao
    public Object updateItem(final WithdrawItem WithdrawItem, Continuation<? super Unit> continuation) {
        // Passing true runs the callable on Room's transaction executor. The Object return is the
        // compiled form of a Kotlin suspend function, so it may be the suspension marker rather
        // than Unit.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful must come before endTransaction for the change to
                // commit; if handle throws, the finally block ends the transaction without it, and
                // the change rolls back.
                FlagDao.this.database.beginTransaction();
                try {
                    // handle returns the affected row count, which is dropped here, so an id with
                    // no matching row changes nothing and raises no error.
                    FlagDao.this.updateAdapter.handle(WithdrawItem);
                    FlagDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FlagDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.reward2.WithdrawItemDao
    public Object insertItem(final WithdrawItem WithdrawItem, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FlagDao.this.database.beginTransaction();
                try {
                    // Any conflict behaviour on a duplicate id comes from the statement text, not
                    // from this code.
                    FlagDao.this.insertAdapter.insert(WithdrawItem);
                    FlagDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FlagDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.reward2.WithdrawItemDao
    public Object deleteItem(final WithdrawItem WithdrawItem, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FlagDao.this.database.beginTransaction();
                try {
                    // Removes the row whose id matches; an item with no stored row is a silent
                    // no-op.
                    FlagDao.this.deleteAdapter.handle(WithdrawItem);
                    FlagDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FlagDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.reward2.WithdrawItemDao
    public Flow<List<WithdrawItem>> getAllItems() {
        StringDecoder.decode("", "");
        // Takes no arguments; this one query object is reused by every run of the flow below.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode("", ""), 0);
        // The string array names the table Room watches. Each invalidation re-runs the callable
        // and emits a fresh list. Passing false means the read runs outside a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{StringDecoder.decode("", "")}, new Callable<List<WithdrawItem>>() {
            @Override
            public List<WithdrawItem> call() throws Exception {
                // Passing false for copying keeps the cursor as returned, and null gives no
                // cancellation signal.
                Cursor query = DBUtil.query(FlagDao.this.database, acquire, false, null);
                try {
                    // Indices are looked up by column name on every run; a missing column throws
                    // IllegalArgumentException instead of reading the wrong field.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
                    // Sizing the list from the row count avoids regrowth; an empty table gives an
                    // empty list, never null.
                    ArrayList<WithdrawItem> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        int i3 = query.getInt(columnIndexOrThrow);
                        int i4 = query.getInt(columnIndexOrThrow2);
                        int i5 = query.getInt(columnIndexOrThrow3);
                        String string = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        int i6 = query.getInt(columnIndexOrThrow5);
                        int i7 = query.getInt(columnIndexOrThrow6);
                        // Any nonzero value counts as true, so a stored 2 reads as true just like
                        // 1.
                        boolean z = query.getInt(columnIndexOrThrow7) != 0;
                        boolean z2 = query.getInt(columnIndexOrThrow8) != 0;
                        boolean z3 = query.getInt(columnIndexOrThrow9) != 0;
                        boolean z4 = query.getInt(columnIndexOrThrow10) != 0;
                        // Constructor arguments follow the same order the binders use, so a field
                        // read here lands where it was written.
                        arrayList.add(new WithdrawItem(i3, i4, i5, string, i6, i7, z, z2, z3, z4));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed per run, because the query must stay alive for
                    // later emissions.
                    query.close();
                }
            }

            @Override
            public void finalize() {
                // Release is left to finalization because any later invalidation may run the
                // callable again, and it needs the query each time.
                acquire.release();
            }
        });
    }

    @Override // app.reward2.WithdrawItemDao
    public List<WithdrawItem> getItemsByFlag(final String str) {
        StringDecoder.decode("", "");
        // Has one argument slot, filled by the flag just below.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode("", ""), 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Throws if the caller is inside a suspending transaction, because this read runs
        // synchronously on the caller's thread.
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode("", ""));
            ArrayList<WithdrawItem> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                int i = query.getInt(columnIndexOrThrow);
                int i2 = query.getInt(columnIndexOrThrow2);
                int i3 = query.getInt(columnIndexOrThrow3);
                String string = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                int i4 = query.getInt(columnIndexOrThrow5);
                int i5 = query.getInt(columnIndexOrThrow6);
                boolean z = query.getInt(columnIndexOrThrow7) != 0;
                // Maps each row the same way getAllItems does; the last three boolean columns are
                // converted inline.
                arrayList.add(new WithdrawItem(i, i2, i3, string, i4, i5, z, query.getInt(columnIndexOrThrow8) != 0, query.getInt(columnIndexOrThrow9) != 0, query.getInt(columnIndexOrThrow10) != 0));
            }
            return arrayList;
        } finally {
            // Unlike the flow, this query is used once, so it is released as soon as the cursor is
            // closed.
            query.close();
            acquire.release();
        }
    }
}
