/*
 * Callback that receives the loaded ad config, or null when loading failed.
 */
package ads.loader

import ad.config.AdPayload

interface AdLoadListener {
    fun onLoaded(adReq: AdPayload?)
}
