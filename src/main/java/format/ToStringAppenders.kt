/*
 * Forwards its arguments unchanged; @JvmStatic lets Java call appendValue without INSTANCE.
 */
package format

/** toString 拼接：前缀 + 值 + 后缀，同 [app.ads.ToStringAppenders] */
object ToStringAppenders {
    @JvmStatic
    fun appendValue(builder: StringBuilder, value: Int, prefix: String, suffix: String): StringBuilder =
        app.ads.ToStringAppenders.append(builder, value, prefix, suffix)
}
