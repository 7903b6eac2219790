/*
 * Builds protobuf task-report requests, sends them through ApiClient and turns the CommonResponse
 * flow into reward or error callbacks. reportTask replaces missing optional values with empty
 * strings or zero and feeds responses to ReportResponseCollector. That collector takes the first
 * reward amount, delivers it to the callback on the Main dispatcher and adds it to
 * WalletController.taskCountFlow. reportPreTask sends a pre-report whose responses go to
 * PreReportCollector.
 */
package app.reward.task

import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.RewardAmount.RewardAmountDetail
import androidx.core.app.proto.RewardAmount.RewardAmountResponse
import androidx.core.app.proto.RewardAmount.TaskReportRequest
import androidx.core.app.proto.RewardAmountPre.TaskReportPreRequest
import app.api.client.ApiClient
import app.api.client.CommonParamsFactory
import app.legal.UserManager
import app.res.FlowBuilder.flow as requestFlow
import app.res.typeOf
import app.response.ServerTimeSync as LifecycleHelper
import app.reward2.WalletController
import app.util.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object TaskReporter {

    // The form the callers use for this object.
    val instance: TaskReporter get() = this

    fun reportTask(
        uuid: String?,
        taskId: String,
        slotId: Int?,
        platformId: Int?,
        adId: String?,
        price: Long?,
        adActivityTime: Long?,
        taskCheckCallback: RewardCallback?,
        coroutineScope: CoroutineScope
    ) {
        coroutineScope.launch {
            // The timestamp is getTimeSinceRefresh() divided by 1000 with integer division, so
            // 1500 becomes 1.
            val encodedRequest = TaskReportRequest.newBuilder()
                .setCommon(CommonParamsFactory.getCommonParams())
                .setTs(LifecycleHelper.getTimeSinceRefresh() / 1000)
                .setUuid(uuid ?: "")
                .setSlotid(slotId ?: 0)
                .setPfid(platformId ?: 0)
                .setPfadid(adId ?: "")
                .setPr(price ?: 0)
                .setTaskNo(taskId)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .setTst(adActivityTime ?: 0)
                .build()
            val call = ApiClient.sendRequest(StringDecoder.decode("", ""), encodedRequest)
            val responseType = typeOf(CommonResponse::class.java)
            // catch only sees failures from the request flow upstream of collect. Such a failure
            // reaches the callback as onError with code 99999, while exceptions thrown inside the
            // collector's emit pass through it.
            requestFlow("", "", responseType, call, responseType)
                .catch { taskCheckCallback?.onError(99999, StringDecoder.decode("", "")) }
                .collect(ReportResponseCollector(coroutineScope, taskCheckCallback))
        }
    }

    fun reportTaskSimple(
        taskId: String,
        taskCheckCallback: RewardCallback?,
        coroutineScope: CoroutineScope
    ) {
        // The nulls pass through reportTask's elvis defaults, so uuid and ad id are sent as empty
        // strings and slot and platform ids as 0.
        reportTask(null, taskId, null, null, null, 0L, 0L, taskCheckCallback, coroutineScope)
    }

    fun reportPreTask(taskId: String, slotId: Int, platformId: Int, adId: String?, price: Long?) {
        // Uses GlobalScope rather than a caller scope and takes no callback, so callers get no
        // result.
        GlobalScope.launch {
            val encodedRequest = TaskReportPreRequest.newBuilder()
                .setCommon(CommonParamsFactory.getCommonParams())
                .setSlotid(slotId)
                .setPfid(platformId)
                .setPfadid(adId ?: "")
                .setPr(price ?: 0)
                .setTaskNo(taskId)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .build()
            val call = ApiClient.sendRequest(StringDecoder.decode("", ""), encodedRequest)
            val responseType = typeOf(CommonResponse::class.java)
            // The empty catch drops any request failure.
            requestFlow("", "", responseType, call, responseType)
                .catch {
                }
                .collect(PreReportCollector)
        }
    }


    private class ReportResponseCollector(
        private val scope: CoroutineScope,
        private val callback: RewardCallback?
    ) : FlowCollector<CommonResponse> {
        /**
         * Only code 200 counts as success; any other code goes to onError with the server's
         * message.
         */
        override suspend fun emit(value: CommonResponse) {
            if (value.code == 200) {
                val rewardAmount = try {
                    val rewardAmountResponse =
                        RewardAmountResponse.parseFrom(value.data.value.toByteArray())
                    // An empty rdList throws here, and a parse failure throws too; either is
                    // caught and gives an amount of 0.
                    val reward: RewardAmountDetail = rewardAmountResponse.rdList[0]
                    reward.amount
                } catch (e: Exception) {
                    0L
                }
                // The callback runs later on Main, while the counter update below runs straight
                // away, so it can happen before onReward fires.
                scope.launch(Dispatchers.Main) {
                    callback?.onReward(rewardAmount)
                }
                // The Long amount is narrowed with toInt before adding, e.g. a count of 5 plus an
                // amount of 20 gives 25.
                WalletController.taskCountFlow.value = WalletController.taskCountFlow.value + rewardAmount.toInt()
            } else {
                scope.launch(Dispatchers.Main) {
                    callback?.onError(value.code, value.msg)
                }
            }
        }
    }

    /**
     * Receives each pre-report response and does nothing with it.
     */
    private object PreReportCollector : FlowCollector<CommonResponse> {
        override suspend fun emit(value: CommonResponse) {

        }


    }
}
