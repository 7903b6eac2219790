/*
 * Implements IdiomDao over a Room database: findById binds the given id into a one-argument query,
 * reads the rows through a Cursor and turns each row into an IdiomEntity of id, title and caption.
 * The query text and column names come from StringDecoder.decode at call time, and the cursor and
 * pooled statement are released before the method returns.
 */
package app.dao;

import app.util.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemQueryDao implements IdiomDao {
    public final RoomDatabase database;

    public ItemQueryDao(RoomDatabase __db) {
        database = __db;
    }

    @Override
    public List<IdiomEntity> findById(final int id) {
        // Return value is not used.
        StringDecoder.decode("", "");
        // The second argument to acquire is the number of bind slots, and bind indexes start at 1.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(StringDecoder.decode("", ""), 1);
        statement.bindLong(1, id);

        database.assertNotSuspendingTransaction();

        final Cursor cursor = DBUtil.query(database, statement, false, null);
        final ArrayList<IdiomEntity> result;
        try {
            // Columns are looked up by name, so a column missing from the result throws instead of
            // reading the wrong index.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
            final int captionIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int itemId = cursor.getInt(idIndex);
                final String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                final String caption = cursor.isNull(captionIndex) ? null : cursor.getString(captionIndex);
                result.add(new IdiomEntity(itemId, title, caption));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
