package app.util

/** The answer of app.sdk.SdkInitializer.init. */
interface InitCallback {
    fun onSuccess()
    fun onFailure()
}
