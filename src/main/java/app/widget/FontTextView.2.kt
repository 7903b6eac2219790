/*
 * Sets the typeface from a font asset path taken from the view's styled attributes. Without that
 * path, it maps the fontStyle attribute to one of four fixed asset names. The text still goes
 * through the line-height trimming inherited from LineHeightTextView.
 */
package app.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import app.res.ResourceIds
import app.util.Strings

class FontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LineHeightTextView(context, attrs, defStyleAttr) {
    init {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.fontTextViewAttrs)
        val fontAsset = typedArray.getString(ResourceIds.StyleableAttrs.fontAssetAttr)
        if (fontAsset != null) {
            typeface = Typeface.createFromAsset(context.assets, fontAsset)
        } else {
            // A missing attribute reads as 0, which takes the else branch, as does any value other
            // than 1, 2 and 3.
            val fontStyle = typedArray.getInt(ResourceIds.StyleableAttrs.fontStyleAttr, 0)
            typeface = when (fontStyle) {
                1 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                2 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                3 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                else -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
            }
        }
        typedArray.recycle()
    }
}
