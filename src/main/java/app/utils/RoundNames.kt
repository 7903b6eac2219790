package app.utils

/** [roundDouble] under the name the step screens use: this value cut to [decimals] places. */
fun Double.formatDouble(decimals: Int): Double = roundDouble(decimals)

/** [roundFloat] under the name the step screens use: this value cut to [decimals] places. */
fun Float.formatFloat(decimals: Int): Float = roundFloat(decimals)
