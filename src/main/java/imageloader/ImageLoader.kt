package imageloader

import android.content.Context
import coil.request.Disposable
import coil.request.ImageRequest

/** Coil's image loader under the names the spinner dialog makes it with: the builder's [Builder.memoryCache] takes its decoders ([Layout]). */
class ImageLoader private constructor(private val loader: coil.ImageLoader) {

    class Builder(private val context: Context) {
        var memoryCache: Layout? = null

        fun build(): ImageLoader {
            val builder = coil.ImageLoader.Builder(context)
            memoryCache?.let { builder.components(it.registry) }
            return ImageLoader(builder.build())
        }
    }

    fun load(request: ImageRequest): Disposable = loader.enqueue(request)
}
