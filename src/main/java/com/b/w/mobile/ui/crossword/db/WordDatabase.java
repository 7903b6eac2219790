package com.b.w.mobile.ui.crossword.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.dao.WordDao;
import app.dao.WordEntity;

/**
 * The word game's dictionary of words (table word_bank), opened from the prepackaged asset by
 * app.dao.DictionaryLoader.
 */
@Database(entities = {WordEntity.class}, version = 1, exportSchema = false)
public abstract class WordDatabase extends RoomDatabase {
  public abstract WordDao wordDao();
}
