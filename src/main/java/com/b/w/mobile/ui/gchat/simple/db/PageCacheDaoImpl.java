/*
 * Implements MessageDao on top of a RoomDatabase, turning rows into GroupMessage objects. One
 * shared, reusable update statement serves the write path, and it runs inside a transaction. Each
 * of the two read methods acquires a pooled query with one integer argument and maps every row
 * column by column. Both then close the cursor and return the query to the pool. Every database
 * call is preceded by Room's check against a suspending transaction.
 */
package com.b.w.mobile.ui.gchat.simple.db;

import app.chat.GroupMessage;

import app.util.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no mutable state beyond the database handle and the single cached statement. The class is
 * built once per database.
 */
public final class PageCacheDaoImpl implements MessageDao {
    public final RoomDatabase __db;
    /**
     * Compiled lazily and handed out by acquire. Each acquire must be paired with a release,
     * otherwise later callers cannot reuse the cached statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;
    
    public PageCacheDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The anonymous subclass supplies only the SQL text. SharedSQLiteStatement compiles it on
        // demand and caches it.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = StringDecoder.decode("", "");
                return StringDecoder.decode("", "");
            }
        };
    }
    
    @Override
    public void markRecalled(final int id) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        // SQLite bind indices start at 1, not 0.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // The transaction opens after binding. Because the statement is released only in finally,
        // a failed execute still ends the transaction, which is then rolled back because
        // setTransactionSuccessful was skipped, and the statement still returns to the cache.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }
    
    @Override
    public List<GroupMessage> findById(final int id) {
        final String _sql = StringDecoder.decode("", "");
        // The second argument, 1, sizes the pooled query for exactly one bound argument, which
        // matches the single bindLong below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decode("", ""), 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) id);
        this.__db.assertNotSuspendingTransaction();
        // A null cancellation signal means the query cannot be cancelled, and false asks DBUtil
        // not to copy the cursor.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if
            // the result set lacks a named column, so a schema mismatch fails here rather than
            // mid-row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfToxicity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            // Presizing to getCount avoids list growth. For example, a result of 40 rows allocates
            // room for 40 once.
            final List<GroupMessage> _result = new ArrayList<GroupMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMessage _item;
                final Integer _tmpId;
                // The isNull check is needed because Cursor.getInt returns 0 for SQL NULL. Without
                // it, a NULL id would become 0 instead of null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final Integer _tmpMsgId;
                if (_cursor.isNull(_cursorIndexOfMsgId)) {
                    _tmpMsgId = null;
                } else {
                    _tmpMsgId = _cursor.getInt(_cursorIndexOfMsgId);
                }
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpMsg;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _tmpMsg = null;
                } else {
                    _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                }
                final String _tmpToxicity;
                if (_cursor.isNull(_cursorIndexOfToxicity)) {
                    _tmpToxicity = null;
                } else {
                    _tmpToxicity = _cursor.getString(_cursorIndexOfToxicity);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                // Arguments are matched by position only. Swapping two same-typed columns, such as
                // name and msg, would still compile but would store the values in the wrong
                // fields.
                _item = new GroupMessage(_tmpId, _tmpMsgId, _tmpType, _tmpName, _tmpMsg, _tmpToxicity, _tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both steps run even if
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public List<GroupMessage> findUpToId(final int id) {
        final String _sql = StringDecoder.decode("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decode("", ""), 1);
        int _argIndex = 1;
        // The int id is widened to long because bindLong is the only integer binder, so every int
        // value fits.
        _statement.bindLong(_argIndex, (long) id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfToxicity = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
            // An empty result gives a zero-capacity list, and the method returns it as an empty
            // list.
            final List<GroupMessage> _result = new ArrayList<GroupMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMessage _item;
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final Integer _tmpMsgId;
                if (_cursor.isNull(_cursorIndexOfMsgId)) {
                    _tmpMsgId = null;
                } else {
                    _tmpMsgId = _cursor.getInt(_cursorIndexOfMsgId);
                }
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpMsg;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _tmpMsg = null;
                } else {
                    _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                }
                final String _tmpToxicity;
                if (_cursor.isNull(_cursorIndexOfToxicity)) {
                    _tmpToxicity = null;
                } else {
                    _tmpToxicity = _cursor.getString(_cursorIndexOfToxicity);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                _item = new GroupMessage(_tmpId, _tmpMsgId, _tmpType, _tmpName, _tmpMsg, _tmpToxicity, _tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // This releases the query back to Room's pool, so _statement must not be used after
            // this point.
            _cursor.close();
            _statement.release();
        }
    }
    
    // No type converters are needed by this DAO.
    public static List<Class<?>> noClasses() {
        // Collections.emptyList is immutable, so a caller that tries to add to the returned list
        // gets an UnsupportedOperationException.
        return Collections.emptyList();
    }
}
