package app.reward2

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.R
import androidx.core.app.proto.Common
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.UserLogin.UserLoginReq
import app.api.client.ApiClient
import app.display.AdSizeHelper
import app.network.PreferenceRegistry
import app.res.createFlow
import backend.LocalBackend
import kotlinx.coroutines.flow.first
import org.robolectric.Shadows.shadowOf
import app.flow.FlowTicker
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.reward.task.TaskStore
import app.response.ServerTimeSync
import app.utils.truncateToHour
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.res.AdManager
import app.res.ResourceIds
import java.time.Duration
import neo.android.ctscroge.tjb.main.MainActivity
import androidx.activity.ComponentActivity
import androidx.core.app.proto.GetPaymentPolicy.GetPaymentPolicyReq
import androidx.lifecycle.ProcessLifecycleOwner
import app.res.AppConfigRepository
import app.sdk.SdkInitializer
import app.task.TaskRecord
import app.util.InitCallback
import events.PayoutEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletPiecesTest {

    // The loading dialog's progress: one tick per period, then the flow ends (and the dialog closes).
    @Test
    fun theTickerTicksCountTimesThenCompletes() = runBlocking {
        assertEquals(listOf(0, 1, 2, 3, 4), FlowTicker.interval(1.milliseconds, count = 5).toList())
    }

    // A cash tier's toString: head, then each field's value followed by the next label, then the rule.
    @Test
    fun aCashTierPrintsItsFields() {
        val rule = TaskStatus("f", 1, 2, 3, 4, true)
        assertEquals("10" + "0" + rule + ")", CoinBalance(10, 0, rule).toString())
    }

    @Test
    fun aBannerSpansTheScreen() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.resources.displayMetrics.widthPixels, AdSizeHelper.getAdWidth(context))
    }

    private fun prefs(id: String) {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)))
    }

    // A tier click: too few coins, then too few videos, then too few login days give their hint; else the withdrawal starts.
    @Test
    fun aTierIsCheckedForCoinsViewsAndLoginDaysInTurn() {
        prefs("tiers")
        val model = WithdrawViewModel(RuntimeEnvironment.getApplication())
        WalletController.taskCountFlow.value = 100
        AdCounter.adCount = 1
        model.loginDays.value = 2
        val results = mutableListOf<WithdrawResult>()
        val handler = object : WithdrawFailureHandler {
            override fun handleFailure(withdrawErrorCode: WithdrawResult, walletItemData: CoinBalance) { results += withdrawErrorCode }
        }
        for ((coin, views, days) in listOf(Triple(200, 0, 0), Triple(50, 3, 0), Triple(50, 1, 5), Triple(100, 1, 2)))
            model.validateWithdraw(CoinBalance(coin, 0, TaskStatus("f", 0, views, 0, days, true)), handler)
        assertEquals(listOf(WithdrawResult.COIN_DISCONTENT, WithdrawResult.VIEW_COUNT_DISCONTENT,
            WithdrawResult.LOGIN_DAY_DISCONTENT, WithdrawResult.START_WITHDRAW), results)
    }

    // A wallet config with no tiers still sets the coins; its login days and videos are none.
    @Test
    fun aWalletConfigWithoutTiersSetsTheCoins() {
        val model = WithdrawViewModel(RuntimeEnvironment.getApplication())
        model.updateWalletConfig(CoinUpdate(30, emptyList(), null))
        assertEquals(30, WalletController.taskCountFlow.value)
        assertEquals(0, model.loginDays.value)
    }

    // The server refuses a withdrawal the user's coins don't cover, and accepts one they do; with no server to
    // answer, the withdrawal fails.
    @Test
    fun aWithdrawalSucceedsOnlyWhenTheServerAcceptsIt() {
        prefs("withdraw")
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        try {
            runBlocking {
                ApiClient.sendRequest("", UserLoginReq.newBuilder().setCommon(Common.CommonParams.getDefaultInstance())
                    .setPlatform(1).setCode("w").build()).createFlow<CommonResponse>().first()
            }
            val tier = WithdrawItem(1, 500, 5, "f", 0, 0, false, false, false, false)
            val results = mutableListOf<WithdrawResult>()
            val listener = object : WithdrawErrorListener {
                override fun onWithdrawError(withdrawErrorCode: WithdrawResult, withdrawItemData: WithdrawItem) { results += withdrawErrorCode }
            }
            fun withdraw() {
                val size = results.size
                WalletController.requestWithdraw(tier, listener)
                val deadline = System.currentTimeMillis() + 30_000
                while (results.size == size && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
            }
            withdraw()
            LocalBackend.currentUser!!.gold = 5
            withdraw()
            assertEquals(listOf(WithdrawResult.FAILED, WithdrawResult.SUCCESS), results)
            assertEquals(1, LocalBackend.withdrawals.size)
            assertEquals(0L, LocalBackend.currentUser!!.gold)
            LocalBackend.stop()
            withdraw()
            assertEquals(listOf(WithdrawResult.FAILED, WithdrawResult.SUCCESS, WithdrawResult.FAILED), results)
        } finally {
            LocalBackend.stop()
            System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
        }
    }

    // Watched ads count toward today's tiers; a withdrawal consumes them, never below zero.
    @Test
    fun adsAreCountedForTheDayAndConsumed() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("ads", MMKV.MULTI_PROCESS_MODE)))
        AdCounter.incrementAdCount()
        AdCounter.incrementAdCount()
        assertEquals(2, AdCounter.adCount)
        AdCounter.consumeAdCount(5)
        assertEquals(0, AdCounter.adCount)
    }

    // A balance item without its additional data is still sent; the server's answer comes back.
    @Test
    fun aBalanceWithoutAdditionalDataIsSentForWithdrawal() {
        prefs("withdraw_plain")
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        try {
            val results = mutableListOf<WithdrawResult>()
            WithdrawViewModel(RuntimeEnvironment.getApplication()).withdraw(CoinBalance(5, 5, null), object : WithdrawFailureHandler {
                override fun handleFailure(withdrawErrorCode: WithdrawResult, walletItemData: CoinBalance) { results += withdrawErrorCode }
            })
            val deadline = System.currentTimeMillis() + 30_000
            while (results.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(1, results.size)
        } finally {
            LocalBackend.stop()
            System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
        }
    }

    // The record screen lists the backend's withdrawals, with each one's state as text.
    @Test
    fun theRecordScreenShowsEachWithdrawalsState() {
        prefs("records")
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        try {
            for (status in listOf(0, 1, 2)) LocalBackend.withdrawals.add(LocalBackend.Withdrawal("", 50000, 5, 0, status))
            val screen = Robolectric.buildActivity(WithdrawalRecordFragment::class.java).setup().get()
            val list = screen.viewBinding.recyclerView
            val deadline = System.currentTimeMillis() + 30_000
            while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            list.measure(0, 0)
            list.layout(0, 0, 1080, 2000)
            val states = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.status_text)!!.text.toString() }
            assertEquals(listOf(R.string.status_pending, R.string.status_success, R.string.status_failed).map(screen::getString), states)
        } finally {
            LocalBackend.stop()
            System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
        }
    }

    // The start-up after consent fetches and caches the remote config and starts the wallet: it fetches the
    // payment policy, again on each payout event and task outcome, and trims the kept count on each task record.
    @Test
    fun theStartUpFetchesTheConfigAndStartsTheWallet() {
        prefs("startup")
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        try {
            // The app attaches the process lifecycle to the first test's application of this JVM only (the lifecycle
            // library keeps its state across tests): attached again to this one.
            val context = RuntimeEnvironment.getApplication()
            ProcessLifecycleOwner.Companion::class.java.getMethod("init\$lifecycle_process_release", android.content.Context::class.java)
                .invoke(ProcessLifecycleOwner.Companion, context)
            Robolectric.buildActivity(ComponentActivity::class.java).setup()
            LocalBackend.appConfigJson = "{\"\":\"wx-app\"}"
            SdkInitializer.init(object : InitCallback {
                override fun onSuccess() {}
                override fun onFailure() {}
            })
            fun policies() = synchronized(LocalBackend) { LocalBackend.received.count { it is GetPaymentPolicyReq } }
            fun waitFor(done: () -> Boolean) {
                val deadline = System.currentTimeMillis() + 30_000
                while (!done() && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                assertEquals(true, done())
            }
            waitFor { AppConfigRepository.getConfig()?.wechatAppId == "wx-app" && policies() == 1 }
            app.bus.EventBus().post(PayoutEvent())
            waitFor { policies() == 2 }
            // a reported task's outcome at the novice position: the payout handler fetches the policy too (its tier
            // then stops at the tier database, hidden name)
            app.bus.EventBus().post(app.task.TaskInfo(200, "", 30))
            waitFor { policies() == 3 }
            PreferencesProvider.get().putInt("", 12)
            app.bus.EventBus().post(TaskRecord("", 0))
            waitFor { WalletController.getCount() == 7 }
        } finally {
            LocalBackend.stop()
            System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
        }
    }

    // The daily sign-in dialog (the tabs' base opens it in the reset hour): the watched ad's report moves
    // the reset to the same hour tomorrow and shows the reward, whose button closes both.
    @Test
    fun theDailySignInMovesTheResetToTomorrowAndShowsTheReward() {
        prefs("signin")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val dialog = RewardAdDialog()
        dialog.showNow(fm, "daily")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        dialog.reportAdEvent("uuid", 2000, 1, "ad", 0L, 0L, "request")
        assertEquals(ServerTimeSync.getTimeSinceRefresh().truncateToHour() + 24 * 60 * 60 * 1000L, TaskStore.getZeroTime())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val reward = fm.fragments.single { it is RewardDialog } as RewardDialog
        reward.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(!reward.isAdded && !dialog.isAdded)
    }

    // The wallet screen's reward ad watched: its reward button is off for the day.
    @Test
    fun aWatchedRewardAdTurnsTheRewardButtonOff() {
        prefs("wallet")
        val activity = Robolectric.buildActivity(RewardWalletActivity::class.java).setup().get()
        assertTrue(activity.viewBinding.rewardButton.isEnabled)
        RewardWalletActivity.RewardAdListener.RewardAdShowListener(activity).reportAdEvent("uuid", 2000, 1, "ad", 0L, 0L, "request")
        assertTrue(!activity.viewBinding.rewardButton.isEnabled)
    }

    // The wallet opened from a notification with its guide, before any tier is listed: the guide waits for none.
    @Test
    fun aGuideOpenedBeforeTheTiersAreListedLeavesTheScreenUp() {
        prefs("guide")
        val errors = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        val intent = Intent(RuntimeEnvironment.getApplication(), WithdrawActivity::class.java).putExtra("", true)
        Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(errors.none { it is IndexOutOfBoundsException })
    }

    // The home tab's wallet dialog (the factory's pick for the channel, a hidden name like the stored one): its coin
    // count, in cash at the coin rate, follows the wallet. Its tiers stop at the tier database (hidden name), and its
    // first open at the loading dialog (inflated through a hidden service name): the test marks the notice seen.
    @Test
    fun theWalletDialogFollowsTheCoinCount() {
        prefs("walletdialog")
        WalletController.dismissPolicyNotice()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = AdManager.createCallbackDialog() as CoinWalletDialogFragment
        dialog.showNow(activity.supportFragmentManager, "wallet")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        WalletController.earnCoins(7)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals((WalletController.balanceFlow.value.toFloat() / ConfigManager.config.coinRate).toString(), dialog.binding.coinText.text.toString())
    }

    // The home tab's withdraw-task dialog: the videos watched toward a claim, out of five (the kept count, under the
    // same hidden key as the coins). Its tiers stop at the tier database (hidden name).
    @Test
    fun theWithdrawTaskDialogShowsTheVideosTowardAClaim() {
        prefs("taskdialog")
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        PreferencesProvider.get().putInt("", 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = WithdrawTaskDialog()
        dialog.showNow(activity.supportFragmentManager, "task")
        assertEquals("3/5", dialog.binding.tvProgress.text.toString())
        assertEquals(60, dialog.binding.progressBar.progress)
    }

    // The withdraw dialog of the other channels (the cash factory's fallback): the coin count follows the wallet;
    // help opens the rules, whose close closes them; records open the record screen.
    @Test
    fun theWithdrawDialogShowsTheCoinsTheRulesAndTheRecords() {
        prefs("withdrawdialog")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = WithdrawFragment()
        dialog.showNow(activity.supportFragmentManager, "withdraw")
        WalletController.earnCoins(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WalletController.coinCountFlow.value.toString(), dialog.binding.coinCountText.text.toString())
        dialog.binding.helpButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val help = dialog.childFragmentManager.fragments.single { it is DismissDialogFragment } as DismissDialogFragment
        help.binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!help.isAdded)
        dialog.binding.recordButton.performClick()
        assertEquals(WithdrawalRecordFragment::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    // The task result of the other channels (the task factory's fallback): the amount shown; its button opens the
    // next reward dialog and closes.
    @Test
    fun theTaskResultShowsTheAmountAndOpensTheNextReward() {
        prefs("result")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val dialog = ResultDialogFragment.newInstance("0.3")
        dialog.showNow(fm, "result")
        assertEquals("0.3", dialog.binding.tvAmount.text.toString())
        dialog.binding.btnAction.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(!dialog.isAdded && fm.fragments.any { it is app.reward.NoviceRewardDialog || it is app.reward.RewardDialogFragment })
    }
}
