/*
 * A text view whose typeface is loaded from the app's assets when it is created. The init block
 * reads the styled attributes once. It prefers a fontSource path, otherwise chooses an asset by
 * the font enum, and then recycles the attributes.
 */
package app.widget

import app.res.ResourceIds
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import app.util.Strings

class FontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(
    context, attrs, defStyle
) {
    init {
        val styled_attributes = context.obtainStyledAttributes(
            attrs, ResourceIds.StyleableAttrs.FontTextView
        )
        val font_source = styled_attributes.getString(ResourceIds.StyleableAttrs.FontTextView_fontSource)
        if (font_source != null) {
            setTypeface(Typeface.createFromAsset(context.assets, font_source))
        } else {
            // Values 1 to 3 each pick their own asset; 0, which is the default, and any other
            // value fall through to the else branch.
            val font = styled_attributes.getInt(ResourceIds.StyleableAttrs.FontTextView_font, 0)
            setTypeface(
                when (font) {
                    1 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                    2 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                    3 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                    else -> Typeface.createFromAsset(
                        context.assets, Strings.decode("", "")
                    )
                }
            )
        }
        styled_attributes.recycle()
    }
}
