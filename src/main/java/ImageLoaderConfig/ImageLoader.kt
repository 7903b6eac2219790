package ImageLoaderConfig

import android.content.Context
import app.res.AppComponent

/** The app's image loader, made by AppInitializer.createComponent: whether it caches in memory, and its config. */
class ImageLoader private constructor(
    val context: Context,
    val memoryCache: Boolean,
    val config: LoaderConfig?,
) : AppComponent {

    class Builder(private val context: Context) {
        private var memoryCache = true
        var config: LoaderConfig? = null

        fun withMemoryCache(enabled: Boolean): Builder {
            memoryCache = enabled
            return this
        }

        fun build(): ImageLoader = ImageLoader(context.applicationContext ?: context, memoryCache, config)
    }
}
