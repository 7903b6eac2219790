/*
 * Declares a contract for reading one integer value at an integer index.
 */
package app.reward3

interface IndexedValues {
    fun valueAt(index: Int): Int
}
