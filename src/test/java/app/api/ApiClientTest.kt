/*
 * Drives ApiClient against LocalBackend, an in-process server whose base URL goes into a system
 * property before each test and is cleared after it. setUp attaches the application, initialises
 * MMKV and then installs an MMKV-backed preferences provider, in that order, since the provider is
 * built from an MMKV instance. One test runs a login, a task report and two withdrawals that share
 * one openid; the other two start asynchronous work (the remote config fetch, UserManager's login)
 * and poll the main looper in real time until the result appears, for up to 30 s.
 */
package app.api

import android.os.Looper
import androidx.core.app.proto.Common
import androidx.core.app.proto.GetUinfo.GetUserInfoReq
import androidx.core.app.proto.GetUinfo.GetUserInfoResp
import androidx.core.app.proto.PrePay.PrePayReq
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.RewardAmount.RewardAmountResponse
import androidx.core.app.proto.RewardAmount.TaskReportRequest
import androidx.core.app.proto.UserLogin.UserLoginReq
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordReq
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordResp
import app.api.client.ApiClient
import app.legal.UserManager
import kotlinx.coroutines.GlobalScope
import app.network.PreferenceRegistry
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.res.AppConfigRepository
import app.res.createFlow
import app.util.StringDecoder
import app.utils.AppContextHolder
import backend.LocalBackend
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
// a plain Application: the app's own start-up would set the channel and the config first
@Config(application = android.app.Application::class)
class ApiClientTest {
    /**
     * Decoded once per test instance and passed as the first argument of every sendRequest call in
     * this class.
     */
    private val api = StringDecoder.decode("", "")
    private val common = Common.CommonParams.getDefaultInstance()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("prefs", MMKV.MULTI_PROCESS_MODE)))
        // LocalBackend.start returns the base URL; the property must be set before any request is
        // made.
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
    }

    @After
    fun tearDown() {
        // Stopping the server and clearing the property keep a later test from reaching this
        // backend through a leftover setting.
        LocalBackend.stop()
        System.clearProperty(PreferenceRegistry.BASE_URL_PROPERTY)
    }

    /**
     * createFlow parses the raw response into a CommonResponse; first takes its first emission and
     * runBlocking makes the call synchronous for the assertions.
     */
    private fun call(message: com.google.protobuf.Message): CommonResponse =
        runBlocking { ApiClient.sendRequest(api, message).createFlow<CommonResponse>().first() }

    @Test
    fun loginTaskRewardAndWithdrawalGoThroughTheBackend() {
        assertEquals(200, call(UserLoginReq.newBuilder().setCommon(common).setPlatform(1).setCode("c").build()).code)
        val openid = LocalBackend.currentUser!!.openid

        // The report grants 500 gold, so the balance the withdrawals below work against is 500.
        val report = call(TaskReportRequest.newBuilder().setCommon(common).setOpenId(openid).setTaskNo("t").setPr(500).build())
        assertEquals(500L, RewardAmountResponse.parseFrom(report.data.value).rdList[0].amount)

        // above the balance: refused, nothing debited or recorded; below it: recorded
        val refused = call(PrePayReq.newBuilder().setCommon(common).setOpenid(openid).setAmount(90).setGoldAmount(600).build())
        assertNotEquals(200, refused.code)
        call(PrePayReq.newBuilder().setCommon(common).setOpenid(openid).setAmount(30).setGoldAmount(200).build())
        val info = GetUserInfoResp.parseFrom(call(GetUserInfoReq.newBuilder().setCommon(common).setOpenid(openid).build()).data.value)
        assertEquals(300, info.taskGold)

        // the generic form WithdrawalViewModel uses
        val records = runBlocking {
            // Here the type argument is given to sendRequest itself, so no createFlow step is
            // needed.
            ApiClient.sendRequest<CommonResponse>(api, WithdrawalRecordReq.newBuilder().setCommon(common)
                .setOpenid(openid).setPageNum(1).setPageSize(50).build()).first()
        }
        // Only the accepted amount of 30 is listed; the refused 90 left no record.
        assertEquals(listOf(30), WithdrawalRecordResp.parseFrom(records.data.value).listList.map { it.amount })
    }

    @Test
    fun remoteConfigIsFetchedDecryptedAndCached() {
        LocalBackend.appConfigJson = "{\"\":\"wx-app\"}"
        AppConfigRepository.fetchRemoteConfig()
        val deadline = System.currentTimeMillis() + 30_000
        // Idling the main looper each round lets callbacks posted to it run while the test thread
        // waits.
        while (AppConfigRepository.getConfig() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("wx-app", AppConfigRepository.getConfig()?.wechatAppId)
    }

    // The app's login: the code signs a user in at the backend, and the signed-in state fetches that user's info.
    @Test
    fun loginThenUserInfo() {
        // The login coroutine runs in GlobalScope, outside the test's control; the loop below
        // waits for userInfoFlow to be filled.
        UserManager.login(GlobalScope, 1, "code")
        val deadline = System.currentTimeMillis() + 30_000
        while (UserManager.userInfoFlow.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("user-1-code", UserManager.userInfoFlow.value?.openid)
        // The client's signed-in openid must match the user the backend holds as current.
        assertEquals(UserManager.userInfoFlow.value?.openid, LocalBackend.currentUser?.openid)
    }
}
