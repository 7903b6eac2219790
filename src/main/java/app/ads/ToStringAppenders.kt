package app.ads

/** toString / 日志拼接：前缀 + 值 + 后缀 */
object ToStringAppenders {
    @JvmStatic
    fun append(builder: StringBuilder, value: Int, prefix: String, suffix: String): StringBuilder =
        builder.append(prefix).append(value).append(suffix)

    @JvmStatic
    fun appendField(builder: StringBuilder, value: Any?, prefix: String, suffix: String): StringBuilder =
        builder.append(prefix).append(value).append(suffix)

    @JvmStatic
    fun appendValue(builder: StringBuilder, value: String?, prefix: String, suffix: String): StringBuilder =
        appendField(builder, value, prefix, suffix)

    /** The int-key step under the name the json models use: forwards to [app.ads.IntKeyAppender]. */
    object IntKeyAppender {
        @JvmStatic
        fun append(builder: StringBuilder, key: Int, prefix: String, suffix: String) =
            app.ads.IntKeyAppender.appendIntKey(builder, key, prefix, suffix)
    }

    /** The string-key step under the name the json models use: forwards to [app.ads.StringKeyAppender]. */
    object StringKeyAppender {
        @JvmStatic
        fun append(builder: StringBuilder, key: String?, prefix: String, suffix: String) =
            app.ads.StringKeyAppender.appendStringKey(builder, key, prefix, suffix)
    }
}
