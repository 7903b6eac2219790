/*
 * Shows a grid of face-down images that the user flips one at a time, with an idle shake passed
 * from item to item as a hint. `bindItem` reads each item's `flopStatus`: STILLNESS builds the
 * item's shake animator, STANDBY plays it, and FLOP starts the flip through the click listener.
 * When a shake ends or is cancelled, `standbyNext` hands STANDBY to the next unflipped item that
 * is not RUNNING. `startStandby` must be called once to start this handoff. A finished flip marks
 * the item as flipped and reports its index to `flopListener`.
 */
package app.flop

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.createScaleShakeAnimator
import app.res.BaseListAdapter
import util.Strings

class FlopAdapter(context: Context, private val flopListener: IndexCallback) :
    BaseListAdapter<FlopItem, ImageItemBinding>(context) {

    /**
     * The click listener is set before the status switch because the FLOP case relies on
     * `performClick` to start the flip.
     */
    override fun bindItem(binding: ImageItemBinding, data: FlopItem) {
        when {
            data.flopped -> binding.imageView.setImageResource(R.drawable.placeholder_content)
            else -> binding.imageView.setImageResource(R.drawable.image_place_holder_list)
        }
        // A flipped item is disabled so it cannot be flipped a second time.
        binding.imageView.isEnabled = data.flopped.not()
        binding.imageView.setOnClickListener { startFlopOnClick(binding, data, this, it) }
        when (data.flopStatus) {

            // Starts the shake only if STILLNESS has already created it on an earlier bind;
            // otherwise `flopAnim` is null and nothing plays.
            FlopStatus.STANDBY -> {
                if (data.flopped.not()) {
                    data.flopAnim?.start()
                }
            }

            FlopStatus.STILLNESS -> {
                if (data.flopAnim == null) {
                    // The shake animator is created once per item and kept on the item, so
                    // rebinding does not stack listeners.
                    data.flopAnim = binding.imageView.createScaleShakeAnimator(0.9f, 1.1f, 10f, 1000L)
                    // When the idle animation stops, the standby state moves on to the next item
                    data.flopAnim!!.addListener(object : Animator.AnimatorListener {
                        // Cancelling counts the same as ending, so the flip cancelling the shake
                        // still moves standby to the next item.
                        override fun onAnimationCancel(p0: Animator) {
                            data.flopStatus = FlopStatus.STILLNESS
                            standbyNextFor(this@FlopAdapter, data)
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            data.flopStatus = FlopStatus.STILLNESS
                            standbyNextFor(this@FlopAdapter, data)
                        }

                        override fun onAnimationRepeat(p0: Animator) {

                        }

                        override fun onAnimationStart(p0: Animator) {

                        }

                    })
                }
            }

            // FLOP is started through the click listener set above, so it runs the same path as a
            // tap.
            FlopStatus.FLOP -> binding.imageView.performClick()

            else -> {}
        }
    }

    /**
     * Makes `startStandby` work only on its first call.
     */
    private var standbyStarted = false

    // Puts the next item that is neither flopped nor running into standby, wrapping around to the start
    private fun standbyNext(currentData: FlopItem) {
        // Stops here when every item is flipped, because no item is left to put in standby.
        if (items.all { it.flopped }) return
        // Wraps to the start: with 3 items and `currentData` at index 2, `nextIndex` is 0.
        // `indexOf` finds the first equal item.
        val nextIndex = if (items.indexOf(currentData) == items.size - 1) 0 else items.indexOf(currentData) + 1

        if (items[nextIndex].flopped.not() && items[nextIndex].flopStatus != FlopStatus.RUNNING) {
            items[nextIndex].flopStatus = FlopStatus.STANDBY
            notifyItemChanged(nextIndex)
            return
        } else {
            // Skips a flipped or RUNNING item by searching again from that item onward.
            standbyNext(items[nextIndex])
        }
    }

    fun startStandby() {
        if (standbyStarted.not()) {
            // The flag is set even when the list is empty, so a later call does nothing.
            standbyStarted = true
            if (items.isNotEmpty()) {
                items[0].flopStatus = FlopStatus.STANDBY
                notifyItemChanged(0)
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int) =
        ImageItemBinding.inflate(LayoutInflater.from(context), parent, false)

    private companion object {
        private fun startFlopOnClick(
            binding: ImageItemBinding,
            data: FlopItem,
            adapter: FlopAdapter,
            view: View
        ) {
            startFlopAnimation(binding, data, adapter, view)
        }

        private fun standbyNextFor(adapter: FlopAdapter, item: FlopItem) {
            adapter.standbyNext(item)
        }

        private fun forwardRevertScale(binding: ImageItemBinding, animation: ValueAnimator) {
            scaleViewFromAnimator(binding, animation)
        }

        private fun forwardGrowScale(binding: ImageItemBinding, animation: ValueAnimator) {
            applyScale(binding, animation)
        }

        private fun startFlopAnimation(
            binding: ImageItemBinding,
            data: FlopItem,
            adapter: FlopAdapter,
            view: View
        ) {
            // Steps run one after another: rotation 1100 ms, grow 500 ms, flip 550 ms, shrink 500
            // ms, for 2650 ms in all.
            val animationDuration = 1100L
            val revertRotation =
                ObjectAnimator.ofFloat(binding.imageView, Strings.decode("", ""), 0f, 360f * 2).apply {
                    duration = animationDuration
                }

            val growAnimation = ValueAnimator.ofFloat(1f, 1.12f).apply {
                duration = 500L
                addUpdateListener { animation -> forwardGrowScale(binding, animation) }
            }

            val flipAnimation =
                ObjectAnimator.ofFloat(binding.imageView, Strings.decode("", ""), 0f, -360f).apply {
                    duration = animationDuration / 2
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(p0: Animator) {

                        }

                        override fun onAnimationEnd(p0: Animator) {

                            // The image is swapped for the face-up content only after the flip, in
                            // the middle of the sequence.
                            binding.imageView.setImageResource(R.drawable.placeholder_content)
                        }

                        override fun onAnimationRepeat(p0: Animator) {

                        }

                        override fun onAnimationStart(p0: Animator) {

                        }

                    })
                }

            val revertScale = ValueAnimator.ofFloat(1.12f, 1f).apply {
                duration = 500L
                addUpdateListener { animation -> forwardRevertScale(binding, animation) }
            }

            val animationSet = AnimatorSet().apply {
                playSequentially(
                    revertRotation,
                    growAnimation,
                    flipAnimation,
                    revertScale
                )
            }
            animationSet.start()

            // The cancel fires the shake's listener, which sets the status to STILLNESS and
            // advances standby. RUNNING is set after this so the listener does not overwrite it.
            data.flopAnim?.cancel()

            // Returns the view to normal scale and rotation from wherever the shake left it.
            binding.imageView.scaleX = 1f
            binding.imageView.scaleY = 1f
            binding.imageView.rotation = 0f

            // RUNNING makes `standbyNext` skip this item while the flip plays.
            data.flopStatus = FlopStatus.RUNNING

            animationSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(p0: Animator) {

                }

                // Runs once the last step, the shrink, is done; this marks the item as flipped,
                // sets it back to STILLNESS and disables its view.
                override fun onAnimationEnd(p0: Animator) {
                    data.flopped = true
                    data.flopStatus = FlopStatus.STILLNESS
                    binding.imageView.isEnabled = data.flopped.not()
                    // Reports the item's position as found by `indexOf` at the end of the flip.
                    adapter.flopListener.onIndexSelected(adapter.items.indexOf(data))
                }

                override fun onAnimationRepeat(p0: Animator) {

                }

                override fun onAnimationStart(p0: Animator) {

                }

            })
        }

        // Both scale helpers copy the animator's current float to X and Y, so the image grows and
        // shrinks evenly.
        private fun applyScale(binding: ImageItemBinding, animation: ValueAnimator) {
            val scale = animation.animatedValue as Float
            binding.imageView.scaleX = scale
            binding.imageView.scaleY = scale
        }

        private fun scaleViewFromAnimator(binding: ImageItemBinding, animation: ValueAnimator) {
            val scale = animation.animatedValue as Float
            binding.imageView.scaleX = scale
            binding.imageView.scaleY = scale
        }
    }
}
