package app.stats

/** Builds stats and preference keys from a prefix. */
object StatsAdapter {
    fun builderOf(prefix: String): StringBuilder = StringBuilder(prefix)
}
