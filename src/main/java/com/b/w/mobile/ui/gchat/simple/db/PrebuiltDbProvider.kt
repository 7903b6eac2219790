/*
 * Builds, once and on first use, a Room database seeded from an asset's bytes, and exposes only
 * its MessageDao.
 */
package com.b.w.mobile.ui.gchat.simple.db

import androidx.room.Room
import app.assets.readEncryptedAsset
import app.provider.ContextHolder
import util.Strings
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

object PrebuiltDbProvider : Callable<InputStream> {

    /**
     * Room reads this as the createFromInputStream source; the whole asset is loaded into memory
     * before being wrapped.
     */
    override fun call(): InputStream {
        return ByteArrayInputStream(
            ContextHolder.instance.requireContext()
                .readEncryptedAsset(Strings.decode("", ""))
        )
    }

    /**
     * Built on first access, which needs ContextHolder to hold a context by then.
     */
    val database: MessageDao by lazy {
        Room.databaseBuilder(
            ContextHolder.instance.requireContext(),
            MessageDatabase::class.java, Strings.decode("", "")
        ).createFromInputStream(this)
            .build()
            .messageDao()
    }

}
