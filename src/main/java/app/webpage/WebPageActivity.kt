package app.webpage

import ads.flyweight.AdFlyweight
import ads.slot2.AdLoadCallback
import ads.slot2.AdManager2
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.log.LogUtils
import app.res.AppHost as BaseBindingActivity
import app.res.ResourceIds
import app.res.StringResViewModel
import app.statusbar.StatusBarHelper
import app.utils.ToastType
import app.ui.binding.ActivityWebPageBinding
import app.util.StringDecoder
import app.utils.ToastUtils

/**
 * Hosts a WebPageFragment in the content container and acts as its WebPageListener, so the
 * fragment's page events update the title bar and end the loading hint.
 */
class WebPageActivity : BaseBindingActivity(), WebPageListener {

    /**
     * Set in initViews and read by onBackPressed to reach the fragment's web view; null until
     * initViews has run.
     */
    var contentFragment: WebPageFragment? = null
    private val Interface: StringResViewModel by viewModels()
    override fun getViewModel(): StringResViewModel = Interface

    /**
     * Inflated once on first access, so every getViewBinding call returns the same binding.
     */
    private val pageBinding: ActivityWebPageBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWebPageBinding.inflate(layoutInflater)
    }
    override fun getViewBinding(): ActivityWebPageBinding = pageBinding

    override fun isAnalyticsEnabled(): Boolean = false

    override fun initViews() {
        // The hint stays up until onPageFinished calls dismissHintDialog.
        showHint(StringDecoder.decode("", ""))

        // Gives the title bar a top margin equal to the status bar height, so it starts below the
        // status bar.
        val titleLayoutParams = getViewBinding().titleBar.layoutParams as ConstraintLayout.LayoutParams
        titleLayoutParams.setMargins(
            0,
            StatusBarHelper.getStatusBarHeight(this),
            0,
            0
        )
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true)

        getViewBinding().titleBar.setupView()
        
        // A missing url becomes an empty string, and isInternal is read as an int to match the 1
        // or 0 that open writes.
        val url = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        val isInternal =
            intent.getIntExtra(StringDecoder.decode("", ""), 0)
        val data = intent.getByteArrayExtra(StringDecoder.decode("", ""))
        // After recreation the fragment may already sit in the container, so it is reused rather
        // than built from the extras. The isAdded check below then skips adding it a second time.
        contentFragment = supportFragmentManager.findFragmentById(ResourceIds.ViewIdRes.contentContainer) as? WebPageFragment
            ?: WebPageFragment.create(url, isInternal, data)
        contentFragment?.setWebPageListener(this@WebPageActivity)
        // commitAllowingStateLoss lets the add go through even when the activity state has already
        // been saved.
        if (!contentFragment!!.isAdded) supportFragmentManager.beginTransaction()
            .add(ResourceIds.ViewIdRes.contentContainer, contentFragment!!)
            .commitAllowingStateLoss()

        LogUtils.log(StringDecoder.decode("", "") + getViewBinding().titleBar.background)

        // The banner is requested only when the boolean extra is true, and the extra defaults to
        // false.
        val needAd = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (needAd) {
            // The request runs in lifecycleScope. A loaded ad is shown inside contentLayout.
            AdManager2.getInstance().launchAdBanner(
                scene = 1020,
                callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        adFlyweight.show(this@WebPageActivity, getViewBinding().contentLayout, null)
                    }

                    override fun onAdFailed() {
                    }
                },
                lifecycleScope = lifecycleScope
            )
        }
    }

    override fun onTitleReceived(title: String?) {
        getViewBinding().titleBar.setTitle(title)
    }

    override fun onPageStarted(url: String?) {
    }

    override fun onPageFinished(url: String?) {
        dismissHintDialog()
    }

    override fun onError(e: Exception) {
        ToastUtils.show("", "", ToastType.DEFAULT)
    }

    companion object {
        /** Another name of [open]. */
        @JvmStatic
        fun start(context: Context, url: String) = open(context, url)

        @JvmStatic
        fun open(context: Context, url: String, isInternal: Boolean = false, data: ByteArray? = null) {
            val intent = Intent(context, WebPageActivity::class.java).apply {
                putExtra(StringDecoder.decode("", ""), url)
                putExtra(StringDecoder.decode("", ""), if (isInternal) 1 else 0)
                putExtra(StringDecoder.decode("", ""), data)
            }
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // The fragment consumes the back press when it returns true
        val web = contentFragment?.takeIf { it.isWebReady }?.agentWeb?.webView
        if (web != null && web.canGoBack()) web.goBack() else super.onBackPressed()
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")
}
