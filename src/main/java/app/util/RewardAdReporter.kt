/*
 * Listens to ad lifecycle callbacks and turns each one into analytics records and, for some model
 * ids, a report request to the server. Most callbacks forward their arguments to AnalyticsHolder
 * under a fixed ReportActionType. Bid, exposure and close events for models 300 and 400, and
 * result events for model 400, also call sendReportDot, which builds a TaskReportDotRequest and
 * sends it in the background. Close events also raise a stored counter, may request the next ad
 * and update eCPM. Result events update eCPM and record a fill only once for each instance, using
 * the fillReported flag.
 */
package app.util

import ads.slot2.AdSlotLoader
import ad.cluster.config.TrackListener
import adtrack.TrackText
import app.ads2.AdHelper
import analytics.AnalyticsHolder
import android.app.Activity
import androidx.core.app.proto.Response
import androidx.core.app.proto.RewardAdReportDot
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import app.api.client.CommonParamsFactory
import clock.ServerTime
import core.AppHost
import app.res.FlowBuilder
import core.typeOf
import dot.ReportActionType
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import logging.ReportLogger
import app.ads.splash.NoviceTaskManager
import org.json.JSONObject
import prefs.PreferencesProvider
import app.reward.task.TaskStore
import app.legal.UserManager

/******广告回调监听，负责上报各阶段的广告事件*****/
class RewardAdReporter : TrackListener {

    /**
     * Preferences key for the count of closed model 300 and 400 ads. It is decoded once, when the
     * listener is built.
     */
    val counterKey = StringDecoder.decode("", "")

    //填充只上报一次
    var fillReported = false

    override fun onShowAd(slotId: Int, modelId: Int, showActivity: Activity?) {
        // Only model 400 shown in a live activity is handled. A null activity skips the dispatch.
        if (modelId == 400 && showActivity != null) {
            if (AdHelper.isRewardPage(showActivity)) {
                AdHelper.dispatchAdAction(showActivity,slotId)
            }
        }
    }

    /**
     * Finish events are received but not recorded.
     */
    override fun onAdFinish(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long
    ) {
    }

    override fun onAdBid(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int
    ) {
        // A bid is recorded as LOAD, with result fixed at 1, time length 0 and an empty request
        // id, because the bid callback gets none of these.
        val acttype = ReportActionType.LOAD
        AnalyticsHolder.track(
            acttype,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            result = 1,
            timeLength = 0,
            ""
        )

        // Only models 300 and 400 reach the server report. The Int price is widened to Long for
        // the request.
        if (modelId == 300 || modelId == 400) {
            sendReportDot(
                acttype, uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId, price.toLong(), result = 1, timeLength = 0
            )
        }

    }

    override fun onAdExposure(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        timeLength: Long,
        requestId: String,
    ) {
        // Once any ad is exposed, the app-wide observer is told the icon may not be changed.
        ApplicationLifecycleObserver.SINGLETON
                .setCanChangeIcon(false)
        // Exposure is recorded under the CLICK action type. It carries the callback's real time
        // length and request id, but result stays fixed at 1.
        val acttype = ReportActionType.CLICK
        AnalyticsHolder.track(
            acttype,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            result = 1,
            timeLength = timeLength,
            requestId
        )
        if (modelId == 300 || modelId == 400) {

            sendReportDot(
                acttype, uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId, price.toLong(), result = 1, timeLength = timeLength
            )
        }

    }

    override fun onAdClosed(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long,
        activityTime: Long,
        showActivity: Activity?,
        requestId: String,
    ) {
        // Close is recorded as SHOW, passing on the callback's own result and time length instead
        // of fixed values.
        val acttype = ReportActionType.SHOW

        val pfid = platformId
        AnalyticsHolder.track(
            acttype,
            uuid,
            slotId,
            modelId,
            pfid,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            result,
            timeLength,
            requestId
        )

        if (modelId == 300 || modelId == 400) {

            // A missing key reads as 0, so the first close stores 1 and a stored 4 becomes 5.
            val adCount = PreferencesProvider.get().getInt(counterKey, 0)
            PreferencesProvider.get().putInt(counterKey, adCount + 1)

            sendReportDot(
                        acttype, uuid, slotId, pfid, adId, waterfallPlatformId, waterfallId, price.toLong(), result, timeLength
                )
            // The next ad is requested only when TaskStore has no pending task. Model 400 asks for
            // slot 2000, and model 300 asks for slot 1030.
            if (!TaskStore.instance.hasPendingTask()) {
                if (modelId == 400) {
                    AdSlotLoader.instanceLazy.requestAd(slotId = 2000)
                } else {
                    AdSlotLoader.instanceLazy.requestAd(slotId = 1030)
                }
            }


        }

        // On close, eCPM is updated for models 100 and 400 only. Model 300 updates it only through
        // onAdResult.
        if (modelId == 100 || modelId == 400) {
            UserManager.instance.updateEcpm(price)
        }

        // For slot 1022, another ad is scheduled only when AppHost.storedFlag equals one of two
        // decoded values. showActivity is passed on even when null.
        if (slotId == 1022 && (AppHost.storedFlag == StringDecoder.decode("", "")
                || AppHost.storedFlag == StringDecoder.decode("", ""))) {
            AdHelper.showAdDelayed(showActivity,slotId)
        }
    }

    override fun onAdPlayComplete(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        timeLength: Long,
        requestId: String
    ) {
        // Logs the slot id and request id between two decoded text pieces.
        ReportLogger.log(StringDecoder.decode("", "")
                + slotId + StringDecoder.decode("", "") + requestId)

        // Play completion is recorded as CLOSE with result 1. No server report is sent for it.
        AnalyticsHolder.track(
            ReportActionType.CLOSE,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            result = 1,
            timeLength,
            requestId
        )

    }

    override fun onAdResult(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        adId: String,
        waterfallPlatformId: Int,
        waterfallId: String,
        price: Int,
        result: Int,
        timeLength: Long,
        contentMap: Map<*, *>?,
        requestId: String,
    ) {
        // Results are recorded as LOADED with the outcome code the callback passes in.
        val acttype = ReportActionType.LOADED

        AnalyticsHolder.track(
            acttype,
            uuid,
            slotId,
            modelId,
            platformId,
            adId,
            waterfallPlatformId,
            waterfallId,
            price,
            result,
            timeLength,
            requestId
        )

        // A null or empty map skips the content record. Each key is turned into a string with
        // toString, so the keys 1 and "1" both become "1" and the later one overwrites the
        // earlier.
        if (contentMap?.isNotEmpty() == true) {

            val obj = JSONObject()
            for ((key, value) in contentMap) {
                obj.put(key.toString(), value)
            }
            val content = obj.toString()
            // The model id is passed as originSlotId.
            AnalyticsHolder.trackContent(
                uuid,
                slotId,
                modelId,
                platformId,
                adId,
                waterfallPlatformId,
                waterfallId,
                price,
                originSlotId = modelId,
                content,
            )

        }


        // Here only model 400 is reported to the server, unlike bid, exposure and close, which
        // also report model 300.
        if (modelId == 400) {
            sendReportDot(
                acttype, uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId, price.toLong(), result, timeLength = timeLength
            )
        }


        // Models 100 to 400 update eCPM on every result, but trackFilled runs only on the first
        // such result this instance sees.
        if (modelId == 100 || modelId == 400 || modelId == 200 || modelId == 300) {
            UserManager.instance.updateEcpm(price)
            if (!fillReported) {
                fillReported = true
                AnalyticsHolder.trackFilled(slotId, platformId, adId, price)
            }
        }

        // Only slots 1010 and 1012 are passed to the novice task manager.
        if (slotId == 1010 || slotId == 1012) {
            NoviceTaskManager.instance.reportAd(uuid, slotId, platformId, adId, price)
        }

        if (slotId == 1010) {
            // For slot 1010, a decoded counter is incremented with a text holding the price, and
            // the novice status is set from the same price.
            ReportLogger.counter(StringDecoder.decode("", ""))
                    .increment(TrackText.appendKeyedInt("", "", StringBuilder(), price))
            NoviceTaskManager.instance.setStatus(price)
        }

    }

    override fun onAdError(
        uuid: String,
        slotId: Int,
        modelId: Int,
        platformId: Int,
        platformAdId: String,
        price: Int,
        code0: Int,
        code1: Int,
    ) {
        // Errors go to analytics only, with both error codes passed on unchanged.
        AnalyticsHolder.trackError(
            uuid,
            slotId,
            modelId,
            platformId,
            platformAdId,
            price,
            code0,
            code1
        )
    }

    /**
     * Fire-and-forget server report. waterfallId fills the wfid field and wfId fills wfadid.
     */
    fun sendReportDot(
        actionType: ReportActionType,
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        waterfallId: Int,
        wfId: String,
        price: Long,
        result: Int,
        timeLength: Long,
    ) {
        // Runs on the process lifecycle scope, so the send is not tied to any activity and can
        // continue after the ad screen closes.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // The time is divided by 1000 with integer division, so 1999 ms becomes 1 second.
            val req = RewardAdReportDot.TaskReportDotRequest.newBuilder()
                    .setCommon(CommonParamsFactory.commonParams)
                    .setTs(ServerTime.instance.timeSinceRefresh / 1000)  //秒
                    .setUuid(uuid)
                    .setActtype(actionType.typeCode)
                    .setSlotid(slotId)
                    .setPfid(platformId)
                    .setPfadid(adId)
                    .setWfid(waterfallId)
                    .setWfadid(wfId)
                    .setPr(price)
                    .setResult(result)
                    .setTl(timeLength)
                    .build()

            // The request goes to a path decoded at call time, together with the shared common
            // parameters.
            val call = ApiClient.sendRequest(
                    StringDecoder.decode("", ""), req
            )
            val typeRef = typeOf(Response.CommonResponse::class.java)
            // catch swallows every error and collect throws away each response, so callers get no
            // sign of success or failure.
            FlowBuilder.createFlow("", "", typeRef, call, typeRef)
                    .catch { }
                    .collect { }
        }
    }

}
