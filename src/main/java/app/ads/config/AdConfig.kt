package app.ads.config

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * The picture picker's image engine by the members the app implements: plain, rounded (folder
 * covers), centre-cropped (grid cells) and sized loads, pause and resume.
 */
interface AdConfig : ImageEngine {
    fun loadRounded(context: Context, url: String, imageView: ImageView)

    fun loadCenterCrop(context: Context, url: String, imageView: ImageView)

    fun pause(context: Context?)

    fun resume(context: Context?)

    fun loadSized(context: Context?, imageView: ImageView?, url: String?, maxWidth: Int, maxHeight: Int)

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?,
    ) = loadImage(context, url, imageView)

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) =
        loadRounded(context, url, imageView)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
        loadCenterCrop(context, url, imageView)
}
