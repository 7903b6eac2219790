/*
 * Keeps the user's login state, eCPM level and last user-info response in preferences and mirrors
 * each into a MutableStateFlow, so collectors see changes as they happen. Each network call builds
 * a protobuf request with the common params, sends it through ApiClient, collects the
 * CommonResponse flow and branches on code 200. When loggedInFlow turns true, either from login or
 * from the eCPM load report, the collector in init fetches user info. That call caches the openid,
 * which the marketing and eCPM-level requests then send. All three flows are seeded from
 * preferences when the object is first touched.
 */
package app.legal

import ads.slot2.AdSlotLoader
import app.api.client.ApiClient
import app.api.client.CommonParamsFactory
import app.events.EventTracker
import app.log.Logger
import app.prefs.appPreferences
import app.random.ContentPublisher
import app.res.createFlow
import app.text.StringConcat.xqAppendInt
import app.util.Strings.xqDecode
import androidx.core.app.proto.El.GetEcpmLevelReq
import androidx.core.app.proto.El.GetEcpmLevelResp
import androidx.core.app.proto.GetMarketingRisk.GetMarketingReq
import androidx.core.app.proto.GetMarketingRisk.GetMarketingResp
import androidx.core.app.proto.GetUinfo.GetUserInfoReq
import androidx.core.app.proto.GetUinfo.GetUserInfoResp
import androidx.core.app.proto.Load.LoadReq
import androidx.core.app.proto.Load.LoadResp
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.UserLogin.UserLoginReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch

object UserManager {
    private val ecpmRequestKey = xqDecode("", "")
    private val loginFlagKey = xqDecode("", "")
    private val riskFlagKey = xqDecode("", "")
    private val ecpmLevelKey = xqDecode("", "")
    private val ecpmKey = xqDecode("", "")

    /**
     * Read once at object initialisation; later changes reach it only through the assignments in
     * this object.
     */
    val loggedInFlow = MutableStateFlow(appPreferences().getBoolean(loginFlagKey, false))
    val ecpmLevelFlow = MutableStateFlow(appPreferences().getInt(ecpmLevelKey, 0))
    /**
     * Stays null until a user-info response has been stored by fetchUserInfo; otherwise the stored
     * bytes are parsed back into the response.
     */
    val userInfoFlow = MutableStateFlow(appPreferences().getBytes(xqDecode("", ""), null)?.let {
        GetUserInfoResp.parseFrom(it)
    })

    init {
        // Refresh the user info whenever the login state turns true
        GlobalScope.launch {
            // StateFlow emits its current value on collect, so a stored login flag of true fetches
            // user info at startup. Repeated assignments of an equal value are conflated, so
            // setting true twice fetches only once. The collect never completes.
            loggedInFlow.collect { loggedIn ->
                Logger.log(xqDecode("", "") + loggedIn)
                if (loggedIn) {
                    fetchUserInfo(GlobalScope)
                }
            }
        }
    }

    val isLoggedIn get() = loggedInFlow.value

    /**
     * Only the login flag and risk flag are cleared; userInfoFlow and the eCPM values keep their
     * last contents.
     */
    fun logout() {
        appPreferences().putBoolean(loginFlagKey, false)
        loggedInFlow.value = false
        appPreferences().remove(riskFlagKey)
    }

    /**
     * Read from preferences on each access rather than from a flow; 0 until reportEcpm has stored
     * a value.
     */
    val ecpm get() = appPreferences().getInt(ecpmKey, 0)
    val ecpmLevel get() = ecpmLevelFlow.value
    val userInfo get() = userInfoFlow.value

    // The forms the callers use.
    val instance: UserManager get() = this

    fun getUserInfoResp() = userInfo

    /**
     * Same behaviour as reportEcpm, including its one-shot guard.
     */
    fun updateEcpm(price: Int) = reportEcpm(price)

    fun clearRiskFlag() {
        appPreferences().remove(riskFlagKey)
    }

    fun reportEcpm(ecpm: Int) {
        // The guard is written before the request is sent, so only the first call ever stores the
        // eCPM and reports it. Every later call returns without doing anything, even if that first
        // request failed.
        val hasRequested = appPreferences().getBoolean(ecpmRequestKey, false)
        if (!hasRequested) {
            appPreferences().putBoolean(ecpmRequestKey, true)
            appPreferences().putInt(ecpmKey, ecpm)
            GlobalScope.launch(Dispatchers.IO) {
                val req = LoadReq.newBuilder().apply {
                    setCommon(CommonParamsFactory.getCommonParams())
                    setEcpm(ecpm)
                }.build()

                ApiClient.sendRequest(xqDecode("", ""), req)
                    .createFlow<CommonResponse>()
                    .catch {
                        appPreferences().putBoolean(xqDecode("", ""), false)
                    }.collect {
                        when (it.code) {
                            200 -> {
                                appPreferences().putBoolean(xqDecode("", ""), true)
                                val res = LoadResp.parseFrom(it.data.value.toByteArray())
                                Logger.log(xqDecode("", "") + res)
                                // A logined value of 1 sets the flow to true, which makes the init
                                // collector call fetchUserInfo; any other value sets it to false.
                                loggedInFlow.value = res.logined == 1
                            }

                            else -> {
                                Logger.log(xqDecode("", ""))
                                appPreferences().putBoolean(xqDecode("", ""), false)
                            }
                        }
                    }
            }

        }
    }

    /**
     * Sends the platform and code. On code 200 the user is marked logged in and onOpenTerms is
     * called. onOpenPrivacy is called on a non-200 code or on a flow error.
     */
    fun login(
        scope: CoroutineScope,
        platform: Int,
        code: String,
        loginCallback: LegalNavigator? = null
    ) {
        val req = UserLoginReq.newBuilder().apply {
            setCommon(CommonParamsFactory.getCommonParams())
            setPlatform(platform)
            setCode(code)
        }.build()

        scope.launch {
            ApiClient.sendRequest(xqDecode("", ""), req).createFlow<CommonResponse>()
                .catch { loginCallback?.onOpenPrivacy() }
                .collect {
                    if (it.code == 200) {
                        ContentPublisher.publish(xqDecode("", ""))
                        appPreferences().putBoolean(xqDecode("", ""), true)
                        // Turning the flow true triggers the user-info fetch in init, in addition
                        // to whatever the callback does.
                        loggedInFlow.value = true
                        loginCallback?.onOpenTerms()
                    } else {
                        ContentPublisher.publish(xqDecode("", "") + it.code)
                        loginCallback?.onOpenPrivacy()
                    }
                }
        }
    }

    /**
     * Does nothing unless user info with an openid is cached. Errors from the flow are caught with
     * an empty handler, so callers get no signal.
     */
    fun reportMarketingRisk() {
        if (userInfoFlow.value?.openid != null) {
            val req = GetMarketingReq.newBuilder().apply {
                setCommon(CommonParamsFactory.getCommonParams())
                setOpenid(userInfoFlow.value?.openid!!)
            }.build()

            GlobalScope.launch {
                ApiClient.sendRequest(xqDecode("", ""), req).createFlow<CommonResponse>()
                    .catch { }
                    .collect {
                        when (it.code) {
                            200 -> {
                                val res = GetMarketingResp.parseFrom(it.data.value.toByteArray())
                            }

                            else -> {

                            }
                        }
                    }
            }
        }
    }

    /**
     * With local true, the level is computed and onResult runs synchronously. Otherwise it comes
     * from the server, and onResult runs only on a 200 reply, on GlobalScope's default dispatcher.
     * A non-200 reply or an error never calls onResult.
     */
    fun resolveEcpmLevel(
        price: Int,
        local: Boolean = false,
        onResult: (Int) -> Unit
    ) {
        Logger.log(xqAppendInt("", "", StringBuilder(), price))
        EventTracker.trackEvent(xqDecode("", ""))
        if (local) {
            EventTracker.trackEvent(xqDecode("", ""))
            // Level 1..4 from the price scaled down by 10000
            val normalizedPrice = price.div(10000)
            val level = when {
                normalizedPrice < 300 -> 1
                normalizedPrice < 800 -> 2
                normalizedPrice < 1500 -> 3
                else -> 4
            }
            // The level is persisted and published before ads are initialised and before onResult,
            // matching the order of the remote branch.
            appPreferences().putInt(ecpmLevelKey, level)
            ecpmLevelFlow.value = level
            Logger.log(xqAppendInt("", "", StringBuilder(), level))
            AdSlotLoader.getInstanceLazy().initAds()
            onResult(level)
        } else {
            val req = GetEcpmLevelReq.newBuilder().apply {
                setCommon(CommonParamsFactory.getCommonParams())
                // An empty openid is sent when no user info is cached yet.
                setOpenid(userInfoFlow.value?.openid ?: "")
                setPr(price)
            }.build()

            GlobalScope.launch {
                ApiClient.sendRequest(xqDecode("", ""), req).createFlow<CommonResponse>()
                    .catch { Logger.error(xqDecode("", "") + it) }
                    .collect {
                        when (it.code) {
                            200 -> {
                                EventTracker.trackEvent(xqDecode("", ""))
                                val res = GetEcpmLevelResp.parseFrom(it.data.value.toByteArray())
                                appPreferences().putInt(xqDecode("", ""), res.level)
                                ecpmLevelFlow.value = res.level
                                Logger.log(xqDecode("", "") + res.level)
                                AdSlotLoader.getInstanceLazy().initAds()
                                onResult(res.level)
                            }

                            else -> {
                                Logger.warn(xqDecode("", "") + it.msg)
                            }
                        }
                    }
            }
        }
    }

    /**
     * On code 200 the raw response bytes are stored and the parsed response is published, then
     * passed to onUserInfoLoaded. A non-200 code or a flow error calls onRefresh instead.
     */
    fun fetchUserInfo(scope: CoroutineScope, userInfoCallback: UserInfoCallback? = null) {
        Logger.log(xqDecode("", ""))
        val request = GetUserInfoReq.newBuilder()
            .setCommon(CommonParamsFactory.getCommonParams())
            .setOpenid(userInfoFlow.value?.openid ?: "")
            .build()

        scope.launch {
            ApiClient.sendRequest(xqDecode("", ""), request)
                .createFlow<CommonResponse>()
                .catch { userInfoCallback?.onRefresh() }
                .collect {
                    if (it.code == 200) {
                        Logger.log(xqDecode("", ""))
                        // These stored bytes are what userInfoFlow parses at the next object
                        // initialisation.
                        appPreferences().putBytes(xqDecode("", ""), it.data.value.toByteArray())
                        userInfoFlow.value = GetUserInfoResp.parseFrom(it.data.value.toByteArray())
                        userInfoCallback?.onUserInfoLoaded(userInfoFlow.value!!)
                    } else {
                        Logger.log(xqDecode("", ""))
                        userInfoCallback?.onRefresh()
                    }
                }
        }
    }

}
