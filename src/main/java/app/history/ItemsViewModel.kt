/*
 * Holds a list of history entries in a mutable state flow that is only built the first time it is
 * requested. A Kotlin lazy wraps a singleton supplier object, and that supplier creates the flow
 * holding a fixed list of entries. Callers reach the flow through items() or through the exposed
 * lazy field. Each ItemsViewModel instance gets its own lazy and therefore its own flow. Readers
 * of one instance share that flow and its later updates.
 */
package app.history

import android.app.Application
import app.res.AppHost.StringResViewModel
import app.util.Strings.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Adds no state of its own beyond the lazy flow. The application is only handed to
 * StringResViewModel.
 */
class ItemsViewModel(
    application: Application,
): StringResViewModel(application) {

    @JvmField
    val itemsLazy: Lazy<MutableStateFlow<List<HistoryEntry>>> = lazy(ItemsSupplier)

    /**
     * Reading value here is what triggers the first build. Every later call returns the same flow
     * instance, so a value assigned through it is seen by all collectors and by the next call.
     */
    fun items(): MutableStateFlow<List<HistoryEntry>> = itemsLazy.value

    /**
     * Kept as an object implementing the function type, so lazy receives a single shared instance
     * and no lambda is allocated per view model. It holds no state, so sharing it between
     * instances is harmless.
     */
    private object ItemsSupplier: () -> MutableStateFlow<List<HistoryEntry>> {
        /**
         * Builds a new flow and list on every invoke. Repeated calls would yield separate flows,
         * and only the lazy keeps each view model to one. Each entry's date and mode are produced
         * by StringDecoder.decodeToString from two arguments, and that decoding happens here, at
         * first access.
         */
        override fun invoke(): MutableStateFlow<List<HistoryEntry>> = MutableStateFlow(listOf(
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            ),
            HistoryEntry(
                date = StringDecoder.decodeToString("", ""),
                mode = StringDecoder.decodeToString("", "")
            )
        ))
    }
}
