/*
 * Shows a popup at the top center of the screen that slides in, does not dim the screen and cannot
 * be cancelled. onCreate styles the window, inflates the layout and schedules a dismissal after
 * 3.5 seconds. onStart then sets the popup's width, height and vertical offset from dimension
 * resources.
 */
package app.dialog4

import app.R
import app.binding.SplashPopupBinding
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashDialog(private val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.let {
            it.windowAnimations = R.style.SlideDialog
            it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        window?.setDimAmount(0f)
        // A non-focusable window leaves input focus with the activity underneath.
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        // Window features must be requested before setContentView, which is why this comes before
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val binding = SplashPopupBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Dismiss automatically after a short delay, unless the activity is already going away
        val lifecycleScope = ProcessLifecycleOwner.get().lifecycleScope
        // The process-wide scope is not cancelled when the activity ends, so the state check below
        // keeps dismiss from running on a dead activity.
        lifecycleScope.launch {
            delay(3500)
            if (!activity.isFinishing && !activity.isDestroyed) {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val params = window?.attributes
        if (params != null) {
            // Pixel sizes are cut to whole numbers by toInt; with TOP gravity, y pushes the popup
            // down from the top edge.
            params.width = context.resources.getDimension(R.dimen._200sdp).toInt()
            params.height = context.resources.getDimension(R.dimen._70sdp).toInt()
            params.y = context.resources.getDimension(R.dimen._28sdp).toInt()

        }

    }}
