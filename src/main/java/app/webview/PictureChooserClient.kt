/*
 * A chrome client that forwards page titles to an optional listener and answers file-input
 * requests with a picture selector. The selector is limited to one item, with the camera turned
 * off. The chosen item's path is parsed into a Uri and passed to the WebView's callback;
 * cancelling passes back null instead.
 */
package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import app.imageloader.GlideImageLoader
import listener.ResultCallback
import picker.AdLoaderRegistry
import picker.DeviceUtils
import app.web.BaseWebChromeClient
import app.webpage.WebPageListener
import java.util.ArrayList

/**
 * 支持文件选择器的 WebChromeClient。
 * 使用图片选择器单选一个文件（不提供拍摄）并回传给网页。
 * 传入 [WebPageListener] 可接收页面标题。
 */
class PictureChooserClient(
    private val webPageListener: WebPageListener? = null,
    private val activity: FragmentActivity
) : BaseWebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        webPageListener?.onTitleReceived(title)
    }

    /**
     * Returning true tells the WebView the request is being handled, so filePathCallback has to be
     * resolved later through onResult or onCancel.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        val selector = AdLoaderRegistry.create(activity)
        val request = DeviceUtils(selector, 1)
        // The image engine is set on PictureSelectionConfig's static field before each selection
        // starts.
        PictureSelectionConfig.imageEngine = GlideImageLoader()
        val singleRequest = request.maxSelectNum(1)
        singleRequest.config.isCamera = false
        singleRequest.forResult(object : ResultCallback<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                val item = result?.get(0)
                if (item != null && filePathCallback != null) {
                    filePathCallback.onReceiveValue(arrayOf(Uri.parse(item.path)))
                }
            }
            override fun onCancel() { filePathCallback?.onReceiveValue(null) }
        })

        return true
    }
}
