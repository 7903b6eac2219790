package picker

import android.app.Activity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector

/** Opens the picture picker (PictureSelector) for an activity or a fragment. */
object AdLoaderRegistry {
    @JvmStatic
    fun create(activity: Activity): PictureSelector = PictureSelector.create(activity)

    @JvmStatic
    fun create(fragment: Fragment): PictureSelector = PictureSelector.create(fragment)
}
