/*
 * Feeds app-config OAID and IMEI to the AnyThink SDK and returns an empty GAID.
 */
package ads.anythink

import com.anythink.core.api.ATPrivacyConfig
import ad.cluster.config.AppGlobals

class AnythinkPrivacyConfig : ATPrivacyConfig {
    override fun getDevOaid() = AppGlobals.config.appConfig.oaid()
    override fun getDevImei() = AppGlobals.config.appConfig.imei()
    override fun getDevGaid() = ""
}
