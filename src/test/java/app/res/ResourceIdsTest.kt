/*
 * Checks the styleable index tables in ResourceIds.StyleableAttrs against attribute sets built
 * with Robolectric, so that each index reads the attribute it is named for. The first test goes
 * through DashedLineView's constructor and its public fields. The others call
 * obtainStyledAttributes with each styleable array, read every index back with the getter that
 * fits its type, and recycle the TypedArray at the end.
 */
package app.res

import android.graphics.Color
import app.widget.DashedLineView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Short alias for the styleable tables that every test indexes into.
     */
    private val attrs = ResourceIds.StyleableAttrs

    @Test
    fun dashedLineViewReadsItsAttributes() {
        // Sizes are given in px, so no density scaling applies and "7px" reads back as 7.
        val set = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dashLength, "7px")
            .addAttribute(R.attr.dashGap, "4px")
            .addAttribute(R.attr.strokeWidth, "2px")
            .addAttribute(R.attr.color, "#ff00ff00")
            .addAttribute(R.attr.orientation, "vertical")
            .build()
        val view = DashedLineView(context, set)
        assertEquals(7, view.dashLength)
        assertEquals(4, view.dashGap)
        assertEquals(2, view.strokeWidth)
        // "#ff00ff00" is opaque green in ARGB, which equals Color.GREEN.
        assertEquals(Color.GREEN, view.color)
        // The "vertical" enum value of the orientation attribute must come through as 1.
        assertEquals(1, view.orientation)
    }

    @Test
    fun fontTextViewIndicesUnderBothNames() {
        val set = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.fontSource, "fonts/a.ttf")
            .addAttribute(R.attr.fontType, "2")
            .build()
        // The styleable array fixes which attribute sits at each index; a wrong index in the table
        // would read a different attribute or the default.
        val a = context.obtainStyledAttributes(set, attrs.FontTextView)
        assertEquals("fonts/a.ttf", a.getString(attrs.FontTextView_fontSource))
        assertEquals(2, a.getInt(attrs.FontTextView_font, 0))
        // fontAssetAttr and fontStyleAttr are second names for the same indices, so they must read
        // the same values as FontTextView_fontSource and FontTextView_font.
        assertEquals("fonts/a.ttf", a.getString(attrs.fontAssetAttr))
        assertEquals(2, a.getInt(attrs.fontStyleAttr, 0))
        // contentEquals compares the two arrays element by element, not by identity.
        assertTrue(attrs.fontTextViewAttrs.contentEquals(attrs.FontTextView))
        // The TypedArray goes back to the framework's pool on recycle and must not be read
        // afterwards.
        a.recycle()
    }

    @Test
    fun outlineTextViewIndices() {
        val set = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.outlineColor, "#ff0000ff")
            .addAttribute(R.attr.outlineWidth, "3px")
            .addAttribute(R.attr.fakeBold, "true")
            .build()
        val a = context.obtainStyledAttributes(set, attrs.OutlineTextView)
        assertEquals(Color.BLUE, a.getColor(attrs.OutlineTextView_outlineColor, 0))
        // getDimension of "3px" gives exactly 3f, so the delta is 0.
        assertEquals(3f, a.getDimension(attrs.OutlineTextView_outlineWidth, 0f), 0f)
        assertTrue(a.getBoolean(attrs.OutlineTextView_fakeBold, false))
        a.recycle()
    }

    @Test
    fun stripedProgressViewIndices() {
        val set = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.progress, "30")
            .addAttribute(R.attr.maxProgress, "50")
            .addAttribute(R.attr.cornerRadius, "5px")
            .addAttribute(R.attr.stripeWidth, "6px")
            .addAttribute(R.attr.skewOffset, "7px")
            .addAttribute(R.attr.padding, "8px")
            .addAttribute(R.attr.autoStart, "true")
            .addAttribute(R.attr.duration, "1500")
            .addAttribute(R.attr.firstColor, "#ff0000ff")
            .addAttribute(R.attr.secondColor, "#ffffff00")
            .build()
        val a = context.obtainStyledAttributes(set, attrs.StripedProgressView)
        assertEquals(30, a.getInt(attrs.StripedProgressView_progress, 0))
        assertEquals(50, a.getInt(attrs.StripedProgressView_maxProgress, 0))
        assertEquals(5f, a.getDimension(attrs.StripedProgressView_cornerRadius, 0f), 0f)
        assertEquals(6f, a.getDimension(attrs.StripedProgressView_stripeWidth, 0f), 0f)
        assertEquals(7f, a.getDimension(attrs.StripedProgressView_skewOffset, 0f), 0f)
        assertEquals(8f, a.getDimension(attrs.StripedProgressView_padding, 0f), 0f)
        assertTrue(a.getBoolean(attrs.StripedProgressView_autoStart, false))
        // getInteger reads the plain number "1500" unchanged.
        assertEquals(1500, a.getInteger(attrs.StripedProgressView_duration, 0))
        assertEquals(Color.BLUE, a.getColor(attrs.StripedProgressView_firstColor, 0))
        // "#ffffff00" is opaque yellow in ARGB, equal to Color.YELLOW.
        assertEquals(Color.YELLOW, a.getColor(attrs.StripedProgressView_secondColor, 0))
        a.recycle()
    }
}
