/*
 * Holds the integer loading modes that NavigationWebViewClient compares loadMode against, plus
 * string values that StringDecoder produces when the object is first initialized.
 */
package app.webpage

import app.util.StringDecoder

object WebViewConstants {

    // URL loading modes
    const val MODE_LOAD_IN_WEBVIEW = 0
    const val MODE_IGNORE = 1
    const val MODE_OPEN_EXTERNAL = 2

    @JvmField val URL_PREFIX = StringDecoder.decode("", "")
    @JvmField val INTENT_ACTION = StringDecoder.decode("", "")

    @JvmField val LOG_TAG = StringDecoder.decode("", "")
    @JvmField val URL_LOG_PREFIX = StringDecoder.decode("", "")
    @JvmField val INTENT_LOG_PREFIX = StringDecoder.decode("", "")
}
