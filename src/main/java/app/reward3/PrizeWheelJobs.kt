package app.reward3

import android.animation.Animator
import app.reward.OnRewardListener
import app.utils.showView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import res.R
import sound.Sounds
import kotlin.jvm.internal.Ref

/** The tab's name: TabMapper creates app.reward3.RewardFragment. */
typealias RewardFragment = PrizeWheelFragment

/** Shows the spins left on the spin button. */
class PageLoadJob(private val fragment: PrizeWheelFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.remainingTimes.collect {
            fragment.binding.spinButton.text = fragment.getString(R.string.count_format, it)
        }
    }
}

/** Puts the treasure boxes into the grid. */
class ItemListJob(private val fragment: PrizeWheelFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.items.collect {
            fragment.adapter.updateItems(it, true)
        }
    }
}

/** Keeps the auto-spin switch in step with the view model. */
class CheckedCollector(private val fragment: PrizeWheelFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.binding.optionToggle.isChecked = value
    }
}

/** After the spin button's bounce: the wheel animation runs, with its sound. */
class RotationAnimationListener(private val fragment: PrizeWheelFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        fragment.binding.animationView.showView()
        fragment.binding.animationView.playAnimation()
        fragment.playerController.play(Sounds.Effect.SPIN, 0)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}

/** Marks the spin's reward dialog as rewarded. */
class RewardCallback(private val fragment: PrizeWheelFragment, private val isReward: Ref.BooleanRef) : OnRewardListener {
    override fun onReward() {
        isReward.element = true
    }
}
