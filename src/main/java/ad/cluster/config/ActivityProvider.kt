/*
 * Declares one hook that returns the current Activity, or null.
 */
package ad.cluster.config

import android.app.Activity

interface ActivityProvider {
    fun getCurrentActivity(): Activity?
}
