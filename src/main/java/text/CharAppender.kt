/*
 * A null value is appended as the text null, before the end char.
 */
package text

/** toString 收尾：追加最后一个值与结束符 */
object CharAppender {
    @JvmStatic
    fun appendAndFinish(builder: StringBuilder, value: String?, end: Char): String =
        builder.append(value).append(end).toString()
}
