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
}
