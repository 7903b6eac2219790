/*
 * Reports a load's outcome: a result list, or an error code with an optional message.
 */
package app.ads

interface AdLoadCallback<T> {
    fun onSuccess(dataList: List<T>)
    fun onError(errorCode: Int, message: String?)
}
