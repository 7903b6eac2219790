package app.utils

/** [amount] rounded to [scale] decimals, as the wallet shows cash. */
fun formatAmount(amount: Float, scale: Int): Float = amount.roundFloat(scale)
