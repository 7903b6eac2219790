package text

import app.ads.IntKeyAppender

/** Appends [key] and the decoded ([prefix], [suffix]) text, as IntKeyAppender does; returns the builder for chaining. */
fun StringBuilder.appendIntKey(key: Int, prefix: String, suffix: String): StringBuilder = apply {
    IntKeyAppender.appendIntKey(this, key, prefix, suffix)
}
