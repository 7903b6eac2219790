// Stand-in for the renamed chart library (see JJ3xxxxx465): the chart view. Own code: draws the
// model's first series as columns, with the start axis' label of the top value and the bottom
// axis' label under each column.
package Jzzzz843J7z

import JJ3xxxxx465.A3rr742rrAr_2
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val startAxis = JJll2lll219.A148vvAvvv2_2<A3rr742rrAr_2.A2333wwwAww_2.A2333wwwAww_3>()
    val bottomAxis = JJbbb7b987b.A148vvAvvv2_2<A3rr742rrAr_2.A148vvAvvv2_2.A148vvAvvv2_3>()
    var model: ChartModel? = null
        private set
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(76, 175, 80) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 24f
    }

    fun Aii561iAii6(): Axis<*> = startAxis

    fun Aaa948A7aaa(): Axis<*> = bottomAxis

    fun B5yyy642yyB(model: ChartModel) {
        this.model = model
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val model = model ?: return
        val series = model.entries.firstOrNull().orEmpty()
        if (series.isEmpty() || width == 0) return
        val labelHeight = textPaint.textSize * 1.5f
        val plotHeight = height - labelHeight
        val maxY = model.maxY.takeIf { it > 0f } ?: 1f
        val slot = width / series.size.toFloat()
        series.forEach { entry ->
            val left = entry.x * slot + slot / 4
            canvas.drawRect(left, plotHeight * (1 - entry.y / maxY), left + slot / 2, plotHeight, barPaint)
            canvas.drawText(bottomAxis.label(entry.x, model), left, height.toFloat(), textPaint)
        }
        canvas.drawText(startAxis.label(maxY, model), 0f, textPaint.textSize, textPaint)
    }
}
