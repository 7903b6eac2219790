/*
 * Implements the question DAO on a Room database by running one query with a single int parameter
 * and turning every result row into a QuestionAnswer. The SQL text and column names come from
 * StringDecoder. The statement is taken from Room's pool and the cursor is opened per call, and
 * both are released in a finally block. The result is a new list, empty when no row matches.
 */
package app.qa.dao;

import app.util.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuizDaoImpl implements QuestionDao {
  /**
   * The Room database that every query in this DAO runs against.
   */
  public final RoomDatabase __db;

  public QuizDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * An empty list means this DAO declares no Room type converters; every column maps to an int or
   * a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<QuestionAnswer> findQuestionsById(final int id) {
    StringDecoder.decode("", "");
    final String _sql = StringDecoder.decode("", "");
    // Reserves one bind slot, matching the single id argument bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite bind indexes start at 1, so the id fills the first placeholder.
    _statement.bindLong(_argIndex, id);
    // Room check that fails if this blocking query is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index once before the loop, and throws if the query result lacks a
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIncorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
      // Sized to the row count so the list does not grow while rows are added.
      final List<QuestionAnswer> _result = new ArrayList<QuestionAnswer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionAnswer _item;
        final int _tmpId;
        // Unlike the three text columns below, the id is read with no null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpQuestion;
        // A SQL NULL stays null in the QuestionAnswer instead of being read with getString.
        if (_cursor.isNull(_cursorIndexOfQuestion)) {
          _tmpQuestion = null;
        } else {
          _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        }
        final String _tmpCorrectAnswer;
        if (_cursor.isNull(_cursorIndexOfCorrectAnswer)) {
          _tmpCorrectAnswer = null;
        } else {
          _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
        }
        final String _tmpIncorrectAnswer;
        if (_cursor.isNull(_cursorIndexOfIncorrectAnswer)) {
          _tmpIncorrectAnswer = null;
        } else {
          _tmpIncorrectAnswer = _cursor.getString(_cursorIndexOfIncorrectAnswer);
        }
        _item = new QuestionAnswer(_tmpId,_tmpQuestion,_tmpCorrectAnswer,_tmpIncorrectAnswer);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exceptions alike, so the cursor is closed and the pooled statement
      // is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
