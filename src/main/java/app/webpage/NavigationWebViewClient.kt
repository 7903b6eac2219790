/*
 * Routes WebView navigations and passes page start, page finish and activity-launch errors to an
 * optional WebPageListener. shouldOverrideUrlLoading splits URLs by a decoded prefix. Matching
 * URLs load in the view or are handled according to loadMode. Other URLs go to an external
 * activity through an intent. Any case left unhandled falls back to the base client's decision.
 */
package app.webpage

import app.log.Logger
import app.util.StringDecoder
import app.web.BaseWebViewClient

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

/**
 * loadMode is matched against the WebViewConstants modes; a value matching none of them sends
 * prefixed, non-unknown hit-test links to the base-class fallback.
 */
class NavigationWebViewClient(
    @JvmField val loadMode: Int,
    @JvmField val pageListener: WebPageListener? = null
) : BaseWebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon : Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageListener?.onPageStarted(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        pageListener?.onPageFinished(url)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel() // Reject pages whose certificate fails validation
    }

    /**
     * Returning true means this method took charge of the URL; a null url or view skips every
     * branch.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null && view != null) {
            if (url.startsWith(StringDecoder.decode("", ""))) {
                val result = view.hitTestResult
                // UNKNOWN_TYPE means the hit test found no recognized element under the last
                // touch, so the URL loads in the view whatever loadMode is.
                if (result.type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    Logger.tag(StringDecoder.decode("", ""))
                        .debug(StringDecoder.decode("", "") + url)
                    view.loadUrl(url)
                    return true
                } else {
                    Logger.tag(StringDecoder.decode("", ""))
                        .info(StringDecoder.decode("", "") + result.type)
                    when (loadMode) {
                        WebViewConstants.MODE_LOAD_IN_WEBVIEW -> {
                            Logger.tag(StringDecoder.decode("", ""))
                                .info(StringDecoder.decode("", "") + url)
                            view.loadUrl(url)
                            return true
                        }
                        WebViewConstants.MODE_IGNORE -> {
                            Logger.tag(StringDecoder.decode("", ""))
                                .debug(StringDecoder.decode("", "") + url)
                            return true
                        }
                        WebViewConstants.MODE_OPEN_EXTERNAL -> {
                            Logger.tag(StringDecoder.decode("", ""))
                                .debug(StringDecoder.decode("", "") + url)
                            val intent = Intent(StringDecoder.decode("", ""))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.data = Uri.parse(url)
                            // If no activity resolves the intent, this case does not return and
                            // control reaches the base-class fallback.
                            if (intent.resolveActivity(view.context.packageManager) != null) {
                                view.context.startActivity(intent)
                                return true
                            }
                        }
                    }
                }
            } else { // Other links are handed to an activity that can open them
                val uri = Uri.parse(url)
                Logger.tag(StringDecoder.decode("", ""))
                    .debugWithValue(StringDecoder.decode("", ""), uri.toString())
                val intent = Intent(StringDecoder.decode("", ""), uri)
                if (intent.resolveActivity(view.context.packageManager) != null) {
                    // A launch failure goes to the listener, but true is still returned, so the
                    // WebView does not load the URL itself.
                    try {
                        view.context.startActivity(intent)
                    } catch (e : Exception) {
                        pageListener?.onError(e)
                    }

                    return true
                }
            }
        }
        // Reached for a null url or view, an unmatched loadMode, or an intent no activity
        // resolves.
        Logger.tag(StringDecoder.decode("", ""))
            .debug(StringDecoder.decode("", "") + url)
        return super.shouldOverrideUrlLoading(view, url)
    }
}
