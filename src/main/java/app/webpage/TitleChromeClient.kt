/*
 * A chrome client that forwards each page title the WebView reports to the optional
 * WebPageListener.
 */
package app.webpage

import app.web.BaseWebChromeClient

import android.webkit.WebView

class TitleChromeClient(
    @JvmField val pageListener: WebPageListener? = null
) : BaseWebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        pageListener?.onTitleReceived(title)
    }
}
