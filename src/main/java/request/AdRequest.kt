package request

import android.content.Context
import android.widget.ImageView
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.Transformation

/** Image requests (Coil's [ImageRequest]) under the builders the code makes them with. */
object AdRequest {

    /** Coil's builder by its own members: [data], [target]. */
    class Builder(context: Context) {
        private val builder = ImageRequest.Builder(context)

        var data: Any? = null
            set(value) {
                field = value
                builder.data(value)
            }

        fun target(imageView: ImageView): Builder = apply { builder.target(imageView) }

        fun transform(vararg transformations: Transformation): Builder =
            apply { builder.transformations(*transformations) }

        fun build(): ImageRequest = builder.build()
    }

    /** The picture at [url] into an image view, with the transformations, size and cache policy set. */
    class AdRequestBuilder(context: Context) {
        private val builder = ImageRequest.Builder(context)

        var url: String? = null
            set(value) {
                field = value
                builder.data(value)
            }

        /** Resource shown while the picture loads. */
        var placeholder: Int = 0
            set(value) {
                field = value
                builder.placeholder(value)
            }

        fun into(imageView: ImageView): AdRequestBuilder = apply { builder.target(imageView) }

        fun transform(vararg transformations: Transformation): AdRequestBuilder =
            apply { builder.transformations(*transformations) }

        fun resize(width: Int, height: Int): AdRequestBuilder = apply { builder.size(width, height) }

        fun diskCacheStrategy(policy: CachePolicy): AdRequestBuilder = apply { builder.diskCachePolicy(policy) }

        fun build(): ImageRequest = builder.build()
    }
}
