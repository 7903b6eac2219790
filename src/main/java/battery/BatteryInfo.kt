/*
 * Holds one battery reading and derives floats from it. Capacity is divided by 3000 and multiplied
 * by fixed factors, and remainingCharge is divided by each of those scaled values.
 */
package battery

class BatteryInfo(var health: Int,
                  var temperature: Float,
                  var voltage: Int,
                  var capacity: Double,
                  var total: Int,
                  var current: Int,
                  var status: Int) {

    fun capacityRatio(): Float = capacity.toFloat() / 3000f

    fun remainingCharge(): Float = capacity.toFloat()/100f * current
    
    fun nominalCurrent(): Float = capacityRatio() * 400f
    fun scaledBy250(): Float = capacityRatio() * 250f
    fun scaledBy320(): Float = capacityRatio() * 320f
    fun scaledBy350(): Float = capacityRatio() * 350f

    /**
     * Capacity 3000 and current 50 give 1500 / 400 = 3.75; capacity 0 gives 0/0, which is NaN.
     */
    fun currentOverNominal(): Float = remainingCharge() / nominalCurrent()
    fun currentOverStatusScale(): Float = remainingCharge() / scaledBy250()
    fun currentOverScaled320(): Float = remainingCharge() / scaledBy320()
    fun currentOverScaled350(): Float = remainingCharge() / scaledBy350()
}
