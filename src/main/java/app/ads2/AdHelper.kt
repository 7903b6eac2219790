package app.ads2

import android.app.Activity
import android.view.ViewGroup
import ads.flyweight.Ad
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.reward2.RewardActivity

/**
 * The ad reporter's page hooks (RewardAdReporter): the reward page is [RewardActivity]; a reward
 * ad shown on it has its slot requested again for the page's next ad; a slot shown late is loaded
 * and shown on the activity a second later.
 */
object AdHelper {
    fun isRewardPage(activity: Activity): Boolean = activity is RewardActivity

    fun dispatchAdAction(activity: Activity, slotId: Int) {
        if (!activity.isFinishing) AdSlotLoader.instance.requestAd(slotId)
    }

    fun showAdDelayed(activity: Activity?, slotId: Int) {
        activity ?: return
        activity.window.decorView.postDelayed({
            if (activity.isFinishing) return@postDelayed
            AdSlotLoader.instance.loadAd(slotId, listener = object : AdListener {
                override fun onAdReady(adFlyweight: Ad) {
                    if (!activity.isFinishing) adFlyweight.show(activity, activity.window.decorView as ViewGroup, null)
                }

                override fun onAdFailed() {}
            })
        }, 1000L)
    }
}
