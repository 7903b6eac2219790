/*
 * StringBuilder extensions that pass the receiver to the key appenders and return it, so the calls
 * can be chained.
 */
package app.ads

/** [IntKeyAppender] / [StringKeyAppender] 的扩展写法 */
fun StringBuilder.appendIntKey(key: Int, prefix: String, suffix: String): StringBuilder =
    apply { IntKeyAppender.appendIntKey(this, key, prefix, suffix) }

fun StringBuilder.appendStringKey(key: String?, prefix: String, suffix: String): StringBuilder =
    apply { StringKeyAppender.appendStringKey(this, key, prefix, suffix) }
