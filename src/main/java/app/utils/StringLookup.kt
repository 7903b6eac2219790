package app.utils

/** ViewHelpers' name for the string decoder: forwards to [app.util.StringDecoder]. */
object StringLookup {
    val StringDecoder get() = app.util.StringDecoder
}
