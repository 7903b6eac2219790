/*
 * Shows a full-screen, heavily dimmed dialog with a progress bar that loops from 0 to 100, plus an
 * AdManager set up with a string resource key. The lifecycle drives both. onResume starts a
 * main-looper handler ticking every 30 ms, onPause stops the ticks and pauses the manager, and
 * onDestroy destroys the manager. The dialog is non-cancelable by default and becomes cancelable,
 * including by outside touch, once the bar first fills.
 */
package app.dialog

import admanager.AdManager
import app.res.BaseBindingDialogFragment
import app.res.ResourceIds
import app.ui.binding.DayStatus
import app.util.Strings

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

class PresenterProgressDialog(private val cancelable: Boolean = false) :
    BaseBindingDialogFragment<DayStatus>() {

    override fun getTrackingName(): String = Strings.decode("", "")
    override fun shouldTrackEvents(): Boolean = false

    // Inflates with the context's own LayoutInflater instead of the one passed in
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DayStatus =
        DayStatus.inflate(
            requireContext().getSystemService(Strings.decode("", "")) as LayoutInflater,
            container,
            false
        )

    override fun getDimAmount(): Float = .9f
    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        isCancelable = cancelable
        // Reading presenter here is its first access, so this call creates the AdManager before
        // passing it the key and 0.
        presenter.setup(ResourceIds.StringIds.presenterKey, 0)
    }

    /**
     * Both are created lazily on first use, by setupViews for the presenter and by onResume for
     * the handler.
     */
    private val handler by lazy { ProgressHandler() }
    private val presenter by lazy { AdManager() }

    override fun onDestroy() {
        super.onDestroy()

        presenter.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Dropping the pending tick stops the loop while paused; onResume restarts it by posting a
        // fresh message.
        handler.removeMessages(1)
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        handler.sendEmptyMessage(1)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (ex: Exception) {
        }
    }

    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Each tick adds 1 and then reschedules itself 30 ms later, so going from 0 to the
            // reset takes 101 ticks, about 3 seconds. At 100 the bar returns to 0 and the dialog
            // becomes dismissible, and it stays so on later loops.
            if (binding.progressBar.progress < 100) binding.progressBar.progress++
            else {
                binding.progressBar.progress = 0
                setOutsideTouchCancelable(true)
                isCancelable = true
            }
            sendEmptyMessageDelayed(1, 30)
        }
    }
}
