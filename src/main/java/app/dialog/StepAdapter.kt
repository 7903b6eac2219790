/*
 * Binds steps to rows with a title and a status icon, and chains their progress animations.
 * Binding a running step (status 2) starts playStepAnimation. When that ends, the step becomes
 * done and the next one becomes running. notifyDataSetChanged then rebinds the rows, so the next
 * step's animation starts, and the chain stops after position 2.
 */
package app.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.res.BaseListAdapter
import app.res.ResourceIds
import app.ui.binding.StepItemBinding
import app.util.StringDecoder

class StepAdapter(context: Context) : BaseListAdapter<Step, StepItemBinding>(context) {
    fun playStepAnimation(image: ImageView, position: Int) {
        val objectAnimator = ObjectAnimator.ofFloat(image, StringDecoder.decode("", ""), 0f, 360f)
        objectAnimator.duration = 1000
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Mark this step as done and start the next one
                items[position].status = 3
                // Only positions 0 and 1 promote a successor, so with three steps the step at
                // position 2 ends the chain.
                if (position < 2) {
                    items[position + 1].status = 2
                }
                notifyDataSetChanged()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Five repeats plus the first run give six 1000 ms sweeps, so onAnimationEnd fires about 6
        // s after start.
        objectAnimator.repeatCount = 5
        objectAnimator.start()
    }

    override fun bindItem(viewBinding: StepItemBinding, data: Step) {
        viewBinding.title.text = data.title

        when (data.status) {
            1 -> {
                viewBinding.image.setImageDrawable(context.getDrawable(ResourceIds.drawable.ic_step_pending))
            }
            2 -> {
                viewBinding.image.setImageDrawable(context.getDrawable(ResourceIds.drawable.ic_step_loading))
                // indexOf uses data-class equality, so a step equal in status and title to an
                // earlier one resolves to the earlier position.
                playStepAnimation(viewBinding.image, items.indexOf(data))
            }
            3 -> {
                viewBinding.image.setImageDrawable(context.getDrawable(ResourceIds.drawable.ic_step_done))
            }
            else -> {
                viewBinding.image.setImageDrawable(context.getDrawable(ResourceIds.drawable.ic_step_pending))
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): StepItemBinding {
        return StepItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
