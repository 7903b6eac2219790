/*
 * Drives a nine-cell lucky draw grid whose prizes sit in cashItems in row-major order. startSpin
 * picks the cell for the won amount and runs a four-second eased ValueAnimator. Each animated
 * value steps through spinOrder and publishes the matching cell to selectedIndex. When the
 * animation ends, it calls the callback's onConfirm.
 */
package app.lucky

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Application
import android.view.animation.AccelerateDecelerateInterpolator
import app.dialog.ConfirmListener as LuckyDrawCallback
import app.res.StringResViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class LuckyDrawViewModel(application: Application) : StringResViewModel(application) {

    val cashItems = MutableStateFlow<List<LuckyDrawCashItem>>(ArrayList())
    /**
     * -1 means no cell is highlighted before the first spin.
     */
    val selectedIndex = MutableStateFlow(-1)

    // Grid indices visited in turn around the centre cell
    val spinOrder = listOf(0, 1, 2, 5, 8, 7, 6, 3)

    init {
        // Index 4, the centre, is the only disabled entry and is absent from spinOrder, so the
        // spin never lands on it.
        cashItems.value = mutableListOf(
            LuckyDrawCashItem(2000, true),
            LuckyDrawCashItem(100, true),
            LuckyDrawCashItem(0, true),
            LuckyDrawCashItem(30, true),
            LuckyDrawCashItem(0, false),
            LuckyDrawCashItem(200, true),
            LuckyDrawCashItem(300, true),
            LuckyDrawCashItem(1000, true),
            LuckyDrawCashItem(0, true)
        )
    }

    fun onEndCashNumChanged(endCashNum: Int) {

    }

    fun startSpin(endCashNum: Int, callback: LuckyDrawCallback) {
        val toIndex = if (endCashNum != 0) {
            cashItems.value.indexOfFirst { it.cashNum == endCashNum }
        } else {
            // A zero win lands on grid cell 2 or 8, both zero-amount cells.
            listOf(2, 8).random()
        }

        val startIndex = spinOrder.indexOf(toIndex)
        val turns = 4
        // Example: endCashNum 1000 is cell 7, position 5 in spinOrder, so endIndex is 5 + 4 * 8 =
        // 37 and the last value maps to spinOrder[37 % 8] = 7.
        val endIndex = startIndex + turns * spinOrder.size
        val animator = ValueAnimator.ofInt(endIndex)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            selectedIndex.value = spinOrder[value % spinOrder.size]
        }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 4000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                callback.onConfirm()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animator.start()
    }

}
