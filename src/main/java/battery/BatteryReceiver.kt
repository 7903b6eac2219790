/*
 * Turns broadcasts matching getIntentFilter into BatteryInfo objects for the one listener set
 * through setListener. onReceive reads health, status, temperature, voltage and two charge counts
 * from the intent, adds a capacity read from a vendor class by reflection, and hands the result to
 * the listener. When no listener is set, nothing is built.
 */
package battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util.Strings.StringDecoder

class BatteryReceiver : BroadcastReceiver() {

    private var listener: BatteryInfoListener? = null

    /**
     * Loads a class named by a decoded string, builds it with its Context constructor and calls a
     * decoded no-argument method on it. Any failure, including a non-Double result, yields 0.0.
     */
    fun readVendorCapacity(context: Context): Double {
        val brandClassName = StringDecoder.decode("", "")

        return try {
            val customBatteryManagerObject = Class.forName(brandClassName)
                .getConstructor(Context::class.java)
                .newInstance(context)

            val propertyValue = Class.forName(brandClassName)
                .getMethod(StringDecoder.decode("", ""))
                .invoke(customBatteryManagerObject)

            propertyValue as Double
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

    fun getListener(): BatteryInfoListener? = listener

    fun getIntentFilter(): IntentFilter = IntentFilter(StringDecoder.decode("", ""))

    fun setListener(batteryListener: BatteryInfoListener?) {
        listener = batteryListener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val health = intent!!.getIntExtra(StringDecoder.decode("", ""), -1)
        val status = intent.getIntExtra(StringDecoder.decode("", ""), -1)

        val temperatureRaw = intent.getIntExtra(StringDecoder.decode("", ""), -1).toFloat()
        // raw readings above 100 are taken as tenths of a degree
        val temperature = if (temperatureRaw > 100) {
            temperatureRaw / 10
        } else temperatureRaw

        // Unlike the getIntExtra calls above, these read the extras Bundle directly and fall back
        // to 0 when a key is absent.
        val current = intent.extras!!.getInt(StringDecoder.decode("", ""))
        val total = intent.extras!!.getInt(StringDecoder.decode("", ""))

        val voltage = intent.getIntExtra(StringDecoder.decode("", ""), -1)

        listener?.let {
            val capacity = readVendorCapacity(context!!)
            it.onBatteryInfo(BatteryInfo(health, temperature, voltage, capacity, total, current, status))
        }
    }

    interface BatteryInfoListener {
        fun onBatteryInfo(batteryInfo: BatteryInfo)
    }
}
