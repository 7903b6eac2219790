/*
 * Holds a single tag string, built once by Strings.decode.
 */
package ads.reward

import app.util.Strings

object Constants {
    @JvmField
    val TAG = Strings.decode("", "")
}
