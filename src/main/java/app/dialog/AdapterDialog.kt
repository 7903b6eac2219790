/*
 * A full-screen, undimmed dialog fragment that shows a progress number as text, a fixed list of
 * three status items in a recycler view, and a loading icon that spins without end. The progress
 * value, the item list and the adapter are each created lazily on first access. setupViews reads
 * all three after the binding exists, so nothing is built before the views are. show removes this
 * fragment in a transaction before showing it again, and ignores any exception that either step
 * throws.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.res.BaseBindingDialogFragment
import app.ui.binding.RecyclerDialogBinding
import app.util.StringDecoder

class AdapterDialog(
    private val cancelable: Boolean = false
) : BaseBindingDialogFragment<RecyclerDialogBinding>() {

    override fun shouldTrackEvents(): Boolean = false

    override fun getTrackingName(): String = StringDecoder.decode(
        "",
        ""
    )

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float = 0f

    private val progressLazy = lazy {
        // A missing key gives 0, and 1332 is used only when the fragment has no arguments bundle
        // at all.
        arguments?.getInt(StringDecoder.decode("", ""), 0) ?: 1332
    }
    val progress get() = progressLazy.value

    private val itemsLazy = lazy {
        listOf(
            StatusItem(2, StringDecoder.decode("", "")),
            StatusItem(1, StringDecoder.decode("", "")),
            StatusItem(1, StringDecoder.decode("", ""))
        )
    }
    val items get() = itemsLazy.value

    /**
     * requireActivity throws if the fragment is not attached, so the adapter must not be read
     * before the fragment is attached.
     */
    private val adapterLazy = lazy { StepAdapter(requireActivity()) }
    val adapter get() = adapterLazy.value

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerDialogBinding {
        return RecyclerDialogBinding.inflate(requireContext().getSystemService(StringDecoder.decode("", "")) as LayoutInflater, container, false)
    }

    override fun setupViews() {
        setOutsideTouchCancelable(false)
        setCancelable(cancelable)
        // Dividing by 100f gives a decimal string, for example 1332 becomes "13.32" and 50 becomes
        // "0.5".
        val progressText = (progress / 100f).toString()
        binding.progressText.text = progressText
        // The items are loaded into the adapter before it is attached to the recycler view.
        adapter.updateItems(items, true)
        binding.recyclerView.adapter = adapter

        binding.loadingIcon.startSpin()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // If an exception is thrown here or in show, it is swallowed and the dialog simply
            // does not appear.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {}
    }

    /**
     * Spins the view from 0 to 360 degrees every 1000 ms at constant speed and repeats
     * indefinitely; nothing here stops the animation.
     */
    fun ImageView.startSpin() {
        val rotationAnimator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 0f, 360f)
        rotationAnimator.duration = 1000
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.start()
    }
}
