package dao

import android.content.Context
import app.dao.IdiomDao
import app.dao.WordDao

/**
 * The word game's way to the idiom and word dictionaries: forwards to [app.dao.DictionaryLoader].
 */
object WordRepository {
    object DictionaryLoader {
        fun init(context: Context) = app.dao.DictionaryLoader.init(context)

        fun getIdiomDao(): IdiomDao = app.dao.DictionaryLoader.idiomDao

        fun getWordDao(): WordDao = app.dao.DictionaryLoader.wordDao
    }
}
