/*
 * Keeps a reward wallet's counters and runs its server calls. The coin, retry and pending counts
 * live in StateFlows that read their starting values from preferences once, when the object is
 * first used; the claim progress count is read from and written to preferences on every call.
 * start() runs once per process: it fetches the payment policy, reports user info and subscribes
 * to bus events that trim the count, re-report user info or refetch the policy. Withdrawals build
 * a PrePay request, send it, report the outcome through a callback and then report cash and user
 * info, all in the process lifecycle scope.
 */
package app.reward2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.core.app.proto.GetPaymentPolicy
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import app.api.client.ApiClient
import app.api.client.CommonParamsFactory
import app.legal.UserManager
import app.prefs.PreferencesProvider
import app.reward.task.TaskStore
import app.res.FlowBuilder
import app.res.typeOf
import app.task.TaskRecord
import app.task.TaskReward
import app.task.TaskInfo
import app.utils.AppContextHolder
import app.util.StringDecoder
import ads.AdManager
import adinfo.AdBaseInfo
import app.bus.EventBusProvider as ComponentRegistry
import bus.EventBus
import events.PayoutEvent
import flows.PreferenceFlows
import logging.Logger
import params.PrefsStore
import prefs.Preferences
import subscriber.SubscriberInfo
import java.util.Comparator
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject

object WalletController {

    private val sessionKey = StringDecoder.decode("", "")
    private val lastTime = StringDecoder.decode("", "")

    private val policyNoticeShown = StringDecoder.decode("", "")

    private val privacyNoticeShown = StringDecoder.decode("", "")

    private val walletKey = StringDecoder.decode("", "")
    private val cacheKey = StringDecoder.decode("", "")
    private val countKey = StringDecoder.decode("", "")

    /**
     * Its starting value is read from preferences only once, at object init, with 0 when nothing
     * is stored; after that, only earnCoins writes it back.
     */
    @get:JvmName("taskCountFlow")
    val taskCountFlow = MutableStateFlow<Int>(Preferences.instance().getInt(StringDecoder.decode("", ""), 0))
    /**
     * Nothing shown changes it; it is only exposed through getRetryCountFlow.
     */
    private val retryCountFlow = MutableStateFlow<Int>(Preferences.instance().getInt(StringDecoder.decode("", ""), 0))
    /**
     * Increased by one and persisted each time WithdrawRequestLambda gets a success code.
     */
    @get:JvmName("pendingCountFlow")
    val pendingCountFlow = MutableStateFlow<Int>(Preferences.instance().getInt(StringDecoder.decode("", ""), 0))

    /**
     * Held in memory only, so it is null until setWalletItems runs and again after each process
     * restart.
     */
    private var walletItems: List<CoinBalance>? = null

    /**
     * A var rather than a val, so setStarted can swap in a new flag; passing one set to false lets
     * start() run again and register every subscription a second time.
     */
    private var started = AtomicBoolean(false)

    private const val KEEP_COUNT = 5

    /** The videos one claim takes: the gate dialogs' full progress. */
    const val MAX_COUNT = KEEP_COUNT

    /** The videos watched toward the next claim (the kept count). */
    fun getRemainingCount(): Int = getCount()

    /**
     * Drops one claim's worth of videos from the stored count and never goes below zero: 7 becomes
     * 2, and 3 becomes 0. It runs on each TaskRecord bus event.
     */
    fun trimCount(): Int {
        // 计算剩余条数
        val count = (getCount() - KEEP_COUNT).coerceAtLeast(0)
        // 通过偏好仓库更新
        Preferences.instance().putInt(countKey, count)
        return count
    }

    // The forms the callers use for this object and its values.
    val instance: WalletController get() = this
    /**
     * Every alias below resolves to one of three sources: the first wallet item, the stored count,
     * or the same taskCountFlow instance. A write through coinFlow, balanceFlow or any other flow
     * alias therefore changes all of them.
     */
    val coinBalance: CoinBalance? get() = getFirstWalletItem()
    @JvmName("getCoinBalance1")
    fun getCoinBalance(): CoinBalance? = getFirstWalletItem()
    val collectedCount: Int get() = getCount()
    val coinFlow: MutableStateFlow<Int> get() = taskCountFlow
    val coinCountFlow: MutableStateFlow<Int> get() = taskCountFlow
    val balanceFlow: MutableStateFlow<Int> get() = taskCountFlow
    val coinBalanceFlow: MutableStateFlow<Int> get() = taskCountFlow
    val balanceLimitFlow: MutableStateFlow<Int> get() = taskCountFlow
    fun currentBalance(): CoinBalance? = getFirstWalletItem()
    fun currentCoin(): CoinBalance? = getFirstWalletItem()
    val completedCount: Int get() = getCount()
    val currentCount: Int get() = getCount()
    val targetCount: Int get() = MAX_COUNT
    val taskProgress: Int get() = getCount()
    fun completedTaskCount(): Int = getCount()
    fun getClaimCount(): Int = getCount()
    val coinEvents: MutableStateFlow<Int> get() = taskCountFlow

    /** Credits [coinNum] coins to the wallet's coin count and keeps it. */
    fun earnCoins(coinNum: Int) {
        // The sum is persisted right away, so a restart resumes from it: 12 plus 3 stores 15. A
        // negative coinNum lowers the count.
        taskCountFlow.value = taskCountFlow.value + coinNum
        Preferences.instance().putInt(StringDecoder.decode("", ""), taskCountFlow.value)
    }

    fun start() {
        // Only the first caller flips the flag from false to true, so repeated calls return
        // without launching coroutines or subscribing twice.
        if (!started.compareAndSet(false, true)) {
            return
        }
        Logger.log(StringDecoder.decode("", ""))
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            fetchPaymentPolicy()
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Collecting a StateFlow never completes, so this coroutine, like the next one, lives
            // as long as the process scope.
            taskCountFlow.collect { value ->
                Logger.log("countKey:$value")
            }
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            pendingCountFlow.collect { value ->
                Logger.log("pendingCount:$value")
            }
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            reportUserInfo()
        }
        // Each subscription delivers only while the process lifecycle is at least STARTED, on the
        // main dispatcher without re-dispatch.
        ComponentRegistry.get(EventBus::class.java).subscribe(ProcessLifecycleOwner.get(), TaskRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { _: TaskRecord ->
            trimCount()
        }
        ComponentRegistry.get(EventBus::class.java).subscribe(ProcessLifecycleOwner.get(), TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { _: TaskReward ->
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                reportUserInfo()
            }
        }
        ComponentRegistry.get(EventBus::class.java).subscribe(ProcessLifecycleOwner.get(), PayoutEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { _: PayoutEvent ->
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                fetchPaymentPolicy()
            }
        }
        // TaskInfo events go to PayoutEventHandler instead of an inline lambda.
        ComponentRegistry.get(EventBus::class.java).subscribe(ProcessLifecycleOwner.get(), TaskInfo::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false, PayoutEventHandler)
    }

    fun getTaskCountFlow(): MutableStateFlow<Int> {
        return taskCountFlow
    }

    fun getRetryCountFlow(): MutableStateFlow<Int> {
        return retryCountFlow
    }

    fun getPendingCountFlow(): MutableStateFlow<Int> {
        return pendingCountFlow
    }

    fun getLastTime(): Long {
        // Returns 0 when no time has been stored.
        return Preferences.instance().getLong(lastTime, 0L)
    }

    fun setLastTime(time: Long) {
        Preferences.instance().putLong(lastTime, time)
    }

    fun getFirstWalletItem(): CoinBalance? {
        // Returns null both when the list was never set and when it is empty.
        return walletItems?.firstOrNull()
    }

    fun getWalletItems(): List<CoinBalance>? {
        return walletItems
    }

    fun setWalletItems(list: List<CoinBalance>?) {
        walletItems = list
    }

    fun getStarted(): AtomicBoolean {
        return started
    }

    fun setStarted(ab: AtomicBoolean) {
        started = ab
    }


    /**
     * Read fresh from preferences on each call, so trimCount's write shows up at once in every
     * count alias.
     */
    fun getCount(): Int {
        return Preferences.instance().getInt(countKey, 0)
    }

    fun getKeepCount(): Int {
        return KEEP_COUNT
    }

    /**
     * 默认为 true，调用 dismissPolicyNotice() 后为 false
     */
    fun isPolicyNoticeShown(): Boolean {
        return Preferences.instance().getBoolean(policyNoticeShown, true)
    }

    /**
     * 默认为 true，调用 dismissPrivacyNotice() 后为 false
     */
    fun isPrivacyNoticeShown(): Boolean {
        return Preferences.instance().getBoolean(privacyNoticeShown, true)
    }

    fun dismissPolicyNotice() {
        Preferences.instance().putBoolean(policyNoticeShown, false)
    }

    fun dismissPrivacyNotice() {
        Preferences.instance().putBoolean(privacyNoticeShown, false)
    }


    /**
     * 请求提现接口
     */
    fun requestWithdraw(walletItemData: WithdrawItem, withdrawCallback: WithdrawErrorListener?) {
        // Both uses of the context here assume AppContextHolder.context is already set; `!!`
        // throws otherwise. The package info supplies the app label for the description.
        val packageInfo = AppContextHolder.context!!.packageManager.getPackageInfo(AppContextHolder.context!!.packageName, 0)
        val preReq = PrePay.PrePayReq.newBuilder()
            .setCommon(CommonParamsFactory.getCommonParams())
            .setOpenid(UserManager.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setFlag(walletItemData.flag)
            .setAmount(walletItemData.cash.times(TaskStore.getLocalTaskManager().getRewardRate()).toInt())
            .setGoldAmount(walletItemData.cash.times(TaskStore.getLocalTaskManager().getRewardRate()).div(TaskStore.getCoinBalance().let { 10000.0f }).toInt())
            .setTaskId(StringDecoder.decode("", ""))
            .setDesc(AppContextHolder.context!!.resources.getString(packageInfo.applicationInfo!!.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .build()
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            try {
                val responseType = typeOf(Response.CommonResponse::class.java)
                // On a flow error, the catch reports FAILED and rethrows. The outer try then logs
                // the error, and neither cash nor user info is reported for that attempt.
                FlowBuilder.flow("", "", responseType, ApiClient.sendRequest(StringDecoder.decode("", ""), preReq), responseType)
                    .catch { withdrawCallback?.onWithdrawError(WithdrawResult.FAILED, walletItemData); throw it }
                    .collect { value ->
                        Logger.log("preReq value:$value")
                        // Only these codes mean the payout was accepted
                        if (value.code == 200 || value.code == 600076) {
                            withdrawCallback?.onWithdrawError(WithdrawResult.SUCCESS, walletItemData)
                        } else {
                            withdrawCallback?.onWithdrawError(WithdrawResult.FAILED, walletItemData)
                        }
                        // Runs after either outcome and reports the withdrawn cash, not
                        // taskCountFlow. The two reports run in turn inside the collector, so the
                        // collect step waits for both.
                        reportLocalCash(walletItemData.cash.toInt())
                        reportUserInfo()
                    }
            } catch (e: Exception) {
                Logger.log("e zhifubao:$e")
            }
        }
    }

    /** Reports the coins kept on this device. */
    fun reportLocalCash() {
        // Unlike the withdrawal path, this sends the current coin count, read when the coroutine
        // starts.
        ProcessLifecycleOwner.get().lifecycleScope.launch { reportLocalCash(taskCountFlow.value) }
    }

    // 上报用户本地现金数
    private suspend fun reportLocalCash(localCash: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode("", ""), AppContextHolder.context!!.packageName)
        json.put(StringDecoder.decode("", ""), UserManager.userInfoFlow.value?.openid ?: "")
        val versionKey = StringDecoder.decode("", "")
        AdManager.getInstance().getAdBaseInfo()
        json.put(versionKey, AdBaseInfo.getAppVersion())
        json.put(StringDecoder.decode("", ""), JSONObject().put(StringDecoder.decode("", ""), localCash).toString())
        val params = PrefsStore.store.newParams(StringDecoder.decode("", ""))
            .addParam(key = StringDecoder.decode("", ""), value = AppContextHolder.context!!.packageName)
            .addParam(key = StringDecoder.decode("", ""), value = UserManager.userInfoFlow.value?.openid ?: "")
        val subscriberKey = StringDecoder.decode("", "")
        AdManager.getInstance().getAdBaseInfo()
        val fullParams = params
            .addParam(key = subscriberKey, value = SubscriberInfo.getSubscriberId())
            .addParam(key = StringDecoder.decode("", ""), value = JSONObject().put(StringDecoder.decode("", ""), localCash).toString())
        PreferenceFlows.flowOf(fullParams, typeOf(String::class.java))
            .collect { value ->
                Logger.log("reportLocalCash:$value")
            }
    }

    /**
     * Builds the same parameter set as reportLocalCash, minus the cash entry, and logs each
     * emitted string. It runs at start, on every TaskReward event and after each withdrawal.
     */
    private suspend fun reportUserInfo() {
        val json = JSONObject()
        json.put(StringDecoder.decode("", ""), AppContextHolder.context!!.packageName)
        json.put(StringDecoder.decode("", ""), UserManager.userInfoFlow.value?.openid ?: "")
        val versionKey = StringDecoder.decode("", "")
        AdManager.getInstance().getAdBaseInfo()
        json.put(versionKey, AdBaseInfo.getAppVersion())

        val params = PrefsStore.store.newParams(StringDecoder.decode("", ""))
            .addParam(key = StringDecoder.decode("", ""), value = AppContextHolder.context!!.packageName)
            .addParam(key = StringDecoder.decode("", ""), value = UserManager.userInfoFlow.value?.openid ?: "")
        val subscriberKey = StringDecoder.decode("", "")
        AdManager.getInstance().getAdBaseInfo()
        val fullParams = params
            .addParam(key = subscriberKey, value = SubscriberInfo.getSubscriberId())
        PreferenceFlows.flowOf(fullParams, typeOf(String::class.java))
            .collect { value ->
                Logger.log("reportUserInfo:$value")
            }
    }

    /** Fetches the payment policy; [callback] hears success when its data came, failure otherwise. */
    suspend fun executeTask(callback: ResultCallback) {
        // fetchPaymentPolicy suspends until its flow finishes, so this flag is final when it is
        // checked. Because fetchPaymentPolicy swallows errors, a failed request simply leaves it
        // false.
        var received = false
        fetchPaymentPolicy(object : WalletConfigListener {
            override fun onWalletConfig(data: com.google.protobuf.Any) {
                received = true
            }
        })
        if (received) callback.onSuccess() else callback.onFailed()
    }

    /** A logged-in user gets the payment policy refreshed, then [callback] on the main thread; otherwise failure. */
    suspend fun checkLoginStatus(callback: ResultCallback) {
        // Not being logged in reports failure on the main thread and skips the policy fetch
        // altogether.
        if (!UserManager.isLoggedIn) {
            kotlinx.coroutines.withContext(Dispatchers.Main) { callback.onFailed() }
            return
        }
        executeTask(object : ResultCallback {
            override fun onSuccess() {
                // The caller's callback is launched, not awaited, so it runs after
                // checkLoginStatus may already have returned.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) { callback.onSuccess() }
            }

            override fun onFailed() {
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) { callback.onFailed() }
            }
        })
    }

    /**
     * Errors are logged and swallowed, so callers never see an exception. The callback gets the
     * data of each emitted response, whatever its code. start() and PayoutEvent call this with no
     * listener, just to make the request.
     */
    suspend fun fetchPaymentPolicy(walletConfigCallback: WalletConfigListener? = null) {
        val getReq = GetPaymentPolicy.GetPaymentPolicyReq.newBuilder()
            .setCommon(CommonParamsFactory.getCommonParams())
            .setOpenid(UserManager.userInfoFlow.value?.openid ?: "")
            .setTaskId(StringDecoder.decode("", ""))
            .setType(3)
            .build()
        val request = ApiClient.sendRequest(StringDecoder.decode("", ""), getReq)
        val responseType = typeOf(Response.CommonResponse::class.java)
        FlowBuilder.flow("", "", responseType, request, responseType)
            .catch { e ->
                Logger.log(e.toString())
            }
            .collect { value ->
                walletConfigCallback?.onWalletConfig(value.data)
            }
    }

    /**
     * Sends an already built PrePay request and hands any flow error to PayoutFailureHandler. A
     * success code adds one to the pending count and persists it before the callback runs.
     */
    class WithdrawRequestLambda(
        private val body: PrePay.PrePayReq,
        private val withdrawCallback: WithdrawCallback?,
        private val walletItemData: WithdrawItem
    ) {
        suspend operator fun invoke() {
            val endpoint = StringDecoder.decode("", "")
            val request = ApiClient.sendRequest(endpoint, body)
            val kTypeOf = typeOf(Response.CommonResponse::class.java)
            FlowBuilder.flow("", "", kTypeOf, request, kTypeOf)
                .catch { PayoutFailureHandler(withdrawCallback, walletItemData)(this, it) }.collect { value ->
                    val code = value.code

                    // Both 200 and 600076 count as a successful withdrawal
                    if (code == 200 || code == 600076) {
                        pendingCountFlow.value = pendingCountFlow.value + 1
                        PreferencesProvider.get().putInt(
                            StringDecoder.decode("", ""),
                            pendingCountFlow.value
                        )
                        withdrawCallback?.onWithdrawError(WithdrawResult.SUCCESS, walletItemData)
                        // The deletion is launched on IO and not awaited, so the callback has
                        // already fired when it runs. Both branches remove the item, whatever the
                        // code.
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                            WithdrawDatabaseProvider.dao.deleteItem(walletItemData)
                        }
                    } else {
                        withdrawCallback?.onWithdrawError(WithdrawResult.FAILED, walletItemData)
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                            WithdrawDatabaseProvider.dao.deleteItem(walletItemData)
                        }
                    }
                }
        }
    }

    /**
     * Discards every value emitted to it.
     */
    object NoOpStringCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {}

        suspend fun accept(value: String) {
            // No-op
        }
    }

    class ErrorCatcher {
        /**
         * Ignores both the collector and the error.
         */
        suspend fun invoke(collector: FlowCollector<Response.CommonResponse>, throwable: Throwable) {
            // No-op
        }
    }

    // Orders items by the number after the last delimiter in their flag
    class PageNumberComparator : Comparator<CoinBalance> {
        /**
         * Splits each flag on the decoded delimiter and compares the last pieces as integers, so 3
         * sorts before 10, unlike in string order. A null item, extra data or flag gives null,
         * which compareValues sorts first. A last piece that is not a number makes toInt throw
         * NumberFormatException.
         */
        override fun compare(o1: CoinBalance?, o2: CoinBalance?): Int {

            val pageNumber1 = o1?.additional?.flag?.split(StringDecoder.decode("", ""))
                ?.last()?.toInt()

            val pageNumber2 = o2?.additional?.flag?.split(StringDecoder.decode("", ""))
                ?.last()?.toInt()

            return compareValues(pageNumber1, pageNumber2)
        }
    }
}
