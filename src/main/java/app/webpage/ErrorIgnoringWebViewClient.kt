/*
 * A client that overrides the load-error callback with an empty body, so load errors get no
 * response.
 */
package app.webpage

import app.web.ErrorWebViewClient

import android.webkit.WebView

class ErrorIgnoringWebViewClient : ErrorWebViewClient() {
    override fun onLoadError(
        view: WebView?, errorCode: Int, description: String?, failingUrl: String?
    ) {
        // Load errors are ignored
    }
}
