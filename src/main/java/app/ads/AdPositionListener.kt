/*
 * Tells which position an express feed ad occupies; the feed is never null here.
 */
package app.ads

interface AdPositionListener {
    fun onAdPosition(adPosition: Int, expressFeed: ExpressFeed<*>)
}
