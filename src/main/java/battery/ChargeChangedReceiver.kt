/*
 * Forwards each broadcast it receives, unchanged, to the listener given at construction.
 * createIntentFilter builds the filter to register it with, holding one decoded action.
 */
package battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util.Strings.StringDecoder

class ChargeChangedReceiver(@JvmField val listener: ChargeChangedListener) : BroadcastReceiver() {

    fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(StringDecoder.decode("", ""))
        return intentFilter
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener.onChargeChanged(intent)
    }
}
