/*
 * Runs the same loading cycle as the other dialogs here but returns no dim amount. A main-looper
 * Handler steps the progress bar by 1 every 30 ms while resumed and wraps it to 0 after 100. At
 * that first wrap it enables the outside-touch and back-press cancel that setupViews had held off.
 * onResume starts the loop and onPause stops it.
 */
package app.dialog

import app.res.BaseBindingDialogFragment
import app.ui.binding.DialogTransparentLoadingBinding
import app.util.Strings.StringDecoder

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

class TransparentLoadingDialog(
    private val cancelable: Boolean = false,
) : BaseBindingDialogFragment<DialogTransparentLoadingBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTransparentLoadingBinding {
        return DialogTransparentLoadingBinding.inflate(requireContext().getSystemService(StringDecoder.decode("", "")) as LayoutInflater, container, false)
    }

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        setCancelable(cancelable)
    }

    override fun getTrackingName(): String {
        return StringDecoder.decode("", "")
    }

    override fun shouldTrackEvents(): Boolean = false

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float {
        // Returns 0f where the other loading dialogs return 0.9f. Apart from the binding type,
        // this is the only difference between them.
        return 0f
    }

    internal inner class TransparentProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (binding.progressBar.progress < 100) binding.progressBar.progress++ else {
                binding.progressBar.progress = 0
                setOutsideTouchCancelable(true)
                setCancelable(true)
            }
            sendEmptyMessageDelayed(1, 30)
        }
    }

    /**
     * Built on the first onResume and reused for every later one. As an inner class it reads
     * binding on each tick, so ticks must stop before the view goes away, which onPause does by
     * removing them.
     */
    private val progressHandler by lazy {
        TransparentProgressHandler()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Posts the first tick with no delay, so the bar moves at once. Later ticks repost
        // themselves every 30 ms.
        progressHandler.sendEmptyMessage(1)
    }

    override fun onPause() {
        super.onPause()
        progressHandler.removeMessages(1)
    }
}
