/*
 * Contract for looking up an advertising ID and checking whether one is available.
 */
package app.adid.api

interface AdIdProvider {
    fun isAdIdAvailable(): Boolean
    fun requestAdId(callback: AdIdCallback?)
}
