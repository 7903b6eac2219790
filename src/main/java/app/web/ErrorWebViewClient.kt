package app.web

import android.webkit.WebView

/** Told by the web wrapper when the main page fails to load. */
abstract class ErrorWebViewClient {
    abstract fun onLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
}
