/*
 * Creates two Room databases, one for idioms and one for words, and seeds each from an asset read
 * through readEncryptedAsset, which call() supplies. init must run before idiomDao or wordDao is
 * read, because both are lateinit and throw until assigned.
 */
package app.dao

import app.assets.readEncryptedAsset
import app.provider.AppContext
import app.util.StringDecoder
import android.content.Context
import androidx.room.Room
import com.b.w.mobile.ui.crossword.db.IdiomDatabase
import com.b.w.mobile.ui.crossword.db.WordDatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

object DictionaryLoader : Callable<InputStream>{

    lateinit var idiomDao: IdiomDao
    lateinit var wordDao: WordDao

    // Supplies the prepackaged database contents to Room
    override fun call(): InputStream {
        // Room calls this only when it copies a prepackaged database into place, and each call
        // reads the asset again.
        return AppContext.instance.context.readEncryptedAsset(StringDecoder.decode("","")).inputStream()
    }

    /**
     * Both builders pass this object as the source, so both databases start from the same asset
     * contents the first time their files are created.
     */
    fun init(context: Context){
        idiomDao = Room.databaseBuilder(context, IdiomDatabase::class.java, StringDecoder.decode("",""))
            .createFromInputStream(this)
            .build().idiomDao()
        wordDao = Room.databaseBuilder(context, WordDatabase::class.java, StringDecoder.decode("",""))
            .createFromInputStream(this)
            .build().wordDao()
    }
}
