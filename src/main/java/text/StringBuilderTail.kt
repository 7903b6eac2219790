/*
 * A null value is appended as the text null, before the end string.
 */
package text

/** toString 收尾：追加最后一个值与结尾 */
object StringBuilderTail {
    @JvmStatic
    fun finish(builder: StringBuilder, value: String?, end: String): String =
        builder.append(value).append(end).toString()
}
