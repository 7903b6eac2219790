/*
 * Generic callback that delivers one result value of type T to its implementer.
 */
package app.res

interface ResultCallback<T> {
    fun onResult(result: T)
}
