/*
 * Fetches the user's first-task status from the server and reports reward-task results. Building
 * an instance launches a status fetch. The collector stores `status == 1` in preferences under
 * prefKey and passes it to the listener, and hasPendingTask reads that flag back. startTask passes
 * AdRecord fields to reportTask, whose collector posts a TaskInfo event with the response code,
 * task position and first reward amount. Each request runs in its own GlobalScope coroutine, and a
 * failed flow ends without emitting.
 */
package app.task

import AppPreferences.PreferencesProvider
import androidx.core.app.proto.FirstTask
import androidx.core.app.proto.Response
import androidx.core.app.proto.RewardAmount
import androidx.core.app.proto.RewardAmountPre
import app.api.client.ApiClient
import app.api.client.CommonParamsFactory
import app.util.StringDecoder
import event.AppEventBus
import event.EventBusRegistry
import app.res.FlowBuilder.flow as buildFlow
import app.res.typeOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.response.ServerTimeSync as LifecycleHelper
import app.reward.task.TaskManager
import app.legal.UserManager

/**
 * 首次任务状态查询与任务上报
 */

class FirstTaskReporter(): TaskManager {

    /**
     * The one preference key that FetchStatusCollector writes and hasPendingTask reads.
     */
    private val prefKey: String = StringDecoder.decode("", "")
    /** Told the first-task status (status 1: a fresh user) each time it is fetched: the home tab. */
    var firstChangeListener: app.listener.OnFirstChangeListener? = null
    /**
     * The fetch runs asynchronously, so a listener assigned after construction is told only if it
     * is set before the response arrives.
     */
    init {
        fetchStatus()
    }
    /**
     * It is inner so it can reach prefKey and firstChangeListener on the owning instance.
     */
    private inner class FetchStatusCollector : FlowCollector<Response.CommonResponse>{
        override suspend fun emit(value: Response.CommonResponse) {
            // Non-200 responses leave the stored flag untouched, so hasPendingTask keeps the
            // earlier value or its default of true.
            if (value.code == 200) {
                val data = FirstTask.GetFirstTaskStatusResp.parseFrom(value.data.value.toByteArray())
                // Status 1 stores true; any other status, such as 0, stores false.
                PreferencesProvider.getInstance().setBoolean(prefKey, data.status == 1)
                firstChangeListener?.onFirstChanged(data.status == 1)
            }
        }
    }

    class ReportTaskCollector(private val taskPosition: String): FlowCollector<Response.CommonResponse>{
        override suspend fun emit(value: Response.CommonResponse) {
            // amt stays 0 if parsing throws or rdList is empty, because index 0 then throws inside
            // the try.
            var amt = 0L
            try {
                val body = RewardAmount.RewardAmountResponse.parseFrom(value.data.value.toByteArray())
                amt = body.rdList[0].amount
            } catch (e: Exception) {
            }
            // The event is posted even for non-200 codes, so subscribers see failures through the
            // code. toInt keeps only the low 32 bits of the Long amount.
            val event = TaskInfo(value.code, taskPosition, amt.toInt())
            val bus = EventBusRegistry.get(AppEventBus::class.java)
            val name = TaskInfo::class.java.name
            bus.postEvent(name, event, 0L)
        }
    }

    /**
     * It holds no state, so one shared object serves every pre-report, and the response is
     * ignored.
     */
    object PreReportTaskCollector : FlowCollector<Response.CommonResponse>{
        override suspend fun emit(value: Response.CommonResponse) {

        }
    }

    fun fetchStatus() {
        val req = FirstTask.GetFirstTaskStatusReq.newBuilder().setCommon(CommonParamsFactory.getCommonParams()).build()
        GlobalScope.launch {
            val call = ApiClient.sendRequest(StringDecoder.decode("", ""), req)
            val type = typeOf(Response.CommonResponse::class.java)
            buildFlow("", "", type, call, type)
                .catch { }
                .collect(FetchStatusCollector())
        }
    }

    fun reportTask(uuid: String?, taskPosition: String, slotId: Int?, platformId: Int?, adId: String?, price: Long?, adActivityTime: Long?) {
        GlobalScope.launch {
            // Null arguments become "" or 0 before they reach the builder. ts is the refresh time
            // divided by 1000 using integer division, so 125999 becomes 125.
            val req = RewardAmount.TaskReportRequest.newBuilder()
                .setCommon(CommonParamsFactory.getCommonParams())
                .setTs(LifecycleHelper.getTimeSinceRefresh() / 1000)
                .setUuid(uuid ?: "")
                .setSlotid(slotId ?: 0)
                .setPfid(platformId ?: 0)
                .setPfadid(adId ?: "")
                .setPr(price ?: 0)
                .setTaskNo(taskPosition)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .setTst((adActivityTime ?: 0L))
                .build()

            val call = ApiClient.sendRequest(StringDecoder.decode("", ""), req)
            val type = typeOf(Response.CommonResponse::class.java)
            buildFlow("", "", type, call, type).catch { }
                .collect(ReportTaskCollector(taskPosition))
        }
    }

    /**
     * Unlike reportTask, it needs non-null ids, only price defaults to 0, and it sends no uuid, ts
     * or tst.
     */
    fun preReport(taskId: String, slotId: Int, platformId: Int, adId: String, price: Long?) {
        GlobalScope.launch {
            val req = RewardAmountPre.TaskReportPreRequest.newBuilder()
                .setCommon(CommonParamsFactory.getCommonParams())
                .setSlotid(slotId)
                .setPfid(platformId)
                .setPfadid(adId)
                .setPr(price ?: 0)
                .setTaskNo(taskId)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .build()

            val call = ApiClient.sendRequest(StringDecoder.decode("", ""), req)
            val type = typeOf(Response.CommonResponse::class.java)
            buildFlow("", "", type, call, type).catch { }
                .collect(PreReportTaskCollector)
        }
    }



    /**
     * With a null serverTaskParams, every field is null and the report carries only defaults plus
     * taskPosition.
     */
    override fun startTask(taskPosition: String, serverTaskParams: AdRecord?) {
        reportTask(serverTaskParams?.uuid, taskPosition, serverTaskParams?.slotId, serverTaskParams?.platformId, serverTaskParams?.adId, serverTaskParams?.price, serverTaskParams?.adActivityTime)
    }

    /**
     * Finishing does nothing here; the report is sent only from startTask.
     */
    override fun finishTask(success: Boolean, serverTaskParams: AdRecord?) {

    }

    override fun hasPendingTask(): Boolean {
        // It returns true until a successful status fetch has stored a value.
        return PreferencesProvider.getInstance().getBoolean(prefKey, true)
    }

    // Read by RemoteTaskConfig.getBonus as TaskStore.SettingsProvider.isEnabled(): the stored first-task status.
    fun isEnabled(): Boolean = hasPendingTask()

    override fun getRewardRate(): Float {
        // The rate is fixed and does not depend on the fetched status.
        return 10000.0f
    }
}
