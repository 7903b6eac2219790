/*
 * Single-method callback that TermsDialogFragment invokes from its cancel button.
 */
package app.legal

interface CancelListener{
    fun onCancel()
}
