/*
 * Callbacks for loaded GetUserInfoResp data and for refresh requests.
 */
package app.legal

import androidx.core.app.proto.GetUinfo

interface UserInfoListener {
    fun onUserInfoLoaded(userInfo: GetUinfo.GetUserInfoResp)
    fun onRefresh()
}
