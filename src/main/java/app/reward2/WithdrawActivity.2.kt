package app.reward2

import android.animation.ValueAnimator
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.flyweight.Listener
import ads.slot2.AdListener
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.event.EventBust
import app.event.EventBustProvider
import app.message.MessageType
import app.res.ActivityReadyListener
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.delay

// Factory supplier for the activity's viewModels() delegate.
class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}

// Uses the given extras when present, otherwise the activity's defaults.
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

class ActivityLaunchCallback(private val coinBalance: CoinBalance) :
    ActivityReadyListener {
    override fun onActivityReady(activity: FragmentActivity) {
        val coinAmount = CoinAmount(coinBalance.coin)
        EventBustProvider.get(EventBust::class.java).register(CoinAmount::class.java.name, coinAmount, 0L)
    }
}

object DelayedAnimatorStarter {
    suspend fun start(animator: ValueAnimator) {
        delay(500)
        animator.start()
    }
}

class AdFlyweightCallback(
    val withdrawActivity: WithdrawActivity,
    val coinBalance: CoinBalance
) : AdListener {

    override fun onAdReady(adFlyweight: AdFlyweight) {
        adFlyweight.show(
            withdrawActivity,
            withdrawActivity.getViewBinding().adContainer,
            AdCallbackListener(withdrawActivity, coinBalance)
        )
    }

    override fun onAdFailed() {
        withdrawActivity.hideAdPending()
        ErrorReporter.reportToolsAsync("", "", MessageType.ERROR)
    }
}

class AdCallbackListener(val withdrawActivity: WithdrawActivity, val coinBalance: CoinBalance) :
    Listener {
    override fun onAdShown() {}

    override fun onAdError(adError: ApiError) {
        withdrawActivity.hideAdPending()
        ErrorReporter.reportToolsAsync("", "", MessageType.ERROR)
    }

    override fun onAdClicked() {}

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
            requestId)
        withdrawActivity.getAdController().adPending(coinBalance, withdrawActivity)
    }
}
