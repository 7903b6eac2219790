/*
 * Keeps a few values in AppStorage under keys produced by StringDecoder: a task-finished flag, a
 * novice-mode flag, an integer status and one AdBid record stored as JSON. Both boolean flags read
 * as true until something writes them, so a fresh install reports novice mode with the task
 * finished. fetchTaskStatus sends a GetFirstTaskStatusReq on GlobalScope, and StatusCollector
 * stores the returned status as the novice flag. The running field lives only in memory.
 */
package app.ads.splash

import androidx.core.app.proto.FirstTask
import androidx.core.app.proto.Response
import app.network.typeSafeApi
import app.ads.splash.CommonParams
import app.request.RequestBodyFactory
import app.ads.splash.AppStorage
import app.util.StringDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONException

object DayStatus {
    val taskFinishedKey = StringDecoder.decode(
        "",
        ""
    )
    private val noviceModeKey = StringDecoder.decode(
        "",
        ""
    )
    private val statusKey = StringDecoder.decode("", "")
    /**
     * Never written to AppStorage, so it starts false again in each new process.
     */
    var running = false

    val instance: DayStatus get() = this

    fun isTaskFinished(): Boolean {
        return AppStorage.get().getBoolean(taskFinishedKey, true)
    }

    fun resetTaskFinished() {
        AppStorage.get().putBoolean(taskFinishedKey, false)
    }

    fun isNoviceMode(): Boolean {
        return AppStorage.get().getBoolean(noviceModeKey, true)
    }

    fun saveNoviceFlag(serverNoviceValue: Int) {
        AppStorage.get().putBoolean(noviceModeKey, serverNoviceValue == 1)
    }

    /**
     * Appends one '0' per step of 1..length, so zeroPad(3) gives "000"; zero or a negative length
     * gives an empty result because the range is empty.
     */
    fun zeroPad(length: Int): String {
        return buildString {
            (1..length).forEach { _ -> append('0') }
        }
    }

    fun markRunning() {
        running = true
    }

    fun markStopped() {
        running = false
    }

    fun isRunning(): Boolean {
        return running
    }

    /**
     * True only when both flags are true; with neither key written, both defaults are true and
     * this returns true.
     */
    fun shouldShowNovice(): Boolean {
        return isNoviceMode() && isTaskFinished()
    }

    // 仅在尚未保存时写入广告记录
    @Throws(JSONException::class)
    fun reportAd(uuid: String, slotId: Int, platformId: Int, adId: String, price: Int) {
        val key = StringDecoder.decode(
            "",
            ""
        )
        // A later report with different values is dropped, not merged into the stored one.
        if (!AppStorage.get().contains(key)) {
            val param = AdBid(
                uuid = uuid,
                slotId = slotId,
                platformId = platformId,
                adId = adId,
                price = price
            )
            val json = param.toJson()
            AppStorage.get().putString(key, json.toString())
        }
    }

    fun loadReport(): AdBid? {
        val key = StringDecoder.decode(
            "",
            ""
        )
        AppStorage.get().getString(key, "").let {
            return fromJson(it)
        }
    }

    fun setStatus(value: Int) {
        AppStorage.get().putInt(statusKey, value)
    }

    fun getStatus(): Int {
        return AppStorage.get().getInt(statusKey, 0)
    }

    /**
     * An unset status reads as 0, so this is false; 2500 gives false, 2501 gives true.
     */
    fun isOverLimit(): Boolean {
        return getStatus() > 2500
    }

    fun fetchTaskStatus() {
        val req = FirstTask.GetFirstTaskStatusReq.newBuilder()
            .setCommon(CommonParams.getCommonParams())
            .build()
        // Returns at once; the launched coroutine is tied to no lifecycle and its result reaches
        // storage later through StatusCollector.
        GlobalScope.launch {
            val body = RequestBodyFactory.create(StringDecoder.decode("", ""), req)
            // Any error in the flow is swallowed by the empty catch, leaving the stored novice
            // flag unchanged.
            typeSafeApi<Response.CommonResponse>(body)
                .catch { }
                .collect(StatusCollector)
        }
    }

    object StatusCollector : FlowCollector<Response.CommonResponse> {
        override suspend fun emit(value: Response.CommonResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: Response.CommonResponse) {
            // Non-200 responses are ignored, so the novice flag keeps its previous or default
            // value.
            if (response.code != 200) return
            val resp = FirstTask.GetFirstTaskStatusResp.parseFrom(response.data.value.toByteArray())
            // A status of 1 stores true; any other value, such as 0 or 2, stores false.
            saveNoviceFlag(resp.status)
        }
    }
}
