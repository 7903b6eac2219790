package app.history

import app.util.StringDecoder

data class HistoryEntry(
    val name: String,
    val time: String
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + name + "" + "" + time + ')'
    }
}
