/*
 * Declares one operation that takes a needed count of times and returns nothing.
 */
package app.reward3

interface TimesSpender {
    fun spendTimes(needTimes: Int)
}
