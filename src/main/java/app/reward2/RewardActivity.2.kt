package app.reward2

import android.animation.ValueAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import ads.flyweight.Ad
import ads.flyweight.AdCallbacks
import ads.flyweight.Listener
import ads.slot2.AdListener
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.bus.EventBus
import app.bus.EventBusProvider
import app.reward.task.TaskStore
import app.response.ServerTimeSync
import app.res.AdManager
import app.res.ResourceIds
import app.task.TaskRecord
import app.ui.binding.ActivityWithdrawBinding
import app.util.StringDecoder
import app.utils.ToastUtils
import app.utils.formatAmount
import app.utils.truncateToHour

internal class RewardActivity : AppCompatActivity() {
  private val viewBinding: ActivityWithdrawBinding by lazy {
    ViewBindingInflater(this).invoke() as ActivityWithdrawBinding
  }
  private lateinit var adapter: WithdrawItemAdapter
  private lateinit var pulseAnimator: ValueAnimator

  internal class RewardAdListener(val host: RewardActivity) :
    AdListener {
    internal class RewardAdShowListener(val host: RewardActivity) :
      Listener {
      override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
      ) {
        AdCallbacks.checkAdIds(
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
        host.dismissThemedDialog()
        // one day in milliseconds
        val normalizedTime =
          truncateToHour(
            ServerTimeSync.timeSinceRefresh
          ) + 86400000L
        TaskStore.setZeroTime(normalizedTime)
        val viewBinding = host.viewBinding
        viewBinding.claimButton.setImageResource(
          ResourceIds.Drawable.CLAIMED_ICON
        )
        viewBinding.claimButton.isEnabled = false
        host.pulseAnimator.end()
        val alertDialog = RewardDialog()
        alertDialog.dismissListener = ActivityAdHandler(
          fragment = alertDialog,
          activityAdResultHandler = host,
        )
        alertDialog.show(
          host.supportFragmentManager,
          StringDecoder.decode("", "")
        )
      }

      override fun onAdShown() {}

      override fun onAdError(adError: ApiError) {
        ErrorReporter.report(
          message = "",
          stackTrace = "",
          host = ToastUtils,
        )
      }

      override fun onAdClosed() {}
    }

    override fun onAdReady(adFlyweight: Ad) {
      host.dismissThemedDialog()
      val viewBinding = host.viewBinding
      adFlyweight.show(
        activity = host,
        container = viewBinding.rootLayout,
        listener = RewardAdShowListener(host),
      )
    }

    override fun onAdFailed() {
      ErrorReporter.report(
        message = "",
        stackTrace = "",
        host = ToastUtils,
      )
      host.dismissThemedDialog()
    }
  }

  internal class ViewBindingInflater(private val host: AppCompatActivity) :
    () -> ViewBinding {
    override fun invoke(): ViewBinding {
      val inflater = host.layoutInflater
      return ActivityWithdrawBinding.inflate(inflater)
    }
  }

  internal class DefaultViewModelFactoryProducer(private val host: androidx.activity.ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
      return host.defaultViewModelProviderFactory
    }
  }

  internal class ViewModelStoreProducer(private val host: androidx.activity.ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
      return host.viewModelStore
    }
  }

  internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val host: androidx.activity.ComponentActivity
  ) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
      val creationExtrasProducer = this.extrasProducer
      val creationExtras = if (creationExtrasProducer == null) {
        null
      } else {
        creationExtrasProducer()
      }
      return if (creationExtras == null) {
        host.defaultViewModelCreationExtras
      } else creationExtras
    }
  }

  internal class AdLoadRetryListener(val host: RewardActivity) :
    AdListener {
    internal class AdShowRetryListener(val host: RewardActivity) : Listener {
      internal class WithdrawResultListener(val host: RewardActivity) :
        WithdrawErrorListener {
        override fun onWithdrawError(withdrawErrorCode: WithdrawResult, withdrawItemData: WithdrawItem) {
          if (withdrawErrorCode == WithdrawResult.SUCCESS) {
            host.dismissHintDialog()
            val cashAd = AdManager.createCashAd(
              rewardCount = formatAmount(
                amount = withdrawItemData.cash
                    / TaskStore.localTaskManager.rewardRate,
                scale = 1,
              ).toString(),
            )
            cashAd.show(
              host.supportFragmentManager,
              StringDecoder.decode("", "")
            )
            if (host.adapter.items[host.adapter.index].needsTask
            ) {
              WalletController.TrimCount()
              val taskRecord = TaskRecord("", 0)
              EventBusProvider.get(
                EventBus::class.java
              ).put(
                TaskRecord::class.java.name,
                taskRecord,
                0L,
              )
            }
          } else {
            host.dismissHintDialog()
            ErrorReporter.report(
              message = "",
              stackTrace = "",
              host = ToastUtils,
            )
          }
        }
      }

      override fun onAdShown() {}

      override fun onAdError(adError: ApiError) {
        host.dismissHintDialog()
        ErrorReporter.report(
          message = "",
          stackTrace = "",
          host = ToastUtils,
        )
      }

      override fun onAdClosed() {}

      override fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
      ) {
        AdCallbacks.checkAdIds(
          "",
          "",
          uuid,
          "",
          "",
          adId,
          "",
          "",
          requestId,
        )
        if (host.adapter.index
          < host.adapter.items.size
        ) {
          WalletController.requestWithdraw(
            withdrawData = host.adapter.items[host.adapter.index],
            listener = WithdrawResultListener(host),
          )
        } else {
          host.dismissHintDialog()
          ErrorReporter.report(
            message = "",
            stackTrace = "",
            host = ToastUtils,
          )
        }
      }
    }

    override fun onAdReady(adFlyweight: Ad) {
      val viewBinding = host.viewBinding
      adFlyweight.show(
        activity = host,
        container = viewBinding.rootLayout,
        listener = AdShowRetryListener(host),
      )
    }

    override fun onAdFailed() {
      host.dismissHintDialog()
      ErrorReporter.report(
        message = "",
        stackTrace = "",
        host = ToastUtils,
      )
    }
  }
}
