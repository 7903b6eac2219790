/*
 * Exposes a word list as a state flow whose first value is a fixed list of sixteen decoded
 * strings, built once and reused.
 */
package app.reward2

import android.app.Application
import app.res.StringResViewModel
import app.util.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class WalletViewModel(application: Application) : StringResViewModel(application) {
    /**
     * Decoding runs only on first access, which happens during construction because words reads
     * it.
     */
    private val defaultWords = lazy {
        listOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }
    /**
     * The flow starts with the default list; later values can replace it.
     */
    val words: MutableStateFlow<List<String>> = MutableStateFlow(defaultWordList())

    fun defaultWordList(): List<String> {
        // Returns the same cached list on each call.
        return defaultWords.value
    }
}
