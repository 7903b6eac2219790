/*
 * Receives the ad id on success, or the exception when it cannot be read.
 */
package app.adid.api

/** 广告标识（OAID）获取结果 */
interface AdIdCallback {
    fun onSuccess(adId: String)

    fun onFailure(e: Exception)
}
