/*
 * Hosts a SportReporter web view inside the binding's webContainer. setupViews configures it with
 * the picture-chooser chrome client, a NavigationWebViewClient, an error client, strict security
 * and a UserInfoBridge. The fragment acts as the WebPageListener for both clients and forwards
 * their events to pageListener only while resumed. agentWeb exists only after setupViews, so each
 * later access checks isInitialized first; pause, resume and destroy are relayed to its web
 * lifecycle.
 */
package app.webview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import databinding.FragmentWebPageBinding
import app.res.BaseBindingFragment
import app.util.StringDecoder
import app.web.SportReporter
import app.webpage.ErrorIgnoringWebViewClient
import app.webpage.NavigationWebViewClient
import app.webpage.WebPageListener

/**
 * Web 页面 Fragment 基类 — 可复用的 WebView 容器。
 *
 * 负责 WebView 初始化：文件选择客户端、页面客户端、严格安全检查，
 * 并注入 [UserInfoBridge] 供网页调用。页面事件仅在 Fragment 处于 resumed 状态时
 * 转发给通过 [setPageListener] 设置的监听器。
 */
open class WebPageFragment : BaseBindingFragment<FragmentWebPageBinding>(), WebPageListener {

    /**
     * Set through setPageListener. Events that arrive while the fragment is not resumed are
     * dropped, not queued.
     */
    private var pageListener: WebPageListener? = null
    lateinit var agentWeb: SportReporter

    fun setPageListener(webPageListener: WebPageListener) {
        pageListener = webPageListener
    }

    // 仅在网页已创建后向其注入对象。
    fun putWebValue(key: String, value: Any) {
        // Calls made before setupViews has built agentWeb are ignored without error, and the value
        // is not kept for later.
        if (::agentWeb.isInitialized) {
            agentWeb.jsInterfaces.add(key, value)
        }
    }

    fun isWebReady(): Boolean {
        return ::agentWeb.isInitialized && agentWeb.isReady()
    }

    /**
     * For example, an onPageFinished that arrives after onPause is not forwarded, because
     * isResumed is false.
     */
    override fun onPageStarted(url: String?) { if (isResumed) pageListener?.onPageStarted(url) }
    override fun onPageFinished(url: String?) { if (isResumed) pageListener?.onPageFinished(url) }
    override fun onTitleReceived(title: String?) { if (isResumed) pageListener?.onTitleReceived(title) }
    override fun onError(e: Exception) { if (isResumed) pageListener?.onError(e) }

    @CallSuper
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebPageBinding {
        return FragmentWebPageBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    @CallSuper
    override fun setupViews() {
        val args = arguments
        // A missing arguments bundle gives mode 0 for NavigationWebViewClient.
        val clientMode = args?.getInt(StringDecoder.decode("", "")) ?: 0

        // LayoutParams(-1, -1) is MATCH_PARENT in both directions, so the web view fills the
        // container.
        val builder = SportReporter.with(this)
            .setParent(binding.webContainer, FrameLayout.LayoutParams(-1, -1))
            .useDefaults()
            .setWebChromeClient(PictureChooserClient(this, requireActivity()))
            .setWebViewClient(NavigationWebViewClient(clientMode, this))
            .useErrorClient(ErrorIgnoringWebViewClient())
            .setSecurityType(SportReporter.AdConfig.STRICT_CHECK)

        // The bridge is registered on the builder before build() and load() are called.
        builder.addJavascriptInterface(StringDecoder.decode("", ""), UserInfoBridge())

        agentWeb = builder.build().ready().load(StringDecoder.decode("", ""))
    }

    override fun shouldTrackScreen(): Boolean = false

    override fun onPause() {
        super.onPause()
        if (::agentWeb.isInitialized) {
            agentWeb.webLifecycle.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::agentWeb.isInitialized) {
            agentWeb.webLifecycle.onResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::agentWeb.isInitialized) {
            agentWeb.webLifecycle.onDestroy()
        }
    }

}
