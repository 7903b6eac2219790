package app.imageloader.cache

import coil.request.CachePolicy

/** Cache policies of image requests. */
object CacheOptions {
    object DiskCacheStrategy {
        /** Read from and write to the disk cache. */
        val CACHE: CachePolicy = CachePolicy.ENABLED
    }
}
