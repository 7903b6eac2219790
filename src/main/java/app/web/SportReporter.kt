/*
 * Builds a JavaScript-enabled WebView from a context, installs a routing WebViewClient and the
 * chosen JS objects, and optionally adds it to a parent view. The caller then loads a page and
 * drives the view through three helpers that share that one WebView. Builder settings are read
 * only when build runs. The loaded flag and the lifecycle's destroyed flag together decide
 * isReady, and once onDestroy runs the WebView is no longer usable.
 */
package app.web

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * A web page in a [WebView] put into a parent view: built with [with], then loaded with
 * [loadUrl]/[load] or [postUrl]; calls page functions ([jsAccessEntrace]), adds JS objects
 * ([jsInterfaces]) and follows the host's lifecycle ([webLifeCycle]).
 */
class SportReporter private constructor(val webView: WebView) {

    /**
     * STRICT_CHECK makes build turn off file and content URL access; DEFAULT_CHECK leaves the
     * WebView's own defaults.
     */
    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    /** The security types under their other name. */
    object AdConfig {
        @JvmField val DEFAULT_CHECK = SecurityType.DEFAULT_CHECK
        @JvmField val STRICT_CHECK = SecurityType.STRICT_CHECK
    }

    /**
     * Set by the first loadUrl or postUrl call, even when its URL is null, and never cleared.
     */
    private var loaded = false

    val jsAccessEntrace = JsAccessEntrace(webView)
    val jsInterfaces = JsInterfaces(webView)
    val webLifeCycle = WebLifeCycle(webView)
    val webLifecycle: WebLifeCycle get() = webLifeCycle

    /** The page-function caller under its other name. */
    fun getBridge(): JsAccessEntrace = jsAccessEntrace

    /**
     * True from the first load call until the lifecycle helper has destroyed the WebView.
     */
    fun isReady(): Boolean = loaded && !webLifeCycle.destroyed

    fun ready(): SportReporter = this

    /**
     * A null URL loads nothing, yet still marks the reporter as loaded, so isReady turns true.
     */
    fun loadUrl(url: String?): SportReporter {
        if (url != null) webView.loadUrl(url)
        loaded = true
        return this
    }

    fun load(url: String?): SportReporter = loadUrl(url)

    /**
     * Sends postData as the body of a POST to url; the same null rule as loadUrl applies.
     */
    fun postUrl(url: String?, postData: ByteArray): SportReporter {
        if (url != null) webView.postUrl(url, postData)
        loaded = true
        return this
    }

    class JsAccessEntrace(private val webView: WebView) {
        /** Calls the page's function [method] with [params] (strings quoted). */
        fun quickCallJs(method: String, vararg params: Any?) {
            // Strings are escaped backslash first, so the backslashes added for quotes and line
            // breaks are not doubled: quickCallJs("show", "it's", 3, null) gives
            // javascript:show('it\'s',3,null).
            val args = params.joinToString(",") { p ->
                when (p) {
                    null -> "null"
                    is Number, is Boolean -> p.toString()
                    else -> "'" + p.toString().replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r") + "'"
                }
            }
            val script = "javascript:$method($args)"
            // evaluateJavascript runs the script without navigating and its result is discarded;
            // older versions fall back to loading the javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null)
            } else {
                webView.loadUrl(script)
            }
        }

        /**
         * Every parameter here is a String, so each one reaches the page quoted.
         */
        fun callFunction(method: String, vararg params: String) = quickCallJs(method, *params)
    }

    class JsInterfaces(private val webView: WebView) {
        /**
         * Insertion-ordered record of the added objects; adding an existing name replaces both the
         * map entry and the object the page sees under that name.
         */
        val names = linkedMapOf<String, Any>()

        fun add(name: String, obj: Any): JsInterfaces {
            names[name] = obj
            webView.addJavascriptInterface(obj, name)
            return this
        }
    }

    /**
     * Guards the WebView so that pause and resume do nothing once it has been destroyed.
     */
    class WebLifeCycle(private val webView: WebView) {
        var destroyed = false
            private set

        fun onResume() {
            if (!destroyed) webView.onResume()
        }

        fun onPause() {
            if (!destroyed) webView.onPause()
        }

        /**
         * Runs once; the view is taken out of its parent before destroy, as WebView.destroy
         * expects a view already removed from the hierarchy.
         */
        fun onDestroy() {
            if (destroyed) return
            destroyed = true
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.stopLoading()
            webView.destroy()
        }
    }

    /** Passes page events to the given client, and main-page load errors to the error client. */
    private class ClientChain(
        private val client: WebViewClient?,
        private val errorClient: ErrorWebViewClient?,
    ) : WebViewClient() {
        /**
         * With no page client, WebViewClient's own behaviour runs; the elvis fires only when
         * client is null, since the client call returns Unit.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            client?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            client?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
        }

        /**
         * With no page client, both overloads return false, so the WebView loads every URL itself.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
            client?.shouldOverrideUrlLoading(view, url) ?: false

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            client?.shouldOverrideUrlLoading(view, request) ?: false

        /**
         * Without a page client, a page with a certificate error is cancelled rather than shown.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (client != null) client.onReceivedSslError(view, handler, error) else handler?.cancel()
        }

        /**
         * Subresource failures are dropped; only main-frame errors, or those with no request,
         * reach the error client, with code 0 when no error object comes. The page client's error
         * callbacks are not called.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request == null || request.isForMainFrame) {
                errorClient?.onLoadError(view, error?.errorCode ?: 0, error?.description?.toString(), request?.url?.toString())
            }
        }

        /**
         * Because the request-based override does not call super, the framework's default bridge
         * to this older callback is skipped; it is reached only where the WebView still calls it
         * directly.
         */
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            errorClient?.onLoadError(view, errorCode, description, failingUrl)
        }
    }

    /**
     * Reached through with(); it only collects settings, which take effect in build.
     */
    class Builder internal constructor(private val context: Context) {
        private var parent: ViewGroup? = null
        private var layoutParams: ViewGroup.LayoutParams? = null
        private var chromeClient: WebChromeClient? = null
        private var viewClient: WebViewClient? = null
        private var errorClient: ErrorWebViewClient? = null
        var securityType = SecurityType.DEFAULT_CHECK
            private set
        val params = linkedMapOf<String, Any>()

        fun createAgentWeb(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams): Builder {
            this.parent = parent
            this.layoutParams = layoutParams
            return this
        }

        fun setParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = createAgentWeb(parent, layoutParams)

        /**
         * ready and useDefaults change nothing and only return this for call chains.
         */
        fun ready(): Builder = this

        fun useDefaults(): Builder = this

        fun setWebChromeClient(client: WebChromeClient?): Builder {
            chromeClient = client
            return this
        }

        fun setWebViewClient(client: WebViewClient?): Builder {
            viewClient = client
            return this
        }

        /**
         * Despite its name, this only stores the load-error client passed to ClientChain; the
         * security type is set by setSecurityType.
         */
        fun setSecurity(client: ErrorWebViewClient?): Builder {
            errorClient = client
            return this
        }

        fun useErrorClient(client: ErrorWebViewClient?) = setSecurity(client)

        fun setSecurityType(type: SecurityType): Builder {
            securityType = type
            return this
        }

        /** An object the page reaches as window.[key]. */
        fun setParam(key: String, value: Any): Builder {
            params[key] = value
            return this
        }

        fun addJavascriptInterface(name: String, obj: Any) = setParam(name, obj)

        /**
         * Order: settings, client chain, optional chrome client, JS objects, then attaching to the
         * parent. The objects are added before any page loads, so the first page already sees
         * them.
         */
        fun build(): SportReporter {
            val webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            if (securityType == SecurityType.STRICT_CHECK) {
                webView.settings.allowFileAccess = false
                webView.settings.allowContentAccess = false
            }
            // Installed even when no clients were given, so the SSL-cancel and URL defaults above
            // always apply.
            webView.webViewClient = ClientChain(viewClient, errorClient)
            chromeClient?.let { webView.webChromeClient = it }
            val reporter = SportReporter(webView)
            params.forEach { (name, obj) -> reporter.jsInterfaces.add(name, obj) }
            // Without a parent the WebView stays detached; missing layout params become
            // MATCH_PARENT in both directions.
            parent?.addView(webView, layoutParams ?: ViewGroup.LayoutParams(-1, -1))
            return reporter
        }
    }

    companion object {
        /**
         * requireContext throws when the fragment is not attached.
         */
        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment.requireContext())

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)
    }
}
