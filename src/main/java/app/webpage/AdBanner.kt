package app.webpage

import ads.slot2.AdListener
import ads.slot2.AdManager2
import kotlinx.coroutines.CoroutineScope

/** Loads the banner ad of [scene] and hands it to [callback] (another name of [AdManager2.requestAd]). */
fun AdManager2.launchAdBanner(scene: Int, callback: AdListener?, lifecycleScope: CoroutineScope) =
    requestAd(scene, listener = callback, lifecycleScope = lifecycleScope)
