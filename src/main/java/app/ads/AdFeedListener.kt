/*
 * Receives show and click events for an express feed, which may be null.
 */
package app.ads

interface AdFeedListener {
    fun onExpressFeedShow(expressFeed: ExpressFeed<*>?)
    fun onExpressFeedClick(expressFeed: ExpressFeed<*>?)
}
