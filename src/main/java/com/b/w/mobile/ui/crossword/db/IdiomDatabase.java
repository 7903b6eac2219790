package com.b.w.mobile.ui.crossword.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.dao.IdiomDao;
import app.dao.IdiomEntity;

/**
 * The word game's dictionary of idioms (table idiom_bank), opened from the prepackaged asset by
 * app.dao.DictionaryLoader.
 */
@Database(entities = {IdiomEntity.class}, version = 1, exportSchema = false)
public abstract class IdiomDatabase extends RoomDatabase {
  public abstract IdiomDao idiomDao();
}
