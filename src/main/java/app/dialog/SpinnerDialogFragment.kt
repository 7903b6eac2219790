/*
 * Shows a dialog that fills the window and spins its image without end: createBinding inflates the
 * layout, setupViews hands its image to rotateImage, and show removes this fragment from the
 * manager before showing it.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.res.BaseBindingDialogFragment
import app.ui.binding.SpinnerDialogBinding
import app.util.StringDecoder

/**
 * A custom dialog fragment that displays a spinner with a rotating image.
 */
class SpinnerDialogFragment : BaseBindingDialogFragment<SpinnerDialogBinding>() {

  override fun getTrackingName(): String {
    return StringDecoder.decode("", "")
  }

  override fun setupViews() {
    rotateImage(binding.image)
  }

  fun rotateImage(image: ImageView) {
    // Linear timing with INFINITE repeats sweeps the value from 0 to 360 at a steady rate, one
    // sweep per 800 ms, and it never stops on its own.
    val objectAnimator = ObjectAnimator.ofFloat(image, StringDecoder.decode("", ""), 0f, 360f)
    objectAnimator.duration = 800
    objectAnimator.interpolator = LinearInterpolator()
    objectAnimator.repeatCount = ValueAnimator.INFINITE
    objectAnimator.start()
  }

  override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
  override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

  override fun show(manager: FragmentManager, tag: String?) {
    try {
      val ft: FragmentTransaction = manager.beginTransaction()
      // Any exception from the remove or from super.show is caught and dropped, so a failed show
      // leaves no dialog and reports nothing.
      ft.remove(this).commit()
      super.show(manager, tag)
    } catch (ignored: Exception) {
    }
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SpinnerDialogBinding {
    // Inflates with the LayoutInflater taken from the context's system service, not with the
    // inflater passed in.
    return SpinnerDialogBinding.inflate(requireContext().getSystemService(StringDecoder.decode("", "")) as LayoutInflater, container, false)
  }
}
