/*
 * Holds a fixed, ordered list of 38 strings produced by StringDecoder and exposes it as the
 * starting value of a mutable state flow. The list is built the first time words is read.
 * wordsFlow reads it during construction, so the decoding happens then and collectors of wordsFlow
 * get the full list straight away.
 */
package app.novice

import android.app.Application
import app.res.StringResViewModel
import app.util.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class WordListViewModel(application: Application) : StringResViewModel(application) {
    /**
     * words must stay declared above wordsFlow: property delegates are set up in declaration
     * order, and reading a lazy property before its delegate exists throws.
     */
    val words by lazy {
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
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
        )
    }
    /**
     * A StateFlow ignores a new value equal to its current one, so assigning a list with the same
     * contents emits nothing to collectors.
     */
    val wordsFlow = MutableStateFlow(words)
}
