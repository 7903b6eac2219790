// Stand-in for the renamed chart library (see JJ3xxxxx465): fixed axis ranges. Own code.
package Jh490hJh5hh

/** The range a chart's axes are held to; a null bound is left to the data. */
class A148vvAvvv2_2(val minX: Float?, val maxX: Float?, val minY: Float?, val maxY: Float?) {
    companion object {
        fun A3rr742rrAr(minX: Float?, maxX: Float?, minY: Float?, maxY: Float?) = A148vvAvvv2_2(minX, maxX, minY, maxY)
    }
}
