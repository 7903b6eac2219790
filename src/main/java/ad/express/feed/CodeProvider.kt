/*
 * Contract for implementers that report a single integer code.
 */
package ad.express.feed

interface CodeProvider{
    fun getCode():Int
}
