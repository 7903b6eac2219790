package app.reward2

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

    // The server refuses a withdrawal the user's coins don't cover, and accepts one they do.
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
                val deadline = System.currentTimeMillis() + 10_000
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

    // The record screen lists the backend's withdrawals, with each one's state as text.
    @Test
    fun theRecordScreenShowsEachWithdrawalsState() {
        prefs("records")
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        try {
            for (status in listOf(0, 1, 2)) LocalBackend.withdrawals.add(LocalBackend.Withdrawal("", 50000, 5, 0, status))
            val screen = Robolectric.buildActivity(WithdrawalRecordFragment::class.java).setup().get()
            val list = screen.viewBinding.recyclerView
            val deadline = System.currentTimeMillis() + 10_000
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
}
