package ad.express.feed

import app.ads.ExpressFeed
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeedItem(
    var realFeedData: ExpressFeed<*>?,
    val feedItemType: Int,
    var isAlreadyShow: Boolean = false
) : MultiItemEntity {

    override val itemType get() = feedItemType

}
