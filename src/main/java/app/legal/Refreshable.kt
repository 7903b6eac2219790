package app.legal

/**
 * A screen that reloads its data on [refresh]. As the cancel listener of the terms dialog, its
 * cancel (the account-cancellation confirm) is its refresh.
 */
interface Refreshable : CancelListener {
    fun refresh()

    override fun onCancel() = refresh()
}
