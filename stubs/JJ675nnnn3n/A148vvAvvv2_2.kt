// Stand-in for the renamed chart library (see JJ3xxxxx465): axis label formatters. Own code.
package JJ675nnnn3n

import JJ3xxxxx465.A3rr742rrAr_2
import Jzzzz843J7z.ChartValues
import java.text.DecimalFormat

/** Gives the label of an axis value. */
fun interface A148vvAvvv2_2<P : A3rr742rrAr_2> {
    fun format(value: Float, chartValues: ChartValues): CharSequence
}

/** The default label: the value with up to two decimals. */
class A2k201kAkkk_2<P : A3rr742rrAr_2> : A148vvAvvv2_2<P> {
    override fun format(value: Float, chartValues: ChartValues): CharSequence = DecimalFormat("#.##").format(value)
}
