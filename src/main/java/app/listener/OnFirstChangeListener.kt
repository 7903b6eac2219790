/*
 * Single-method callback that receives a boolean through onFirstChanged.
 */
package app.listener

interface OnFirstChangeListener {
    fun onFirstChanged(isFirst: Boolean)

}
