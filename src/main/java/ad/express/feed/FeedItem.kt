/*
 * Pairs an optional ExpressFeed with its row type, exposed as itemType for the multi-type adapter.
 */
package ad.express.feed

import app.ads.ExpressFeed
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeedItem(
    var feedData: ExpressFeed<*>?,
    val feedItemType: Int,
    var alreadyShown: Boolean = false
) : MultiItemEntity {

    override val itemType get() = feedItemType

}
