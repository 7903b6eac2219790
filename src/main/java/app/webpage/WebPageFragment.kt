/*
 * Hosts a web page inside a fragment: setupViews builds a SportReporter in the binding's
 * container, wires title, navigation and error-ignoring clients plus any extra params, then loads
 * the initial URL. It posts the URL with the byte array when one is present and loads it plainly
 * otherwise. Page events reach this class as a WebPageListener and are passed on to an optional
 * external listener. Lifecycle callbacks and JS calls act only once agentWeb has been assigned, so
 * they do nothing until setupViews has run.
 */
package app.webpage

import app.web.SportReporter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import app.res.BaseBindingFragment
import app.ui.binding.WebPageBinding
import app.util.StringDecoder

/**
 * Web 页面容器，通过 SportReporter 加载页面，并把页面事件转发给 [WebPageListener]。
 */
open class WebPageFragment : BaseBindingFragment<WebPageBinding>(), WebPageListener {

    private var webPageListener: WebPageListener? = null

    /**
     * Assigned only at the end of setupViews; reading it earlier throws, which is why the other
     * members check isInitialized first.
     */
    lateinit var agentWeb: SportReporter

    /**
     * Throws if called before setupViews has assigned agentWeb.
     */
    fun getReporter(): SportReporter = agentWeb

    fun setWebPageListener(webPageListener: WebPageListener) {
        this.webPageListener = webPageListener
    }

    @CallSuper
    override fun setupViews() {
        // A subclass's getInitialUrl overrides the argument URL; if both are null, null is passed
        // on to load.
        val url = getInitialUrl() ?: arguments?.getString(StringDecoder.decode("", ""))
        // With no arguments bundle, the load mode falls back to 0.
        val loadMode = arguments?.getInt(StringDecoder.decode("", "")) ?: 0
        val byteArray = arguments?.getByteArray(StringDecoder.decode("", ""))
        val ready = SportReporter.with(this)
            .createAgentWeb(binding.container, FrameLayout.LayoutParams(-1, -1))
            .ready()
            .setWebChromeClient(TitleChromeClient(this))
            .setWebViewClient(NavigationWebViewClient(loadMode, this))
            .setSecurity(ErrorIgnoringWebViewClient())
            .setSecurityType(SportReporter.SecurityType.STRICT_CHECK)
            .also {
                // Each entry is set on the builder before build; a null map adds no params.
                getExtraParams()?.forEach { entry ->
                    it.setParam(entry.key, entry.value)
                }
            }
            .build()
            .ready()
        // 有 post 数据时以 post 方式加载
        agentWeb = if (byteArray != null) {
            ready.postUrl(url, byteArray)
        } else {
            ready.loadUrl(url)
        }
    }

    open fun getInitialUrl(): String? {
        return null
    }

    /**
     * 在 js 环境调用方法
     */
    fun putJsParam(key: String, value: Any) {
        // Calls made before setupViews are dropped silently rather than queued.
        if (this::agentWeb.isInitialized)
            agentWeb.jsAccessEntrace.quickCallJs(key, value)
    }

    open fun getExtraParams(): Map<String, Any>? = null

    /**
     * Both checks are needed: the first avoids the lateinit exception, the second asks the
     * reporter itself.
     */
    val isWebReady: Boolean
        get() = this::agentWeb.isInitialized && agentWeb.isReady()

    /**
     * 页面加载错误
     */
    override fun onError(e: Exception) {
        // Errors and page starts are dropped while not resumed, whereas titles and finishes are
        // always forwarded.
        if (isResumed) webPageListener?.onError(e)
    }

    /**
     * 页面开始加载
     */
    override fun onPageStarted(url: String?) {
        if (isResumed) webPageListener?.onPageStarted(url)
    }

    /**
     * 页面标题
     */
    override fun onTitleReceived(title: String?) {
        webPageListener?.onTitleReceived(title)
    }

    /**
     * 页面加载完成
     */
    override fun onPageFinished(url: String?) {
        webPageListener?.onPageFinished(url)
    }

    @CallSuper
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): WebPageBinding = WebPageBinding.inflate(inflater, container, false)


    /**
     * Super runs first, then the web lifecycle is destroyed only if setup happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::agentWeb.isInitialized)
            agentWeb.webLifeCycle.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (this::agentWeb.isInitialized)
            agentWeb.webLifeCycle.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (this::agentWeb.isInitialized)
            agentWeb.webLifeCycle.onResume()
    }


    override fun getScreenName(): String =
        StringDecoder.decode("", "")


    companion object {


        @JvmStatic
        fun create(url: String, loadModel: Int = 0, byteArray: ByteArray? = null): WebPageFragment {
            val webPageFragment = WebPageFragment()
            val args = Bundle()
            args.putString(StringDecoder.decode("", ""), url)
            args.putInt(StringDecoder.decode("", ""), loadModel)
            args.putByteArray(StringDecoder.decode("", ""), byteArray)
            webPageFragment.arguments = args
            return webPageFragment
        }
    }


}
