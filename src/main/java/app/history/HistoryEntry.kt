package app.history

import app.util.StringDecoder

data class HistoryEntry(
    val name: String,
    val time: String
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + name + "" + "" + time + ')'
    }

    companion object {
        /** An entry under the field names the history list is written with: its date and mode. */
        operator fun invoke(date: String, mode: String) = HistoryEntry(name = mode, time = date)
    }
}
