/*
 * Mutable receipt row; the avatar defaults to a shared resource id.
 */
package app.ads.splash

import app.res.ResourceIds

data class ReceiveInfo(
    var avater: Int = ResourceIds.DefaultAvatar.avatar,
    var receiveTime: String = "",
    var receiveAmount: String = "",
)
