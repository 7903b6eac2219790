package ads.flyweight

import app.api.error.ApiError

interface AdEventListener {
    fun onAdClosed()

    fun onAdError(adError: ApiError)

    fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    )

    fun onAdClicked()
}
