/*
 * Tests BatteryReceiver and BatteryInfo. A broadcast's extra reaches the listener given to
 * setListener as a BatteryInfo. The derived figures are then traced from fixed constructor values.
 */
package battery

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BatteryReceiverTest {
    @Test
    fun aBatteryBroadcastReachesTheListenerWithTheTemperatureInDegrees() {
        var info: BatteryInfo? = null
        val receiver = BatteryReceiver()
        receiver.setListener(object : BatteryReceiver.BatteryInfoListener {
            override fun onBatteryInfo(batteryInfo: BatteryInfo) {
                info = batteryInfo
            }
        })
        // The extras' names are hidden (one empty name): every reading is the one extra.
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent().putExtra("", 365))
        // The single extra value of 365 becomes 36.5 degrees, while the voltage keeps the raw 365.
        assertEquals(36.5f, info!!.temperature, 0.001f)
        assertEquals(365, info!!.voltage)
        // the vendor battery manager's class name is hidden: no capacity
        assertEquals(0.0, info!!.capacity, 0.0)

        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent().putExtra("", 36))
        // A reading of 36 stays 36 degrees, not 3.6, unlike the 365 above.
        assertEquals(36f, info!!.temperature, 0.001f)
    }

    @Test
    fun theChargeIsMeasuredAgainstTheCapacityScaledCurrents() {
        // With these fixed readings every figure is exact. The remaining charge is 1500, and the
        // last two checks divide that 1500 by 320 and by 350.
        val info = BatteryInfo(2, 30f, 4000, 3000.0, 100, 50, 2)
        assertEquals(1f, info.capacityRatio(), 0.0001f)
        assertEquals(1500f, info.remainingCharge(), 0.0001f)
        assertEquals(3.75f, info.currentOverNominal(), 0.0001f)
        assertEquals(6f, info.currentOverStatusScale(), 0.0001f)
        assertEquals(1500f / 320f, info.currentOverScaled320(), 0.0001f)
        assertEquals(1500f / 350f, info.currentOverScaled350(), 0.0001f)
    }
}
