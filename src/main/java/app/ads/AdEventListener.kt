/*
 * Maps the show, impression and click callbacks onto the feed listener's methods; show and
 * impression both land on onExpressFeedShow.
 */
package app.ads

/** 信息流广告的曝光与点击：即 [AdFeedListener] */
interface AdEventListener : AdFeedListener {
    fun onAdShow(expressFeed: ExpressFeed<*>?) = onExpressFeedShow(expressFeed)

    fun onAdImpression(expressFeed: ExpressFeed<*>?) = onExpressFeedShow(expressFeed)

    fun onAdClick(expressFeed: ExpressFeed<*>?) = onExpressFeedClick(expressFeed)
}
