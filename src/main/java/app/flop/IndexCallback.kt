package app.flop

/**
 * Callback invoked with an index.
 */
interface IndexCallback {
    fun onIndexSelected(index: Int)
}
