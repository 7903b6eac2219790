/*
 * Minimal contract for starting an ad load and later releasing it.
 */
package app.ads

interface AdLoader {
    fun loadAd()
    fun destroy()
}
