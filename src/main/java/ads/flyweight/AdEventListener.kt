/*
 * Ad event sink in which every method has an empty default. reportAdEvent, onLoaded and
 * onCompleted instead fan out to finer hooks, so an implementer can override either level.
 */
package ads.flyweight

import app.api.error.ApiError

interface AdEventListener {
    fun onAdClosed() {}

    fun onAdError(adError: ApiError) {}

    fun reportAdEvent(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        // Reporting fires both close hooks, onAdClosed first.
        onAdClosed()
        onAdClose()
    }

    fun onAdClicked() {}

    /** 点击 */
    fun onLoaded() {
        // Fires both click hooks, onAdClicked first.
        onAdClicked()
        onAdClick()
    }

    /** 曝光 */
    fun onCompleted() {
        // Fans out to eight hooks in a fixed order, from reward-ready first to prepared last.
        onRewardReady()
        onAdShow()
        onAdShown()
        onAdStart()
        onAdStarted()
        onAdLoaded()
        onAdOpened()
        onAdPrepared()
    }

    fun onAdClick() {}
    fun onAdClose() {}
    fun onAdShow() {}
    fun onAdShown() {}
    fun onAdStart() {}
    fun onAdStarted() {}
    fun onAdLoaded() {}
    fun onAdRefresh() {}
    fun onAdOpened() {}
    fun onAdPrepared() {}
    fun onRewardReady() {}
}
