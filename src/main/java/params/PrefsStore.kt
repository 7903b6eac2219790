package params

import app.network.ApiCall
import app.network.PreferenceRegistry

/** Param-only backend calls (WalletController's reports): store.newParams(api).addParam(..). */
object PrefsStore {
    @JvmStatic
    val store: PrefsStore get() = this

    fun newParams(api: String): ApiCall = PreferenceRegistry.create(api)
}
