/*
 * Single-method callback interface: implementers supply onConfirm, which takes no arguments and
 * returns nothing.
 */
package app.dialog

interface ConfirmListener {
    fun onConfirm()
}
