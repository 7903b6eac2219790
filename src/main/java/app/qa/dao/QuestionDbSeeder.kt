/*
 * Opens the Room question database, seeded from an asset, and keeps its DAO for later queries.
 * populateDatabase passes this object to createFromInputStream, so Room invokes call() to read the
 * asset bytes only when it must create the database file. populateDatabase must run before
 * anything reads questionDao.
 */
package app.qa.dao

import android.content.Context
import androidx.room.Room
import app.assets.readEncryptedAsset
import app.provider.AppContext
import app.util.StringDecoder
import com.b.w.mobile.ui.qa.db.QADatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

object QuestionDbSeeder: Callable<InputStream> {
    // Supplies the prepackaged database contents to Room.
    override fun call(): InputStream {
        return ByteArrayInputStream(AppContext.lazyInstance.get().requireContext().readEncryptedAsset(StringDecoder.decode("", "")))
    }
    
    /**
     * Reading it before populateDatabase has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionDao: QuestionDao
    
    fun populateDatabase(context: Context) {
        questionDao = Room.databaseBuilder(
            context = context,
            klass = QADatabase::class.java,
            name = StringDecoder.decode("", "")
        ).createFromInputStream(
            inputStreamCallable = this
        ).build().questionDao()
    }
}
