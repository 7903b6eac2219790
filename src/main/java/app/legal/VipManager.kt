/*
 * Keeps the current VIP state in a StateFlow that is seeded lazily from protobuf bytes cached in
 * preferences, and read by isVip, expireTime and userType. fetchVipInfo loads the server copy, and
 * saveVipInfo builds a local copy from a plan type and stamps CACHE_TIME_KEY. The server copy
 * replaces the cache and flow only when that stamp is older than REFRESH_INTERVAL_MS, so a fresh
 * local grant is kept for five minutes.
 */
package app.legal

import androidx.core.app.proto.Response
import androidx.core.app.proto.UserVipInfo.UserVipInfoReq
import androidx.core.app.proto.UserVipInfo.UserVipInfoResp
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.client.ApiClient
import app.api.client.CommonParamsFactory
import app.response.ServerTimeSync
import dates.addDays
import dates.addHours
import logging.ReportLogger
import prefs.PreferencesProvider
import request.createFlow
import request.typeOf
import app.util.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object VipManager {
    val VIP_INFO_CACHE_KEY = StringDecoder.decode("", "")

    /**
     * Five minutes in milliseconds (300000), compared with now minus the CACHE_TIME_KEY stamp.
     */
    const val REFRESH_INTERVAL_MS = 5 * 60 * 1000
    val CACHE_TIME_KEY = StringDecoder.decode("", "")

    const val VIP_TYPE_DAY = 1
    const val VIP_TYPE_WEEK = 2
    const val VIP_TYPE_YEAR = 3
    const val VIP_TYPE_NONE = 4

    /**
     * Preferences are read on first access; without cached bytes the flow starts null, so isVip is
     * false.
     */
    val vipInfoFlow by lazy {
        MutableStateFlow<UserVipInfoResp?>(
            if (PreferencesProvider.instance().contains(VIP_INFO_CACHE_KEY)) {
                UserVipInfoResp.parseFrom(
                    PreferencesProvider.instance().getBytes(
                        VIP_INFO_CACHE_KEY, byteArrayOf()
                    )
                )
            } else null
        )
    }


    val expireTime: Long
        get() = vipInfoFlow.value?.expireTime ?: 0

    /**
     * Falls back to VIP_TYPE_NONE, not 0, when no info is held.
     */
    val userType: Int
        get() = vipInfoFlow.value?.userType ?: VIP_TYPE_NONE

    @JvmStatic
    fun isVip(): Boolean {
        val info = vipInfoFlow.value
        return info != null &&
                info.userType != 0 &&
                info.userType != VIP_TYPE_NONE &&
                info.expireTime > ServerTimeSync.getTimeSinceRefresh() / 1000
    }

    fun fetchVipInfo(onUpdated: (UserVipInfoResp) -> Unit = {}) {
        // Launched on the process lifecycle scope, so this returns at once and the request is not
        // bound to any screen.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val req = UserVipInfoReq.newBuilder()
                .setCommon(CommonParamsFactory.getCommonParams()).build()
            val url = StringDecoder.decode(
                "",
                ""
            )
            val flow = ApiClient.sendRequestLegacy(
                url,
                req
            )
            val responseType = typeOf(Response.CommonResponse::class.java)
            val baseResponseFlow = createFlow<Response.CommonResponse>("", "", responseType, flow, responseType)
            // Failures in the request flow end in the empty catch, so onUpdated is not invoked for
            // them.
            baseResponseFlow.catch {}.collect {
                val resp = UserVipInfoResp.parseFrom(it.data.value)
                val now = System.currentTimeMillis()
                // Example: a save 2 minutes ago gives 120000, under 300000, so the server data is
                // not stored; a missing stamp reads 0, so data is stored, and fetchVipInfo never
                // writes this stamp itself.
                val lastUseTime =
                    PreferencesProvider.instance().getLong(CACHE_TIME_KEY, 0)
                // 距上次本地保存超过刷新间隔时才用服务器数据覆盖本地信息
                if (now - lastUseTime > REFRESH_INTERVAL_MS) {
                    ReportLogger.log(
                        StringDecoder.decode(
                            "",
                            ""
                        ) + resp
                    )
                    PreferencesProvider.instance().putBytes(
                        VIP_INFO_CACHE_KEY,
                        it.data.value.toByteArray()
                    )
                    vipInfoFlow.value = resp
                }
                // Logged and passed to onUpdated whether or not it replaced the cached state.
                ReportLogger.log(
                    StringDecoder.decode(
                        "",
                        ""
                    ) + resp
                )
                onUpdated.invoke(resp)
            }
        }
    }

    /**
     * 保存VIP信息
     */
    fun saveVipInfo(vipType: Int): Long {
        // Milliseconds from the device clock; an unknown type gives 0, which isVip treats as
        // expired.
        val expireTime = when (vipType) {
            VIP_TYPE_DAY -> System.currentTimeMillis().addHours(24)
            VIP_TYPE_WEEK -> System.currentTimeMillis().addDays(7)
            VIP_TYPE_YEAR -> System.currentTimeMillis().addDays(365)
            else -> 0L
        }

        // expireTime is kept in seconds, e.g. VIP_TYPE_WEEK at t ms stores (t + 7 days) / 1000.
        val vipInfo = UserVipInfoResp.newBuilder()
            .setUserType(vipType)
            .setExpireTime(expireTime / 1000)
            .build()

        // 保存到本地
        PreferencesProvider.instance().putBytes(VIP_INFO_CACHE_KEY, vipInfo.toByteArray())
        PreferencesProvider.instance().putLong(CACHE_TIME_KEY, System.currentTimeMillis())

        // 更新状态
        vipInfoFlow.value = vipInfo
        // Returns milliseconds, unlike the seconds kept in the stored info.
        return expireTime
    }

}
