/*
 * Opens the novice award task database once and seeds it from an encrypted asset. Room calls back
 * into this object, as the Callable, to get the decrypted asset bytes as a stream. The built DAO
 * is kept in a shared property.
 */
package app.dayrecord.dao

import android.content.Context
import androidx.room.Room
import app.assets.readEncryptedAsset
import com.b.w.mob.ui.noviceaward.db.NoviceAwardDayTaskDatabase
import provider.AppContext
import util.Strings
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

internal object PrebuiltDatabaseSource : Callable<InputStream> {

    private val databaseName: String = Strings.decode("", "")

    /**
     * Reading this before initDatabase throws UninitializedPropertyAccessException.
     */
    lateinit var dao: NoviceAwardTaskDao

    /**
     * Reads the whole asset into memory and wraps it. Room asks for this stream only when it must
     * create the database file.
     */
    override fun call(): InputStream {
        return ByteArrayInputStream(AppContext.getInstance().requireContext().readEncryptedAsset(Strings.decode("", "")))
    }

    fun initDatabase(context: Context) {
        // Repeated calls keep the first DAO instead of opening another database.
        if (::dao.isInitialized) return
        dao = Room.databaseBuilder(
            context,
            NoviceAwardDayTaskDatabase::class.java,
            databaseName
        ).createFromInputStream(this)
            .build()
            .dao()
    }

}
