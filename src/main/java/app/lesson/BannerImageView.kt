package app.lesson

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.R

/** How the banner picture fills the view. */
enum class ScaleType(val imageScaleType: ImageView.ScaleType) {
    FILL(ImageView.ScaleType.CENTER_CROP),
}

/** The lesson list's banner: its picture, scaled as set, under a colour overlay. */
class BannerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private var overlayColor = 0

    fun setScaleType(scaleType: app.lesson.ScaleType) {
        setScaleType(scaleType.imageScaleType)
    }

    /** Shows the banner picture. */
    fun load() {
        setImageResource(R.drawable.lesson_banner)
    }

    fun setOverlayColor(color: Int) {
        overlayColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (overlayColor != 0) canvas.drawColor(overlayColor)
    }
}
