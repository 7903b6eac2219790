/*
 * Both objects forward to KeyedIntAppender.appendKeyedInt with the same four arguments, so
 * MessageBuilder.build and LogText.appendId return identical text.
 */
package ad.cluster.config

/** 日志文本拼接，同 [KeyedIntAppender] */
object LogText {
    @JvmStatic
    fun appendId(prefix: String, suffix: String, builder: StringBuilder, id: Int): String =
        KeyedIntAppender.appendKeyedInt(prefix, suffix, builder, id)
}

object MessageBuilder {
    @JvmStatic
    fun build(prefix: String, suffix: String, builder: StringBuilder, id: Int): String =
        LogText.appendId(prefix, suffix, builder, id)
}
