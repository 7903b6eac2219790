/*
 * Immutable value holding a coin count, with data-class equality and copy.
 */
package app.reward.task

data class CoinBalance(val coinNum: Int)
