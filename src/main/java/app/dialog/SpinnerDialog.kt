/*
 * A full-screen, undimmed dialog fragment that loads one image into its image view. setupViews
 * builds an image loader whose memory cache comes from a layout builder, and the layout strategy
 * is chosen by API level. It then builds a request that carries a placeholder and targets the
 * image view, and hands it to the loader. show removes the fragment in a transaction and then
 * shows it, printing any exception instead of letting it escape.
 */
package app.dialog

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.ui.binding.SpinnerDialogBinding
import app.util.StringDecoder
import imageloader.ImageLoader
import imageloader.Layout
import request.AdRequest
import strategy.GridLayoutStrategy
import strategy.LinearLayoutStrategy

class SpinnerDialog : BaseBindingDialogFragment<SpinnerDialogBinding>() {

    override fun shouldTrackEvents(): Boolean = false

    override fun getTrackingName(): String = StringDecoder.decode(
        "",
        ""
    )

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float = 0f

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SpinnerDialogBinding {
        return SpinnerDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        // The back press can dismiss the dialog, but touches outside it cannot.
        setCancelable(true)

        val loaderBuilder = ImageLoader.Builder(requireContext())
        val layoutBuilder = Layout.Builder()
        // API 28+ uses the grid strategy, older versions the linear one
        layoutBuilder.setStrategy(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) GridLayoutStrategy.Config() else LinearLayoutStrategy.Config())
        // The cache must be assigned before loaderBuilder.build() for the built loader to get it.
        loaderBuilder.memoryCache = layoutBuilder.build()
        val imageLoader = loaderBuilder.build()
        val imageView: AppCompatImageView = binding.imageView
        val placeholder = ResourceIds.StringIds.placeholder
        val requestBuilder = AdRequest.AdRequestBuilder(imageView.context)
        // The placeholder is set before into and build, so the built request includes it.
        requestBuilder.placeholder = placeholder
        imageLoader.load(
            requestBuilder
                .into(imageView)
                .build()
        )
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            // The failure is only logged, so the dialog stays hidden and the caller is not told.
            e.printStackTrace()
        }
    }
}
