/*
 * Base for TTAdSdk ads on top of FlyweightAd. show2 runs the parent logic, then calls the
 * subclass's loadAd at once if the SDK is ready; otherwise it posts retryTask on a main-looper
 * handler. Subclasses supply getAdSlot and loadAd, and their load callbacks can use the alias
 * methods, which all forward to reportEcpmValues. That method reads the network code and eCPM from
 * the SDK map, scales the level, maps the network code to a platform id and passes everything to
 * reportEcpm.
 */
package ads.nativeexpress

import ad.cluster.config.AppGlobals
import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd
import ads.slot.PlatformRegistry
import app.ads.ToStringAppenders
import app.analytics.ReportLogger
import app.util.StringDecoder
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

abstract class PangleAdBase(adInfo: AdSlotConfig) : FlyweightAd(adInfo) {

  /**
   * Created on first access with whatever activity the provider holds then, which may be null;
   * lazy keeps that instance afterwards.
   */
  protected val adNative: TTAdNative by lazy {
    TTAdSdk.getAdManager().run {
      createAdNative(AppGlobals.instance.activityProvider?.currentActivity)
    }
  }

  /**
   * Uses the main looper, so retries and the loadAd calls they trigger run on the UI thread.
   */
  private val handler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }

  // Polls until the SDK is ready, then loads the ad.
  protected val retryTask by lazy {
    // Each run either loads or reposts itself 400 ms later, with no retry limit.
    object : Runnable {
      override fun run() {
        if (TTAdSdk.isSdkReady()) loadAd() else handler.postDelayed(this, 400L)
      }
    }
  }

  abstract fun getAdSlot(): AdSlot

  /**
   * Called from show2 or retryTask, and only once isSdkReady returns true.
   */
  abstract fun loadAd()

  // 加载成功（带 eCPM 信息）的其它名字
  fun reportAdLoaded(ttValueContentMap: Map<*, *>?, contentMap: Map<*, *>?) = reportEcpmValues(ttValueContentMap, contentMap)

  /**
   * Like reportAdLoaded, these aliases forward to reportEcpmValues with the default null
   * requestId.
   */
  fun notifyAdReady(ttValueContentMap: Map<*, *>?, contentMap: Map<*, *>?) = reportEcpmValues(ttValueContentMap, contentMap)

  fun onLoadSuccess(ttValueContentMap: Map<*, *>?, contentMap: Map<*, *>?) = reportEcpmValues(ttValueContentMap, contentMap)

  fun reportRender(ttValueContentMap: Map<*, *>?, contentMap: Map<*, *>?) = reportEcpmValues(ttValueContentMap, contentMap)

  @CallSuper
  override fun show2() {
    super.show2()
    // super.show2 runs before any load starts.
    if (TTAdSdk.isSdkReady()) loadAd() else handler.postDelayed(retryTask, 400)
  }

  open fun reportEcpmValues(
      ttValueContentMap: Map<*, *>?,
      contentMap: Map<*, *>?,
      requestId: String? = null
  ) {
    val loggerX = ReportLogger.getLogger(StringDecoder.decode("", ""))
    loggerX.log("$this${StringDecoder.decode("", "")}${ttValueContentMap}")
    // A missing network value gives 0. A value that is present but not an Int makes the cast throw
    // ClassCastException.
    val sdkName = ttValueContentMap?.get(StringDecoder.decode("", ""))
        as Int? ?: 0
    // A missing eCPM value becomes the string "null".
    val sdkEcpmValue = ttValueContentMap?.get(StringDecoder.decode("", "")).toString()
    val sdkEcpmValueLevel = (ttValueContentMap?.get(StringDecoder.decode("", ""))
        .toString().toDouble() * 100).toString()
    super.reportEcpm(mapPangleNetworkToAdmobLikeSdkId(sdkName), sdkEcpmValue, sdkEcpmValueLevel,
        contentMap = contentMap, requestId = requestId)
  }

  /**
   * Builds one log line from the eCPM info fields. A null item still logs, with null fields.
   */
  fun logEcpmInfo(item: MediationAdEcpmInfo?) {
    val loggerX = ReportLogger.getLogger(StringDecoder.decode("", ""))
    val builder = StringBuilder()
    builder.append(StringDecoder.decode("", ""))
    ToStringAppenders.appendField(builder, item?.sdkName, "", "")
    ToStringAppenders.appendField(builder, item?.customSdkName, "", "")
    ToStringAppenders.appendField(builder, item?.slotId, "", "")
    ToStringAppenders.appendField(builder, item?.ecpm, "", "")
    builder.append(item?.reqBiddingType)
    builder.append(StringDecoder.decode("", ""))
    ToStringAppenders.appendField(builder, item?.errorMsg, "", "")
    ToStringAppenders.appendField(builder, item?.requestId, "", "")
    ToStringAppenders.appendField(builder, item?.ritType, "", "")
    ToStringAppenders.appendField(builder, item?.abTestId, "", "")
    ToStringAppenders.appendField(builder, item?.scenarioId, "", "")
    ToStringAppenders.appendField(builder, item?.segmentId, "", "")
    ToStringAppenders.appendField(builder, item?.channel, "", "")
    ToStringAppenders.appendField(builder, item?.subChannel, "", "")
    // trimIndent drops the trailing blank line that the final newline and spaces create.
    loggerX.log(builder.append(item?.customData).append("\n     ").toString().trimIndent())
  }

  /**
   * Network 3 maps to the platformId of registry entry 2, for example. Codes not listed, such as
   * 2, give 0.
   */
  fun mapPangleNetworkToAdmobLikeSdkId(network: Int) : Int {
    return when (network) {
      1 -> { PlatformRegistry.fromId(1) }
      3 -> { PlatformRegistry.fromId(2) }
      4 -> { PlatformRegistry.fromId(6) }
      5 -> { PlatformRegistry.fromId(3) }
      7 -> { PlatformRegistry.fromId(5) }
      8 -> { PlatformRegistry.fromId(7) }
      else -> null
    }?.platformId ?: 0
  }

  /**
   * Branches are checked in order against decoded names, and the first match wins. An unmatched
   * name gives 0.
   */
  fun mapSdkNameToId(sdkName: String): Int {
    return when (sdkName) {
      StringDecoder.decode("", "") -> { PlatformRegistry.fromId(1) }
      StringDecoder.decode("", "") -> { PlatformRegistry.fromId(7) }
      StringDecoder.decode("", "") -> { PlatformRegistry.fromId(5) }
      StringDecoder.decode("", "") -> { PlatformRegistry.fromId(2) }
      StringDecoder.decode("", "") -> { PlatformRegistry.fromId(3) }
      StringDecoder.decode("", "") -> { PlatformRegistry.fromId(6) }
      else -> null
    }?.platformId ?: 0
  }

}
