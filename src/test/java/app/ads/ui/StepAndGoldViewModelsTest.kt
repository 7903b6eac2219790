package app.ads.ui

import android.os.Looper
import androidx.core.app.proto.GetUinfo.GetUserInfoResp
import app.bus.EventBus
import app.bus.EventBusProvider
import app.dayStats.ProgressEvent
import app.legal.UserManager
import app.reward.task.CoinBalance
import app.reward2.CoinAmount
import app.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepAndGoldViewModelsTest {
    private val app = RuntimeEnvironment.getApplication().also {
        AppContextHolder.attach(it)
        com.tencent.mmkv.MMKV.initialize(it, it.filesDir.absolutePath + "/mmkv")
    }
    private val bus get() = EventBusProvider.get(EventBus::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun goldFollowsCoinsEarnedAndSpentAndTheStepCount() {
        UserManager.userInfoFlow.value = GetUserInfoResp.newBuilder().setTaskGold(100).build()
        val model = GoldCounterViewModel(app)
        idle()
        bus.post(CoinBalance(30))
        bus.post(CoinAmount(10))
        bus.post(ProgressEvent(1234))
        idle()
        assertEquals(120, UserManager.userInfoFlow.value!!.taskGold)
        assertEquals(1234, model.gold.value)
    }

    @Test
    fun stepProgressIsTheShareOfTheCurrentInterval() {
        val model = ProgressViewModel(app)
        idle()
        // the first interval is 0..6000 steps: 4500 steps leave 1500, 75 %
        bus.post(ProgressEvent(4500))
        idle()
        assertEquals(4500, model.countFlow.value)
        assertEquals(1500, model.offsetFlow.value)
        assertEquals(75, model.percentFlow.value)
        assertFalse(model.exceededFlow.value)
    }
}
