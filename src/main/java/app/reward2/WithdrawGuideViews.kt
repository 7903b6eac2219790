package app.reward2

import android.app.Application
import android.graphics.Typeface
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// The view helpers of the withdraw screen's list guide.

/** Runs [block] on this view's thread after [delayMs]. */
fun View.launchAfter(delayMs: Long, block: () -> Unit) {
    postDelayed(block, delayMs)
}

/** A click listener that ignores clicks within [intervalMs] of the last one. */
fun View.setOnClickListener(intervalMs: Long, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            onClick(it)
        }
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** The first and last completely visible positions of a linear list, -1 when none. */
fun RecyclerView.getCompletelyVisiblePosition(): Pair<Int, Int> {
    val manager = layoutManager as? LinearLayoutManager ?: return -1 to -1
    return manager.findFirstCompletelyVisibleItemPosition() to manager.findLastCompletelyVisibleItemPosition()
}

/** Runs [action] before this view is next drawn. */
fun View.doOnNextPreDraw(action: () -> Unit) = doOnPreDraw { action() }

/** The string resource [resId] (the guide's extras: its mascot image address). */
fun View.getExtrasString(resId: Int): String = context.getString(resId)

/** Sets fonts shipped in the app's assets. */
class FontKeeper(private val application: Application) {
    private val fonts = mutableMapOf<String, Typeface?>()

    /** Gives [view] the asset font [assetName]; a font the assets lack leaves the view as it is. */
    fun setFont(view: TextView, assetName: String) {
        val typeface = fonts.getOrPut(assetName) {
            try {
                Typeface.createFromAsset(application.assets, assetName)
            } catch (e: RuntimeException) {
                null
            }
        }
        if (typeface != null) view.typeface = typeface
    }
}

/** The app's brand resources: its fonts. */
class BrandService(private val application: Application) {
    private val fontKeeper by lazy { FontKeeper(application) }

    fun provideFontKeeper(): FontKeeper = fontKeeper
}

private var brand: BrandService? = null

val Application.brandService: BrandService get() = brand ?: BrandService(this).also { brand = it }
