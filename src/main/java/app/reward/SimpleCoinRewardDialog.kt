/*
 * Shows a full-screen coin reward dialog that the user cannot cancel. It animates a coin count,
 * offers a button that plays the slot 2000 ad, and shows a separate slot 1041 ad in adFrame. A
 * reward click requests slot 2000 with this dialog as listener. onAdReady shows that ad in
 * adContainer, and reportAdEvent then starts the task for taskPosition through TaskStore. A
 * TaskRecord on the event bus with the same position replaces coinNum and replays the count. The
 * close button runs a shrink animation before the real dismiss. onDismiss then notifies
 * rewardListener and posts the coinNum current at that moment.
 */
package app.reward

import ads.flyweight.AdEventListener as AdEventCallback
import ads.flyweight.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdManager2
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.task.AdRecord as AdShowRecord
import app.animation.AnimationUtil
import app.api.error.ApiError
import app.eventbus.eventBusObserve
import app.eventbus.eventBusPost
import app.reward2.PlaceholderModel
import app.res.ResourceIds
import app.reward.task.CoinBalance
import app.reward.task.TaskStore
import app.task.TaskRecord
import app.ui.binding.RewardDialogBinding
import app.ui.status.setLightStatus
import app.util.StringDecoder
import app.utils.Analytics
import app.utils.hideGone as hideView
import app.utils.showView
import app.widget.FormattedUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SimpleCoinRewardDialog: BaseBindingDialogFragment<RewardDialogBinding>(), AdManager2.AdListener, AdEventCallback {

	companion object {
		/**
		 * Packs the arguments that setupViews reads back. The bundle keys used here must match the
		 * ones read there. A null taskPosition is stored as null, and setupViews then falls back
		 * to its default string.
		 */
		fun newInstance(coinNum: Int, taskPosition: String? = null): SimpleCoinRewardDialog {
			val fragment = SimpleCoinRewardDialog()
			val bundle = Bundle()
			bundle.putInt(StringDecoder.decode("", ""), coinNum)
			bundle.putString(StringDecoder.decode("", ""), taskPosition)
			fragment.arguments = bundle
			return fragment
		}
	}

	/**
	 * Starts from the argument and is overwritten by a matching TaskRecord's reward. onDismiss
	 * posts whatever value it holds at that point.
	 */
	private var coinNum: Int = 0
	/**
	 * Used both to pick out this dialog's TaskRecord events and to name the task started after a
	 * watched ad.
	 */
	private var taskPosition: String = ""

	override fun getDimAmount(): Float {
		return 0F
	}

	override fun getTrackingName(): String {
		return StringDecoder.decode("", "")
	}

	override fun setupViews() {
		coinNum = arguments?.getInt(StringDecoder.decode("", "")) ?: 0
		taskPosition = arguments?.getString(StringDecoder.decode("", "")) ?: StringDecoder.decode("", "")
		// With outside touches and back cancelling both off, the user leaves through the close
		// button and its animated dismiss.
		setOutsideTouchCancelable(false)
		setCancelable(false)

		val rewardButtonAnimator = AnimationUtil.createPulseAnimator(binding.rewardButton)
		val angleAnimator = AnimationUtil.createHandWaveAnimator(binding.handLeft, binding.handRight)
		val scaleAnimator = AnimationUtil.createLayerAnimator(binding.coinLayer)
		scaleAnimator.addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(p0: Animator) {
				}

				// The pulse and hand wave wait until the coin layer's entrance ends. Slot 2000 is
				// preloaded here, so it may be ready before the reward button is tapped.
				override fun onAnimationEnd(p0: Animator) {
					rewardButtonAnimator.start()
					angleAnimator.start()

					AdManager2.AdSlotLoader.getInstanceLazy().preloadAd(2000)
				}

				override fun onAnimationCancel(p0: Animator) {
				}

				override fun onAnimationRepeat(p0: Animator) {
				}
			})
		scaleAnimator.start()

		lifecycleScope.launch {
			delay(250)
			binding.closeButton.showView()
			// The target is coinNum divided by the reward rate. For example, coinNum 500 at rate
			// 100 counts from 0 to 5.0 over 1200 ms, starting 250 ms after setup.
			val animator = ValueAnimator.ofFloat(0F, coinNum / TaskStore.instance.getLocalTaskManager().getRewardRate().toFloat())
			animator.duration = 1200
			animator.interpolator = AccelerateInterpolator()
			animator.addUpdateListener(FormattedUpdateListener(binding.coinView, StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""))
			animator.start()
		}

		// Debounces reward clicks to at most one per 700 ms
		var lastRewardClick = 0L
		binding.rewardButton.setOnClickListener {
			if ((SystemClock.elapsedRealtime() - lastRewardClick) > 700) {
				lastRewardClick = SystemClock.elapsedRealtime()
				// invokeHostTertiary is the call the wallet helpers name showLoading. The matching
				// invokeHostPrimary (their hideLoading) runs in onAdReady, onAdError, onAdFailed
				// and the TaskRecord observer.
				invokeHostTertiary()
				// Because the listener is this dialog, readiness and failure arrive in its
				// onAdReady and onAdFailed. The request is tied to the dialog's lifecycleScope.
				AdManager2.AdSlotLoader.getInstanceLazy().requestAd(2000, listener = this, scope = lifecycleScope)
			}
		}
		// Goes through the override below, so the shrink animation plays before the fragment is
		// dismissed.
		binding.closeButton.setOnClickListener {
			dismissAllowingStateLoss()
		}

		// Slot 1041 is sized to the reward_dialog_ad_width dimension with height 0. Its own
		// listener keeps it out of the reward path. onAdFailed does nothing, so adFrame keeps the
		// visibility the layout gave it.
		AdManager2.AdSlotLoader.getInstanceLazy().requestAd(1041, resources.getDimension(ResourceIds.DimenIds.reward_dialog_ad_width).toInt(), 0,
			listener = object : AdManager2.AdListener {
				override fun onAdReady(ad: AdFlyweight) {
					binding.adFrame.showView()
					ad.show(requireActivity(), binding.adFrame, object : AdEventCallback {
						override fun onAdRefresh() {
						}

						override fun onAdClicked() {
						}

						override fun onAdError(error: ApiError) {
							binding.adFrame.hideView()
						}

						// Once this ad reports its event, the frame is hidden again.
						override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
							ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
							binding.adFrame.hideView()
						}
					})
				}

				override fun onAdFailed() {
				}
			}, scope = lifecycleScope)

		// Delivered on the main thread while the dialog is at least STARTED. A record counts only
		// when its position equals taskPosition. After 250 ms, coinNum becomes the record's reward
		// and the count replays over 1000 ms, so the later onDismiss posts the new amount.
		eventBusObserve<TaskRecord>(this, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) {
			if (it.position == taskPosition) {
				invokeHostSecondary()
				invokeHostPrimary()
				lifecycleScope.launch {
					delay(250)
					coinNum = it.reward
					val animator = ValueAnimator.ofFloat(0F, coinNum / TaskStore.instance.getLocalTaskManager().getRewardRate().toFloat())
					animator.duration = 1000
					animator.interpolator = AccelerateInterpolator()
					animator.addUpdateListener(FormattedUpdateListener(binding.coinView, StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""))
					animator.start()
				}
			}
		}
	}

	override fun getWindowWidth(): Int {
		return WindowManager.LayoutParams.MATCH_PARENT
	}

	override fun getWindowHeight(): Int {
		return WindowManager.LayoutParams.MATCH_PARENT
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
		return RewardDialogBinding.inflate(inflater, container, false)
	}

	/**
	 * Hides the close button and scales coinLayer from 1 to 0 over 300 ms. Only when that
	 * animation ends does the real dismiss run.
	 */
	override fun dismissAllowingStateLoss() {
		binding.closeButton.hideView()
		val animator = ValueAnimator.ofFloat(1F, 0F)
		animator.addUpdateListener {
			val scale = it.animatedValue as Float
			binding.coinLayer.scaleX = scale
			binding.coinLayer.scaleY = scale
		}
		animator.duration = 300
		animator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(p0: Animator) {

			}

			override fun onAnimationEnd(p0: Animator) {
				super@SimpleCoinRewardDialog.dismissAllowingStateLoss()
			}

			override fun onAnimationCancel(p0: Animator) {
			}

			override fun onAnimationRepeat(p0: Animator) {
			}
		})
		animator.start()
	}

	/**
	 * Runs before super. rewardListener is skipped when null, and CoinBalance carries the coinNum
	 * current at dismiss time.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		rewardListener?.onReward()
		eventBusPost(CoinBalance(coinNum))
		eventBusPost(PlaceholderModel())
		super.onDismiss(dialog)
	}

	override fun onResume() {
		super.onResume()
		setLightStatus(requireActivity(), true)
	}

	/**
	 * Refreshes the slot 1040 ad, sized to the task_ad_width dimension.
	 */
	override fun onAdRefresh() {
		AdManager2.AdSlotLoader.getInstanceLazy().refreshAd(1040, resources.getDimension(ResourceIds.DimenIds.task_ad_width).toInt(), 0)
	}

	/**
	 * Passes this dialog as the event callback, so the ad's report reaches reportAdEvent below and
	 * starts the task.
	 */
	override fun onAdReady(ad: AdFlyweight) {
		invokeHostPrimary()
		ad.show(requireActivity(), binding.adContainer, this)
	}

	override fun onAdClicked() {

	}

	/**
	 * The error is reported and loading hidden. No task is started and coinNum is unchanged.
	 */
	override fun onAdError(error: ApiError) {
		Analytics.reportError(StringDecoder.decode("", ""))
		invokeHostPrimary()
	}

	override fun onAdFailed() {
		Analytics.reportError(StringDecoder.decode("", ""))
		invokeHostPrimary()
	}

	/**
	 * The record passed to startTask carries every ad field except requestId. Any later TaskRecord
	 * for this taskPosition updates the shown count.
	 */
	override fun reportAdEvent(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
		showHint(StringDecoder.decode("", ""))
		TaskStore.instance.startTask(taskPosition, AdShowRecord(uuid, slotId, platformId, adId, price, adActivityTime))
	}
}
