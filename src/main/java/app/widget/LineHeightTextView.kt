/*
 * Trims each line's font metrics toward the glyph bounds so that text sits vertically centred,
 * without the font's extra space above and below it. Every setText call goes through centerText,
 * including calls made during construction. centerText wraps the text in a LineHeightSpan that
 * covers its whole length.
 */
package app.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

open class LineHeightTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Font padding is turned off so that the padding outside ascent and descent does not add
        // back the space the span trims.
        includeFontPadding = false
    }

    fun centerText(text: CharSequence?): SpannableStringBuilder? {
        text ?: return null
        val s = SpannableStringBuilder(text)
        s.setSpan(object : LineHeightSpan {
            override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
                val bounds = Rect()
                // Bounds are measured over the whole text passed in, not only the start..end line.
                paint.getTextBounds(text.toString(), 0, text.length, bounds)
                val paintHeight = fm.descent - fm.ascent
                val actualTextHeight = Math.max(textSize.toInt(), bounds.bottom - bounds.top)
                val topSpaceNeedsToBeCut = Math.abs(fm.ascent - bounds.top)
                val bottomSpaceNeedsToBeCut = fm.descent - bounds.bottom
                val spaceNeedsToBeCutMaxCanBe = Math.min(topSpaceNeedsToBeCut, bottomSpaceNeedsToBeCut)
                val needCutSpace = (paintHeight - actualTextHeight) / 2
                // For example, with ascent -30, descent 10, textSize 36 and bounds -20..0,
                // needCutSpace is 2 against a limit of 10, which gives ascent -28 and descent 8.
                // Otherwise, the metrics snap to the bounds on the side with less spare space.
                if (needCutSpace < spaceNeedsToBeCutMaxCanBe) {
                    fm.ascent += needCutSpace
                    fm.descent -= needCutSpace
                } else {
                    if (topSpaceNeedsToBeCut < bottomSpaceNeedsToBeCut) {
                        fm.ascent = bounds.top
                        fm.descent = fm.ascent + actualTextHeight
                    } else {
                        fm.descent = bounds.bottom
                        fm.ascent = fm.descent - actualTextHeight
                    }
                }
            }
        }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(centerText(text), type)
    }
}
