/*
 * Shows a non-cancelable confirmation dialog whose views appear through a chain of animators, each
 * started from the end listener of the one before it, and whose confirm button sets up calendar
 * reminders. setupViews reads the amount argument stored by newInstance, fills the nickname, hint
 * and time texts, then starts the chain with the title fade. Tapping confirm dismisses the dialog,
 * then either schedules the week's events off the main thread or asks for calendar permission.
 */
package app.reward2

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import ads.slot2.AdSlotLoader
import app.animation.cancelOnDestroy
import app.calendar.CalendarReminderHelper
import app.events.EventTracker
import app.legal.UserManager
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.statusbar.StatusBarHelper
import app.response.ServerTimeSync
import app.ui.binding.CashConfirmBinding
import app.util.StringDecoder
import app.utils.showView as show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CashConfirmDialog : BaseBindingDialogFragment<CashConfirmBinding>() {

    private var cashNum = StringDecoder.decode("", "")

    companion object {
        // Passes the amount through the fragment arguments so it survives recreation; a null
        // cashNum is stored as it is and replaced by a default when read in setupViews.
        fun newInstance(cashNum: String?): CashConfirmDialog {
            return CashConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("", ""), cashNum)
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = CashConfirmBinding.inflate(inflater, container, false)

    override fun getTrackingName(): String {
        return StringDecoder.decode("", "")
    }

    override fun setupViews() {
        AdSlotLoader.instance.requestAd(2000)
        // Falls back to the decoded default when the arguments or the stored value are missing, so
        // cashNum is never null.
        cashNum = arguments?.getString((StringDecoder.decode("", ""))) ?: StringDecoder.decode("", "")
        setOutsideTouchCancelable(false)
        // Together with the line above, this blocks back-press and outside-touch dismissal; the
        // confirm handler's dismiss is the only place this class closes the dialog.
        isCancelable = false
        binding.nicknameView.text =
            UserManager.userInfo?.nickname
        binding.hintView.text = getString(ResourceIds.StringRes.hint)
        binding.timeView.text = ServerTimeSync.formatNow()
        // Runs last and never stops: with REVERSE and INFINITE, each 350 ms leg scales the button
        // from 1 to 0.9 or back, so one full pulse takes 700 ms.
        val pulseAnim = ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.confirmButton.scaleX = value
                binding.confirmButton.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }
        // Starts from half opacity rather than zero, and the pulse begins only when this fade
        // finishes.
        val btnAlphaAnim = ValueAnimator.ofFloat(0.5f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.confirmButton.alpha = value
            }
            duration = 60
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    pulseAnim.start()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        // With a linear interpolator over three values, the content shrinks to 0.8 in the first
        // 120 ms and returns to 1 in the next 120 ms.
        val bounce = ValueAnimator.ofFloat(1f, 0.8f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.contentView.scaleX = value
                binding.contentView.scaleY = value
            }
            interpolator = LinearInterpolator()
            duration = 240
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The delay runs in lifecycleScope, so the wait is cancelled with the
                    // fragment's lifecycle instead of showing the button on a destroyed dialog.
                    lifecycleScope.launch {
                        delay(300)
                        binding.confirmButton.show()
                        btnAlphaAnim.start()
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        // Starts the icon at three times its size and shrinks it to normal alongside fadeIn; only
        // this animator's end triggers the bounce, and both last 240 ms.
        val zoomOut = ValueAnimator.ofFloat(3f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.iconView.scaleX = value
                binding.iconView.scaleY = value
            }
            interpolator = LinearInterpolator()
            duration = 240
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    bounce.start()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        val fadeIn = ValueAnimator.ofFloat(0.1f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.iconView.alpha = value
            }
            interpolator = LinearInterpolator()
            duration = 240
        }
        // Entrance sequence: title fades in, then the icon zooms in, the content bounces and the button appears
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.titleView.alpha = value
            }
            interpolator = LinearInterpolator()
            // Through the chain, 210 ms here, 240 ms for the icon, 240 ms for the bounce and the
            // 300 ms delay put the button on screen about 990 ms after setupViews, followed by a
            // 60 ms fade before pulsing.
            duration = 210
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    zoomOut.start()
                    fadeIn.start()
                    // The icon is made visible in the same callback that starts its scale and
                    // fade, so it appears together with them.
                    binding.iconView.show()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }.start()
        // Only the two button animators are passed here; the pulse among them is the one that
        // repeats without end.
        cancelOnDestroy(btnAlphaAnim, pulseAnim)
        binding.confirmButton.setOnClickListener {
            // The activity is captured before dismissing, so the calendar calls below keep a
            // reference to it after the dialog is gone.
            val activity = requireActivity()
            dismissAllowingStateLoss()
            if (CalendarReminderHelper.hasCalendarPermissions(activity)) {
                // GlobalScope on the IO dispatcher lets the scheduling outlive the dismissed
                // dialog, unlike lifecycleScope, and keeps the work off the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    CalendarReminderHelper.scheduleWeekEvents(activity, true)
                }
            } else {
                // Without permission nothing is scheduled here; the request is made and the start
                // of that flow is tracked.
                CalendarReminderHelper.requestCalendarPermissions(activity)
                EventTracker.trackStart(StringDecoder.decode("", ""))
            }
        }
    }

    override fun getDimAmount(): Float {
        return 0.9f
    }

    override fun getWindowWidth(): Int {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT; the height below returns the
        // same.
        return -1
    }

    override fun getWindowHeight(): Int {
        return -1
    }


    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the light status bar is set again each time the dialog
        // returns to the foreground.
        StatusBarHelper.setLightStatusBar(requireActivity(), true)
    }
}
