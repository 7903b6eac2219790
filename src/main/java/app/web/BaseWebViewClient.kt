package app.web

import android.webkit.WebViewClient

/** The page client the web wrapper takes; a plain WebViewClient. */
open class BaseWebViewClient : WebViewClient()
