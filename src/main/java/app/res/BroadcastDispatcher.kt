/*
 * Each construction stores itself as the shared instance, replacing any earlier one; received
 * intents go to the optional listener, or nowhere if none.
 */
package app.res

import android.content.Context
import android.content.Intent

class BroadcastDispatcher(val owner: AppHost, private val listener: IntentReceiver? = null) {

    companion object {
        var instance: BroadcastDispatcher? = null
    }

    init {
        BroadcastDispatcher.instance = this
    }

    fun onReceive(context: Context, intent: Intent) {
        listener?.onReceive(context, intent)
    }

}
