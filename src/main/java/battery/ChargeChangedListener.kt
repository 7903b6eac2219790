/*
 * Callback that receives the raw intent from ChargeChangedReceiver.
 */
package battery

import android.content.Intent

interface ChargeChangedListener {
    fun onChargeChanged(intent: Intent)
}
