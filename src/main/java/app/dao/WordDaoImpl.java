/*
 * Implements WordDao: findWordById binds an int id into a one-argument Room query and collects the
 * first column of every row as a String, keeping SQL NULL as null.
 */
package app.dao;

import app.util.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WordDaoImpl implements WordDao {
    public final RoomDatabase database;

    public WordDaoImpl(RoomDatabase __db) {
        database = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<String> findWordById(final int id) {
        // Return value is not used.
        StringDecoder.decode("", "");
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(StringDecoder.decode("", ""), 1);
        statement.bindLong(1, id);

        database.assertNotSuspendingTransaction();

        // When no row matches, the result is an empty list, not null; the cursor and pooled
        // statement are released in finally even if reading fails.
        final Cursor result = DBUtil.query(database, statement, false, null);
        final ArrayList<String> resultList;
        try {
            resultList = new ArrayList<>(result.getCount());
            while (result.moveToNext()) {
                // Column 0 is read by position, so the word must be the first selected column.
                resultList.add(result.isNull(0) ? null : result.getString(0));
            }
        } finally {
            result.close();
            statement.release();
        }
        return resultList;
    }
}
