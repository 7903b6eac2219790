package crossword

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * One light band of [ShimmerDrawable]: a strip as wide as the corner radius that moves across the
 * cell a step each frame, inside the edge inset, and starts over at the other side. Kind
 * [FROM_END] starts at [startX] and moves to the start; any other kind moves to the end.
 */
class ShimmerSegment {
    var startX = 0f
    var kind = FROM_START
    var inset = 0f
    var radius = 0f
    private var offset = 0f
    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        alpha = 96
    }

    fun draw(canvas: Canvas) {
        val span = canvas.width - 2 * inset - radius
        if (span <= 0f) return
        val from = if (startX > 0f) startX else inset
        val travelled = offset % span
        val left = if (kind == FROM_END) inset + (from - inset - travelled + span) % span else inset + (from - inset + travelled) % span
        canvas.drawRect(left, inset, left + radius, canvas.height - inset, paint)
        offset += STEP
    }

    companion object {
        const val FROM_START = 1001
        const val FROM_END = 1003
        private const val STEP = 4f
    }
}
