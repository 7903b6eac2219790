package app.web

import android.webkit.WebChromeClient

/** The chrome client the web wrapper takes; a plain WebChromeClient. */
open class BaseWebChromeClient : WebChromeClient()
