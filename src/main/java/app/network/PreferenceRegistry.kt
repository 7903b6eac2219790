package app.network

import app.api.client.ApiClient

/**
 * Makes the backend calls ([ApiCall]) and holds the base URL they go to: the system property
 * [BASE_URL_PROPERTY] when set (tests and the local stand-in set it), else the app's own
 * (hidden) base URL.
 */
object PreferenceRegistry {
    const val BASE_URL_PROPERTY = "api.baseUrl"

    @JvmStatic
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: ApiClient.baseFeeUrl

    @JvmStatic
    fun create(api: String): ApiCall = ApiCall(api)

    @JvmStatic
    fun forApi(api: String): ApiCall = ApiCall(api)

    @JvmStatic
    fun keyOf(api: String): ApiCall = ApiCall(api)
}
