/*
 * Runs an ad screen that shows a reward figure, shows a loading spinner, asks for a banner ad at
 * once and an interstitial ad one second later, and closes on either button. Both ad requests run
 * in lifecycleScope. The spinner is dismissed whether the interstitial arrives or fails. Two
 * event-bus posts are sent when the activity is destroyed.
 */
package app.ads.splash

import ads.flyweight.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.bus.EventBus
import app.bus.EventBusProvider
import app.dialog.SpinnerDialogFragment
import app.events.EventTracker
import app.reward2.PlaceholderModel
import app.res.AppConfigRepository
import app.res.BaseActivity
import app.res.ResourceIds
import app.res.StringResViewModel
import app.statusbar.StatusBarHelper
import app.ui.binding.ActivityAdBinding
import app.util.StringDecoder
import app.utils.showView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdActivity : BaseActivity() {

    @get:JvmName("viewModelValue")
    private val viewModel: StringResViewModel by viewModels()
    private val binding by lazy { ActivityAdBinding.inflate(layoutInflater) }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun getViewModel() = viewModel

    override fun initViews() {
        StatusBarHelper.setStatusBar(this, true)

        // Float division of value by divisor, so 150 with divisor 100 shows "1.5". A divisor of 0
        // gives Infinity or NaN, not an exception.
        binding.text.text = (AppConfigRepository.getRewardSystem().value.toFloat() / AppConfigRepository.getRewardSystem().divisor).toString()
        // 设置关闭按钮点击事件
        binding.closeButton.setOnClickListener { finish() }
        // 设置取消按钮点击事件
        binding.cancelButton.setOnClickListener { finish() }
        binding.hintView.showHintDialog()
        // 显示加载对话框
        loadingDialog2.show(supportFragmentManager, StringDecoder.decode("", ""))
        // 延迟1秒后加载插屏广告
        lifecycleScope.launch {
            // The delay runs in lifecycleScope, so if the activity is destroyed within the second,
            // the interstitial is never requested.
            delay(1_000)
            loadInterstitialAd()
        }
        loadBannerAd()
    }

    /**
     * 获取ViewBinding实例
     */
    override fun getViewBinding(): ActivityAdBinding = binding

    /**
     * Created lazily on its first use, which is the show call in initViews.
     */
    val loadingDialog2 by lazy { SpinnerDialogFragment() }

    /**
     * 加载插页广告
     */
    private fun loadInterstitialAd() {
        AdSlotLoader.getInstanceLazy().requestAd(1020, listener = object : AdListener {
            override fun onAdReady(adFlyweight: AdFlyweight) {
                adFlyweight.show(
                    this@AdActivity, binding.interstitialContainer, null
                )
                // The state-loss variant avoids an IllegalStateException if the callback arrives
                // after the activity state has been saved.
                loadingDialog2.dismissAllowingStateLoss()
            }

            override fun onAdFailed() {
                loadingDialog2.dismissAllowingStateLoss()
            }
        }, scope = lifecycleScope)
    }

    /**
     * 加载横幅广告
     */
    fun loadBannerAd() {
        EventTracker.trackStart(getScreenName() + StringDecoder.decode("", ""))
        // The banner dimension is in pixels and is truncated to an Int.
        AdSlotLoader.getInstanceLazy().requestAd(
            1040, resources.getDimension(ResourceIds.DimenIds.bannerAdSize).toInt(), 0,
            object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    // The container is made visible only on success, so a failed banner leaves it
                    // as laid out.
                    showView(binding.bannerContainer)
                    adFlyweight.show(this@AdActivity, binding.bannerContainer, null)
                }

                override fun onAdFailed() {}
            }, lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Both posts run after super.onDestroy and are keyed by each event class's name.
        EventBusProvider.get(EventBus::class.java).post(NoviceTaskUtil::class.java.name, NoviceTaskUtil(), 0L)
        EventBusProvider.get(EventBus::class.java).post(PlaceholderModel::class.java.name, PlaceholderModel(), 0L)
    }
}
