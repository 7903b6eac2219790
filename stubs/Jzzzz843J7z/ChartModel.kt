// Stand-in for the renamed chart library (see JJ3xxxxx465): entries, model, axes. Own code.
package Jzzzz843J7z

import JJ3xxxxx465.A3rr742rrAr_2
import JJ675nnnn3n.A148vvAvvv2_2
import JJ675nnnn3n.A2k201kAkkk_2

/** A point of a series: x is its place on the bottom axis, y its value. */
interface ChartEntry {
    val x: Float
    val y: Float
}

/** The series a chart draws. */
class ChartModel(val entries: List<List<ChartEntry>>) {
    val maxY: Float get() = entries.flatten().maxOfOrNull { it.y } ?: 0f

    fun A960yyAyy2y(): List<List<ChartEntry>> = entries
}

/** What a label formatter is given besides the value: the model being drawn. */
class ChartValues(val model: ChartModel) {
    fun A5bAbbb849b(): ChartModel = model
}

/** A model of one series. */
fun A5bAbbb849b_2(entries: List<ChartEntry>): ChartModel = ChartModel(listOf(entries))

/** An axis: labels its values through its formatter. */
open class Axis<P : A3rr742rrAr_2> {
    var valueFormatter: A148vvAvvv2_2<P> = A2k201kAkkk_2()
        private set

    fun B6B776aaaaa(formatter: A148vvAvvv2_2<P>) {
        valueFormatter = formatter
    }

    fun label(value: Float, model: ChartModel): String = valueFormatter.format(value, ChartValues(model)).toString()
}
