package loader

import android.content.Context
import coil.ImageLoader
import coil.imageLoader
import coil.request.ImageRequest

/** The app's image loader: Coil's singleton [ImageLoader]. */
object AdSdkManager {
    @JvmStatic
    fun get(context: Context): ImageLoader = context.imageLoader

    @JvmStatic
    fun getInstance(context: Context): RequestLoader = RequestLoader(get(context))

    /** Starts requests on the loader. */
    class RequestLoader(private val imageLoader: ImageLoader) {
        fun load(request: ImageRequest) = imageLoader.enqueue(request)
    }
}
