/*
 * Number helpers: format doubles, floats and hundredths through decoded format strings, test
 * strings against a decoded pattern, truncate to a set number of decimals, and render byte counts
 * with a unit chosen by powers of 1024.
 */
package app.utils

import app.util.StringDecoder
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Formatter
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

/**
 * Evaluates to 86,400,000; the final 1000L makes the last multiplication Long.
 */
const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L

fun Double.formatDouble(): String {
    return Formatter().format(StringDecoder.decode("", ""), this).toString()
}

fun Float.formatFloat(): String {
    return String.format(StringDecoder.decode("", ""), this)
}

fun Int.formatPercentInt(): String {
    // Multiplying by 0.01f treats the value as hundredths, so 1234 is formatted as 12.34f.
    return Formatter().format(StringDecoder.decode("", ""), this * 0.01f).toString()
}

fun Long.formatPercentLong(): String {
    return Formatter().format(StringDecoder.decode("", ""), this * 0.01f).toString()
}

fun Float.hasFraction(): Boolean {
    // True when the remainder modulo 1 is nonzero: 2.5f gives true, 3f gives false.
    return this % 1 != 0f
}

fun String.isNumeric(): Boolean {
    return matches(StringDecoder.decode("", "").toRegex())
}

fun Double.roundDouble(decimals: Int, rm: RoundingMode = RoundingMode.FLOOR): Double {
    val pattern = buildString {
        append(StringDecoder.decode("", ""))
        repeat(decimals) { append("#") }
    }
    val df = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).apply { roundingMode = rm }
    return df.format(this).toDouble()
}

fun Float.roundFloat(decimals: Int, rm: RoundingMode = RoundingMode.FLOOR): Float {
    val pattern = buildString {
        append(StringDecoder.decode("", ""))
        repeat(decimals) { append("#") }
    }
    val df = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).apply { roundingMode = rm }
    return df.format(this).toFloat()
}

fun Long.formatFileSize(): String {
    // Zero and negative sizes return early, before log10 would be undefined or negative.
    if (this <= 0) return StringDecoder.decode("", "")
    val units = arrayOf(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
    )
    val value = toDouble()
    // The index is the whole part of log base 1024 of the size: 1536 bytes gives about 1.06, index
    // 1, so 1536 / 1024 = 1.5 is formatted with units[1].
    val groupIdx = (log10(value) / log10(1024.0)).toInt()
    return String.format(
        StringDecoder.decode("", ""),
        value / 1024.0.pow(groupIdx),
        units[groupIdx],
    )
}
