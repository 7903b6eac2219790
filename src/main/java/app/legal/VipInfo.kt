/*
 * Checks, as VipManager.isVip does, that a possibly null response has a real VIP type and an
 * unexpired expireTime.
 */
package app.legal

import androidx.core.app.proto.UserVipInfo.UserVipInfoResp
import app.response.ServerTimeSync

// 扩展函数简化判断
fun UserVipInfoResp?.isVipValid(): Boolean {
    return this != null &&
            userType != 0 &&
            userType != VipManager.VIP_TYPE_NONE &&
            expireTime > ServerTimeSync.getTimeSinceRefresh() / 1000
}
