/*
 * Shows a screen that colours the status bar, hooks four buttons to one click handler and requests
 * an ad, which it shows inside the root layout once it is ready. The view model and the view
 * binding are both created lazily, so the layout is inflated on the first getViewBinding call.
 * Every tracked event is keyed by getScreenName() joined with a decoded suffix. Each button logs a
 * back event and finishes the activity, and the info and rate buttons do extra work first.
 */
package app.about

import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.api.error.ApiError
import app.events.EventTracker
import app.res.AppHost
import app.res.StringResViewModel
import app.statusbar.StatusBarHelper
import app.ui.binding.SplashBinding
import app.utils.AppUtils
import app.util.StringDecoder
import app.webview.AppInfoHelper
import ads.flyweight.AdCallbacks
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader

class SplashActivity : AppHost(), View.OnClickListener {

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    /**
     * The viewModels delegate creates the view model only when value is first read, and
     * getViewModel returns that same instance on every call.
     */
    private val viewModelLazy = viewModels<StringResViewModel>()
    override fun getViewModel(): StringResViewModel =
        viewModelLazy.value

    /**
     * SYNCHRONIZED lazy inflates the binding once, even if threads race, so the margins and
     * listeners set in initViews land on the same view objects that onClick later compares
     * against.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SplashBinding.inflate(layoutInflater)
    }

    /**
     * Initializes the splash screen.
     *
     * This method sets up the splash screen UI, sets the status bar color and height,
     * refreshes the layout, sets click listeners for various buttons, tracks the "enter" event,
     * loads an ad slot, and sets listeners for ad events.
     */
    override fun initViews() {
        StatusBarHelper.setStatusBarColor(
            this@SplashActivity, Color.parseColor(StringDecoder.decode("", "")), true
        )
        // Push the status bar view below the system status bar.
        val layoutParams = getViewBinding().statusBarView.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).setMargins(0, StatusBarHelper.getStatusBarHeight(this@SplashActivity), 0, 0)
        getViewBinding().statusBarView.refresh()

        // All four buttons share this activity as their listener, and onClick tells them apart by
        // which binding view was clicked.
        getViewBinding().closeButton.setOnClickListener(this@SplashActivity)
        getViewBinding().infoButton.setOnClickListener(this@SplashActivity)
        getViewBinding().homeButton.setOnClickListener(this@SplashActivity)
        getViewBinding().rateButton.setOnClickListener(this@SplashActivity)

        EventTracker.trackEnter(getScreenName() + StringDecoder.decode("", ""))
        // lifecycleScope is handed to the loader, so any coroutine it launches there is cancelled
        // when the activity is destroyed.
        AdSlotLoader.getInstanceLazy().requestAd(
            1020,
            0,
            0,
            object : AdListener {
                // The ready ad is shown inside rootLayout, and each callback below only logs a
                // tracker event under this screen's name.
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    EventTracker.trackAdLoad(getScreenName() + StringDecoder.decode("", ""))
                    adFlyweight.show(
                        this@SplashActivity,
                        getViewBinding().rootLayout,
                        object : AdCallbacks {
                            override fun onAdClick() {
                                EventTracker.trackAdClick(getScreenName() + StringDecoder.decode("", ""))
                            }

                            override fun onAdError(adError: ApiError) {
                                EventTracker.trackAdError(getScreenName() + StringDecoder.decode("", ""))
                            }

                            override fun onAdClosed() {
                                EventTracker.trackAdError(getScreenName() + StringDecoder.decode("", ""))
                            }

                            // Of the reported values, only uuid, adId and requestId are passed on
                            // for checking. slotId, platformId, price and adActivityTime are not
                            // used here.
                            override fun reportAdEvent(
                                uuid: String,
                                slotId: Int,
                                platformId: Int,
                                adId: String,
                                price: Long,
                                adActivityTime: Long,
                                requestId: String
                            ) {
                                ArgChecks.checkAdIds(
                                    "",
                                    "",
                                    uuid,
                                    "",
                                    "",
                                    adId,
                                    "",
                                    "",
                                    requestId
                                )
                                EventTracker.trackAdEvent(getScreenName() + StringDecoder.decode("", ""))
                            }
                        },
                    )
                }

                // When loading fails, nothing is shown and the buttons keep working.
                override fun onAdFailed() {
                    EventTracker.trackAdLoad(getScreenName() + StringDecoder.decode("", ""))
                }
            },
            lifecycleScope
        )
    }

    /**
     * The first call inflates the layout through bindingLazy, and later calls return the same
     * binding.
     */
    override fun getViewBinding(): SplashBinding = bindingLazy.value

    /**
     * Handles click events for various views within the activity.
     *
     * This method is called when a view is clicked. It determines which view was clicked
     * based on the [v] parameter and performs the appropriate action.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // The when compares v by equality with each bound button, so a null view or any other view
        // matches no branch and nothing happens.
        when (v) {
            getViewBinding().closeButton -> {
                EventTracker.trackBack(getScreenName() + StringDecoder.decode("", ""))
                finish()
            }

            getViewBinding().infoButton -> {
                // The message is shown with this activity as its host before the back event is
                // logged and the activity finishes.
                AppInfoHelper.showMessage(this@SplashActivity)
                EventTracker.trackBack(getScreenName() + StringDecoder.decode("", ""))
                finish()
            }

            getViewBinding().homeButton -> {
                EventTracker.trackBack(getScreenName() + StringDecoder.decode("", ""))
                finish()
            }

            getViewBinding().rateButton -> {
                EventTracker.trackBack(getScreenName() + StringDecoder.decode("", ""))
                // The app details are opened before finish(), so the activity closes only after
                // that call returns.
                AppUtils.openCurrentAppDetails(this@SplashActivity)
                finish()
            }
        }
    }
}
