/*
 * A full-screen dialog fragment shows a grid of three identical items that the user cannot dismiss
 * by back press or outside touch. It fades in its two texts while scaling the attached grid
 * children up with an overshoot. When that intro ends, it starts three pulse animators at
 * staggered times, and each one restarts itself after a pause. Tapping any item logs an event,
 * swaps this dialog for NoviceAwardDialogFragment in the activity's fragment manager, and
 * dismisses this one.
 */
package app.novice

import app.databinding.AdSourceCodes
import app.databinding.ClusterConfig
import app.statusbar.StatusBarHelper
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import app.events.Analytics
import app.res.BaseBindingDialogFragment
import app.res.BaseListAdapter
import app.res.GridSpacingItemDecoration
import app.res.ResourceIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimatedRecyclerDialog : BaseBindingDialogFragment<AdSourceCodes>() {

    override fun getTrackingName(): String =
        ""

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun setupViews() {
        StatusBarHelper.setImmersive(requireActivity(), immersiveEnabled = false)
        // Both outside touches and the back press are disabled, so tapping an item's click area is
        // the only way out of this dialog.
        setOutsideTouchCancelable(false)
        setCancelable(false)
        binding.recyclerView.adapter = ItemAdapter(requireContext())
        // The dimension is truncated to whole pixels and passed as both spacing arguments.
        val spacing = resources.getDimension(ResourceIds.DimenIds.grid_spacing).toInt()
        binding.recyclerView
            .addItemDecoration(
                GridSpacingItemDecoration(3, spacing, spacing, false)
            )

        // Fades in the texts and pops the grid items into place
        val scaleAnim = ValueAnimator.ofFloat(0.1F, 1F).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.text.alpha = value
                binding.subtitle.alpha = value
                // The non-null assertion throws if no layout manager is set. Only children
                // attached at each frame are scaled, so items laid out later keep whatever scale
                // they already have.
                for (i in 0 until binding.recyclerView.layoutManager!!.childCount) {
                    binding.recyclerView.layoutManager?.getChildAt(i)?.scaleX = value
                    binding.recyclerView.layoutManager?.getChildAt(i)?.scaleY = value
                }
            }
            // With tension 1.25 the value briefly goes past 1 near the end and then settles at
            // exactly 1, which gives the pop.
            interpolator = OvershootInterpolator(1.25f)
            duration = 400L
        }
        // Each item pulses and restarts itself 400 ms after it ends
        val item0Anim = ValueAnimator.ofFloat(1F, 1.05F, 1F).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.recyclerView.layoutManager?.getChildAt(0)?.scaleX = value
                binding.recyclerView.layoutManager?.getChildAt(0)?.scaleY = value
            }
            interpolator = AccelerateInterpolator()
            duration = 500
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The restart comes from this end callback rather than a repeat count: 500 ms
                // running plus a 400 ms delay gives a 900 ms cycle. The delay coroutine belongs to
                // the fragment's lifecycleScope.
                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        delay(400)
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        // This is the same pulse as item0Anim, applied to attached child 1.
        val item1Anim = ValueAnimator.ofFloat(1F, 1.05F, 1F).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.recyclerView.layoutManager?.getChildAt(1)?.scaleX = value
                binding.recyclerView.layoutManager?.getChildAt(1)?.scaleY = value
            }
            interpolator = AccelerateInterpolator()
            duration = 500
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        delay(400)
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        // This is the same pulse as item0Anim, applied to attached child 2.
        val item2Anim = ValueAnimator.ofFloat(1F, 1.05F, 1F).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.recyclerView.layoutManager?.getChildAt(2)?.scaleX = value
                binding.recyclerView.layoutManager?.getChildAt(2)?.scaleY = value
            }
            interpolator = AccelerateInterpolator()
            duration = 500
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        delay(400)
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        scaleAnim.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The pulses start 70, 240 and 410 ms after the intro ends. All three share a 900 ms
            // cycle, so they stay 170 ms apart and form a ripple across the row.
            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    delay(70)
                    item0Anim.start()
                    delay(170)
                    item1Anim.start()
                    delay(170)
                    item2Anim.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Only the intro animator is started here; the pulse animators are started later from its
        // end listener.
        scaleAnim.start()
    }

    /**
     * A dim amount of zero leaves whatever is behind the window undimmed.
     */
    override fun getDimAmount(): Float = 0F

    /**
     * ItemAdapter is an inner class so its click handler can reach requireActivity and
     * dismissAllowingStateLoss of the enclosing dialog.
     */
    inner class ItemAdapter(context: Context) :
        BaseListAdapter<Any, ClusterConfig>(context) {
        init {
            // Three placeholder entries give the grid three cells. bindItem never reads the
            // values, so only the count matters.
            appendItems(listOf("", "", ""))
        }

        override fun createBinding(parent: ViewGroup, viewType: Int): ClusterConfig =
            ClusterConfig.inflate(LayoutInflater.from(context), parent, false)

        override fun bindItem(viewBinding: ClusterConfig, data: Any) {
            viewBinding.clickArea.setOnClickListener { onCloseClick(it) }
        }

        private fun onCloseClick(v: View) {
            Analytics.EventTracker.instance.logEvent("")
            // The removal of this dialog and the addition of the award dialog happen in one
            // transaction. Allowing state loss lets the commit go through even after the
            // activity's state has been saved.
            requireActivity().supportFragmentManager.beginTransaction().remove(this@AnimatedRecyclerDialog).add(NoviceAwardDialogFragment(), "").commitAllowingStateLoss()
            dismissAllowingStateLoss()
        }
    }

    /**
     * The binding is inflated without attaching it to the container; the fragment base class is
     * left to place the root view.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AdSourceCodes = AdSourceCodes.inflate(inflater, container, false)
}
