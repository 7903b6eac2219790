/*
 * Base for clickable spans that draw their text in a fixed color and pixel size with no underline;
 * subclasses supply onClick.
 */
package app.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class SizedClickableSpan(
    val color: Int,
    val textSize: Int
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color           // 设置文字颜色
        ds.textSize = textSize.toFloat() // 设置文字大小（单位：像素）
        ds.isUnderlineText = false // 取消下划线
    }
}
