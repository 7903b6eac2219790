/*
 * Wraps a PictureSelectionModel built from a selector and a choose mode, so options chain on this
 * class and results arrive through the app's ResultCallback. forResult adapts the library's
 * listener to that callback.
 */
package picker

import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import listener.ResultCallback
import java.util.ArrayList

/** A picture-picker request (PictureSelectionModel) of [chooseMode], with its result listener. */
class DeviceUtils(selector: PictureSelector, chooseMode: Int) {
    private val model = PictureSelectionModel(selector, chooseMode)

    /** The request's settings (the picker's current selection config). */
    val config: PictureSelectionConfig get() = PictureSelectionConfig.getInstance()

    /**
     * Returns this, not the model, so chained calls stay on DeviceUtils.
     */
    fun maxSelectNum(count: Int): DeviceUtils {
        model.maxSelectNum(count)
        return this
    }

    fun forResult(callback: ResultCallback<LocalMedia>) {
        model.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: MutableList<LocalMedia>?) {
                // A null list stays null; otherwise the callback gets a new ArrayList with the
                // same items.
                callback.onResult(result?.let { ArrayList(it) })
            }

            override fun onCancel() {
                // A cancel is passed straight on, with no result call.
                callback.onCancel()
            }
        })
    }
}
