package imageloader

import android.content.Context
import loader.AdSdkManager

/** Another name of [AdSdkManager]'s request loader. */
object ImageLoaderConfig {
    @JvmStatic
    fun getImageLoader(context: Context): AdSdkManager.RequestLoader = AdSdkManager.getInstance(context)
}
