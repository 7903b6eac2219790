package com.b.w.mobile.ui.qa.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.qa.dao.QuestionAnswer;
import app.qa.dao.QuestionDao;

/**
 * The quiz's question bank (table question_answer), opened from the prepackaged asset by
 * app.qa.dao.QuestionDbSeeder.
 */
@Database(entities = {QuestionAnswer.class}, version = 1, exportSchema = false)
public abstract class QADatabase extends RoomDatabase {
  public abstract QuestionDao getQaDao();

  /** The same DAO, under the name the seeder calls. */
  public QuestionDao questionDao() {
    return getQaDao();
  }
}
