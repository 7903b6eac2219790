/*
 * Extension helpers for Android views, text, animation and navigation: visibility toggles,
 * hit-area enlargement through a parent TouchDelegate, foreground, bold, strikethrough and
 * underline spans, rotation, pulse and shake animators, and dp/sp pixel conversions. Two helpers
 * reach private framework members by reflection, with names supplied by
 * StringLookup.StringDecoder, and swallow any failure. Activity launching and result registration
 * wrap the AndroidX APIs, and registration must happen before the host reaches STARTED.
 * showDialogSafely relies on AppLifecycleTracker's current activity rather than a caller-supplied
 * one.
 */
package app.utils

import app.res.GridSpacingItemDecoration
import app.res.AppLifecycleTracker
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.TouchDelegate
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * The size is in raw pixels, not dp. Posting defers the work until after layout so the hit rect is
 * real. The cast fails if the parent is null or not a View.
 */
fun View.expandParentTouchArea(size: Int = 20) {
    val parent = this.parent as View
    parent.post {
        expandTouchArea(this, size, parent)
    }
}

/**
 * Grows the child's hit rect by the given pixels on every side. For example, a 40×40 view at
 * (100,100) with 20 becomes the area from (80,80) to (160,160). Assigning replaces any delegate
 * the parent already had, so only one child per parent keeps an enlarged area.
 */
fun expandTouchArea(view: View, pixels: Int, parent: View) {
    val bounds = Rect()
    // getHitRect yields bounds in the parent's coordinates, which is what TouchDelegate expects.
    view.getHitRect(bounds)
    bounds.top -= pixels
    bounds.bottom += pixels
    bounds.left -= pixels
    bounds.right += pixels
    parent.touchDelegate = TouchDelegate(bounds, view)
}

// Resets the activity's orientation to unspecified through its private ActivityInfo field.
fun Activity.unlockScreenOrientation() {
    try {
        // Only fields declared directly on Activity are searched, and the name comes from the
        // decoder.
        val field = Activity::class.java
            .getDeclaredField(StringLookup.StringDecoder.decode("", ""))
        field.isAccessible = true
        (field.get(this) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        field.isAccessible = false
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View?.hideGone() {
    this?.visibility = View.GONE
}

val View.isGone: Boolean
    get() = visibility == View.GONE

// Obtains a styleable attribute set by reflection and evaluates it with a static ActivityInfo method.
fun Activity.readThemeBoolean(): Boolean {
    return try {
        val cls = Class.forName(StringLookup.StringDecoder.decode("", ""))
        // get(null) reads a static field, expected to hold an int array of attribute ids.
        val arrId = cls.getField(StringLookup.StringDecoder.decode("", "")).get(null) as IntArray
        val ta: TypedArray = obtainStyledAttributes(arrId)
        val methodType = ActivityInfo::class.java
            .getMethod(StringLookup.StringDecoder.decode("", ""), TypedArray::class.java)
        methodType.isAccessible = true
        // Invokes a static method with a null receiver, passing the styled attributes. On any
        // exception the function returns false.
        val result = methodType.invoke(null, ta) as Boolean
        methodType.isAccessible = false
        result
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun View?.hideInvisible() {
    this?.visibility = View.INVISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

inline fun <reified T : AppCompatActivity> Context.launchActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * This overload is more specific than the Context one, so it is chosen when the receiver is an
 * activity.
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.launchActivity() {
    startActivity(Intent(this, T::class.java))
}

inline fun <reified T : AppCompatActivity> Fragment.launchActivity() {
    // requireContext throws if the fragment is not attached.
    startActivity(Intent(requireContext(), T::class.java))
}

/**
 * Styles the text between the first startStr and the last endStr. For "a[bc]d" with "[" and "]",
 * startIndex = 1+1 = 2 and endIndex = 4, so "bc" becomes colored and bold. A missing endStr gives
 * -1, and setSpan then throws.
 */
fun colorSpanBetween(str: String, startStr: String, endStr: String, color: Int): SpannableStringBuilder {
    val startIndex = str.indexOf(startStr) + startStr.length
    val endIndex = str.lastIndexOf(endStr)

    val builder = SpannableStringBuilder(str)
    builder.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return builder
}

fun RecyclerView.addGridSpacing(spanCount: Int, spacing: Int) {
    // The same spacing is used for both directions.
    addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, spacing, false))
}

/**
 * Must be called before the activity is STARTED, as AndroidX requires.
 */
fun AppCompatActivity.registerActivityResult(
    callback: (ActivityResult) -> Unit
): ActivityResultLauncher<Intent> = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
) { result ->
    callback(result)
}

fun Fragment.registerActivityResult(
    callback: (ActivityResult) -> Unit
): ActivityResultLauncher<Intent> = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
) { result ->
    callback(result)
}

/**
 * API 23 and above use the theme-aware overload.
 */
fun Context.getCompatColor(resId: Int): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(resId, theme)
    else @Suppress("DEPRECATION") resources.getColor(resId)

fun View?.showView() {
    this?.visibility = View.VISIBLE
}

fun View.createRotationAnimator(repeat: Boolean = true): ObjectAnimator {
    // The animated property's name comes from the decoder. It sweeps 0 to 360 linearly in 1500 ms.
    // Without repeat it runs once.
    return ObjectAnimator.ofFloat(this, StringLookup.StringDecoder.decode("", ""), 0f, 360f).apply {
        duration = 1500
        if (repeat) {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
        interpolator = LinearInterpolator()
    }
}

fun View.createRotationValueAnimator(repeat: Boolean = true): ValueAnimator {
    return ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1500
        interpolator = LinearInterpolator()
        if (repeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        // Writes rotation directly from each frame's value instead of animating a named property.
        addUpdateListener { onRotationUpdate(this@createRotationValueAnimator, it) }
    }
}

fun onRotationUpdate(view: View, animator: ValueAnimator) {
    view.rotation = animator.animatedValue as Float
}

fun View.createPulseAnimator(repeat: Boolean = true, animDuration: Long = 2000): ValueAnimator {
    // The five values are spaced evenly in time, so with 2000 ms each step, such as 1 to 1.05,
    // takes 500 ms.
    return ValueAnimator.ofFloat(1f, 1.05f, 1f, 0.95f, 1f).apply {
        duration = animDuration
        interpolator = LinearInterpolator()
        if (repeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        addUpdateListener { onScaleUpdate(this@createPulseAnimator, it) }
    }
}

fun onScaleUpdate(view: View, animator: ValueAnimator) {
    val scale = animator.animatedValue as Float
    view.scaleX = scale
    view.scaleY = scale
}

fun View.createShakeAnimator(): ValueAnimator {
    // Passes through -10, 0, 10, 0 in 500 ms. A repeatCount of 1 plays it twice, for 1000 ms in
    // total.
    return ObjectAnimator.ofFloat(this, StringLookup.StringDecoder.decode("", ""), -10f, 0f, 10f, 0f).apply {
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
        repeatCount = 1
        repeatMode = ObjectAnimator.RESTART
    }
}

fun DialogFragment.showDialogSafely(tag: String = StringLookup.StringDecoder.decode("", "")) {
    // If the tracked activity is null or not an AppCompatActivity, nothing is shown and no error
    // is raised.
    val host = AppLifecycleTracker.instance.currentActivity
    if (host is AppCompatActivity) {
        show(host.supportFragmentManager, tag)
    }
}

fun TextView.strikeThroughText() {
    val text = this.text
    val spannable = SpannableString(text)
    // Strikes through the whole current text, from 0 to its length.
    spannable.setSpan(StrikethroughSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(spannable)
}

fun TextView.underlineText(targetText: String) {
    val text = this.text.toString()
    // Returns without changes for empty text, an empty target, or a target that is absent.
    if (text.isEmpty() || !text.contains(targetText) || targetText.isEmpty()) return

    val spannable = SpannableString(text)
    val startIndex = text.indexOf(targetText)
    val endIndex = startIndex + targetText.length

    // Only the first occurrence is underlined.
    spannable.setSpan(UnderlineSpan(), startIndex, endIndex, 0)
    setText(spannable)
}

/**
 * Adding 0.5 before truncation rounds to nearest: 10 at density 2.75 gives 27.5 + 0.5 = 28. It
 * uses system metrics, not a context.
 */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * There is no truncation here, so the 0.5 offsets the result. For example, 10f at density 2 gives
 * 20.5.
 */
val Float.dp: Float get() = this * Resources.getSystem().displayMetrics.density + 0.5f

fun Float.spToPx(context: Context): Float = this * context.resources.displayMetrics.scaledDensity + 0.5f

/**
 * The 0.5 is added after dividing: 28 px at scaledDensity 2 gives 14.5.
 */
fun Float.pxToSp(context: Context): Float = this / context.resources.displayMetrics.scaledDensity + 0.5f
