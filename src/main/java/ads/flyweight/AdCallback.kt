/*
 * Result of an ad operation: success, or failure with an ApiError.
 */
package ads.flyweight

import app.api.error.ApiError

interface AdCallback {
    fun onError(adError: ApiError)
    fun onSuccess()
}
