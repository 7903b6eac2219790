/*
 * Tracks one ad instance through request, load, exposure, completion, failure and teardown. It
 * keeps an integer state, timestamps and a price, and forwards each step to
 * AppGlobals.config.trackListener when one is set. Subclasses render in showAd, while SDK adapters
 * call the report and error methods as their callbacks fire. The short aliases near the end all
 * lead into reportSuccess, reportLoaded, reportCompleted, onShowError or onLoadError.
 * isBiddingEnabled decides which argument slots of each tracker call carry the configured platform
 * ids and which get zeros and empty strings.
 */
package ads.flyweight

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import ad.cluster.config.AppGlobals
import ads.detail.keys.PlatformCodes
import app.ads.ToStringAppenders
import app.api.error.ApiError
import app.api.error.SessionExpiredError
import app.util.Strings
import logging.ReportLogger
import status.AdStatus
import java.util.UUID
import kotlin.math.abs

/**
 * 广告享元基类
 */
abstract class FlyweightAd(val adInfo: AdSlotConfig) : Ad {

  /**
   * Uses the monotonic clock since boot, like every other timestamp here, so the durations
   * subtracted below are not affected by wall-clock changes.
   */
  override val createMillis: Long = SystemClock.elapsedRealtime()
  var requestMillis: Long = 0
  var renderStartMillis: Long = 0
  /**
   * Values set in this class: 1 in show2, 3 in show, 2 on load success or in onActivityDestroy, 4
   * on completion, 5 on load or show failure, 6 on destroy.
   */
  var state = 0
  val adStatus get() = state
  /**
   * Both accessors get JVM names because the default getPrice() would clash with the open
   * getPrice() declared further down. Java callers see priceValue() and priceValue(int).
   */
  @get:JvmName("priceValue") @set:JvmName("priceValue")
  var price = 0
  var requestId: String? = null
  /**
   * Being sets, the same callback object added twice is notified only once per event.
   */
  protected val loadCallbacks: MutableSet<AdCallback> = mutableSetOf()
  protected val showCallbacks: MutableSet<ShowCallback> = mutableSetOf()
  /**
   * Built lazily, so the first read anywhere below creates it, whether or not it was ever
   * registered with the Application.
   */
  private val reporter by lazy {
    ActivityTracker(listener)
  }

  private val listener by lazy {
    ActivityResumeListener(this)
  }
  /**
   * Random per instance and passed to every tracker call, so events from one ad instance can be
   * matched up.
   */
  val uniqueId = UUID.randomUUID().toString()
  /**
   * Stays 0 until show2 runs. A load result reported before that gives a duration equal to the
   * whole time since boot.
   */
  var showStartMillis = 0L

  /**
   * Construction throws if adInfo.platformInfo is null. This field and the next may be replaced by
   * reportCompleted, and reportDismiss reports them.
   */
  protected var platformId: Int = adInfo.platformInfo!!.platformId
  protected var platformAdId: String = adInfo.platformAdId.orEmpty()

  fun slotConfig(): AdSlotConfig = adInfo

  /**
   * Starts the request phase by recording showStartMillis, which later load results are measured
   * from, and sending onAdBid. With bidding, the configured platform id and ad id go in the sixth
   * and seventh arguments with zeros before them; without bidding they move to the fourth and
   * fifth.
   */
  @CallSuper
  override fun show2() {
    state = 1
    ReportLogger.forTag(Strings.decode("", "")).log(Strings.decode("", "") + this + Strings.decode("", "") + uniqueId)
    showStartMillis = SystemClock.elapsedRealtime()
    if (isBiddingEnabled()) {
      AppGlobals.config.trackListener?.let {
        it.onAdBid(uniqueId, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId?:"", 0)
      }
    } else {
      AppGlobals.config.trackListener?.let {
        it.onAdBid(uniqueId, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId?:"", 0, "", 0)
      }
    }
  }

  /**
   * The callback is stored before the activity check, so it also gets onAdError when the activity
   * is already finishing or destroyed and handleShowFailure runs instead of showAd. The lifecycle
   * registration after the branch runs in both cases.
   */
  @CallSuper
  override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) {
    flyweightShowCallback?.let { showCallbacks.add(it) }
    if (!activity.isFinishing && !activity.isDestroyed) {
      state = 3
      ReportLogger.forTag(Strings.decode("", "")).log(Strings.decode("", "") + this + Strings.decode("", "") + uniqueId)
      showAd(activity, parentView, flyweightShowCallback)
    } else {
      ReportLogger.forTag(Strings.decode("", "")).log(Strings.decode("", "") + hashCode())
      handleShowFailure(SessionExpiredError())
    }
    // Only these model ids get an ActivityTracker registration. reportCompleted reads
    // totalForegroundMillis under the same condition and sends 0 otherwise.
    if (adInfo.modelId == 200 || adInfo.modelId == 300 || adInfo.modelId == 400) {
      if (AppGlobals.appContext is Application) {
        (AppGlobals.appContext as Application).registerActivityLifecycleCallbacks(reporter)
      }
    }
  }

  /**
   * Returns the state field directly, so the result is never null despite the name.
   */
  override fun getStateOrNull(): Int = state

  abstract fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?)

  fun addLoadCallback(flyweightLoadCallback: AdCallback) {
    loadCallbacks.add(flyweightLoadCallback)
  }

  fun addShowCallback(flyweightShowCallback: ShowCallback) {
    showCallbacks.add(flyweightShowCallback)
  }

  /**
   * The result comes from PlatformCodes.isValid on the configured platform id and is recomputed on
   * every call.
   */
  fun isBiddingEnabled(): Boolean {
    return PlatformCodes.isValid(adInfo.platformInfo!!.platformId)
  }

  fun onLoadError(errorCode: Int?, errorMessage: String?) {
    handleLoadFailure(ApiError(errorCode ?: 0, errorMessage))
  }

  /**
   * Load failure sets state 5. Each pending load callback gets onError once and the set is then
   * emptied, so a callback added later hears nothing about this failure.
   */
  fun handleLoadFailure(adError: ApiError) {
    ReportLogger.forTag(Strings.decode("", "")).error(Strings.decode("", "") + this + "" + adError + Strings.decode("", "") + uniqueId)
    state = 5
    loadCallbacks.forEach {
      it.onError(adError)
    }
    loadCallbacks.clear()
    // The code is built as text and parsed back. If AD_REQUEST_FAILURE.status were 3 and the error
    // code -102, the text is "3" + "102" and the reported code is 3102. A joined string beyond Int
    // range makes toInt throw.
    val errorCode =
      AdStatus.AD_REQUEST_FAILURE.status.toString() + abs(adError.errorCode).toString()
    if (isBiddingEnabled()) {
      AppGlobals.config.trackListener?.let {
        it.onAdResult(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          0,
          "",
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          0,
          errorCode.toInt(),
          SystemClock.elapsedRealtime() - showStartMillis,
          null
        ,"")
      }
    } else {
      AppGlobals.config.trackListener?.let {
        it.onAdResult(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          0,
          "",
          0,
          errorCode.toInt(),
          SystemClock.elapsedRealtime() - showStartMillis,
          null,""
        )
      }
    }
  }

  /**
   * Load success parses the price by truncating through Double, so "12.7" becomes 12, and a
   * non-numeric string throws NumberFormatException before any state changes. It then sets state 2
   * and requestMillis, and sends onAdResult with result 1 and the time since show2. Last, each
   * pending load callback gets onSuccess once and the set is cleared.
   */
  open fun reportSuccess(platformId: Int,
                    adId: String,
                    price: String,
                    contentMap: Map<*, *>? = null,
                    requestId: String? = null) {
    this.price=price.toDouble().toInt()
    state = 2
    requestMillis = SystemClock.elapsedRealtime()
    val logger = ReportLogger.forTag(Strings.decode("", ""))
    val builder = StringBuilder()
    builder.append(Strings.decode("", ""))
    ToStringAppenders.append(builder, adInfo.slotId, "", "")
    ToStringAppenders.append(builder, this.price, "", "")
    logger.log(
        builder.append(requestMillis - showStartMillis)
            .append(Strings.decode("", ""))
            .append(this)
            .append(Strings.decode("", "")).append(uniqueId).toString())

    // The platformId and adId parameters fill the fourth and fifth arguments. The configured ids
    // always go in the sixth and seventh.
    AppGlobals.config.trackListener?.let { it.onAdResult(uniqueId,
      adInfo.slotId,
      adInfo.modelId ?: 0,
      platformId,
      adId,
      adInfo.platformInfo!!.platformId,
      adInfo.platformAdId?:"",
      price.toDouble().toInt(),
      1,
      requestMillis - showStartMillis,
      contentMap,requestId ?: "") }

    loadCallbacks.forEach {
      it.onSuccess()
    }
    loadCallbacks.clear()
  }

  /**
   * When bidding, the fourth and fifth arguments of reportSuccess get 0 and an empty string;
   * otherwise they get the configured ids.
   */
  open fun reportSuccessPrice(price: String, contentMap: Map<*, *>? = null, requestId: String? = null) {
    if (isBiddingEnabled()) {
      reportSuccess(0, "", price, contentMap,requestId)
    } else {
      reportSuccess(adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"", price, contentMap,requestId)
    }
  }

  /**
   * Passes its arguments straight to onAdError. It changes no state and notifies no callbacks.
   */
  fun reportError(
      platformId: Int,
      platformAdId: String,
      price: Int,
      code0: Int,
      code1: Int
  ) {
    AppGlobals.config.trackListener?.let {
      it.onAdError(uniqueId,
          adInfo.slotId,
          adInfo.modelId?:0,
          platformId,
          platformAdId,
          price,
          code0,
          code1)
    }
  }

  /**
   * Calls onLoaded on every show callback and sends onAdExposure, leaving state unchanged. With
   * bidding, platformId must be non-null or the !! throws. A null price is reported as 0.
   */
  open fun reportLoaded(platformId: Int?, platformAdId: String?, price: String?, requestId: String? = null) {
    val logger = ReportLogger.forTag(Strings.decode("", ""))
    val builder = StringBuilder()
    builder.append(Strings.decode("", ""))
    builder.append(this)
    builder.append(Strings.decode("", ""))
    ToStringAppenders.append(builder, state, "", "")
    logger.log(builder.append(uniqueId).toString())
    showCallbacks.forEach {
      it.onLoaded()
    }
    if (isBiddingEnabled()) {
      AppGlobals.config.trackListener?.let {
        it.onAdExposure(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          platformId!!,
          platformAdId.orEmpty(),
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          price?.toDouble()?.toInt() ?: 0,
          0,
          requestId = requestId ?: ""
        )
      }
    } else {
      AppGlobals.config.trackListener?.let {
        it.onAdExposure(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          0,
          "",
          price?.toDouble()?.toInt() ?: 0,
          0,
          requestId= requestId ?: ""
        )
      }
    }
  }

  fun reportLoadedPrice(price: String, requestId: String? = null) {
    reportLoaded(adInfo.platformInfo?.platformId,
        adInfo.platformAdId, price,requestId)
  }

  /**
   * Uses the price field, which holds the value last parsed by reportSuccess or reportCompleted,
   * or 0 if neither ran.
   */
  fun reportLoadedDefault(requestId: String? = null) {
    reportLoaded(adInfo.platformInfo?.platformId,
        adInfo.platformAdId, price.toString(),requestId)
  }

  /**
   * Completion: a non-null platformId and a non-empty platformAdId replace the stored fields,
   * while null or empty values keep the old ones. State becomes 4, renderStartMillis is set and
   * show callbacks get onCompleted. The parsed price and requestId are then stored for
   * reportDismiss.
   */
  fun reportCompleted(platformId: Int?, platformAdId: String?, price: String?, requestId: String? = null) {
    platformId?.let {
      this.platformId= it
    }
    platformAdId.orEmpty().apply {
      if(isNotEmpty()){
        this@FlyweightAd.platformAdId= this
      }
    }

    state = 4
    renderStartMillis = SystemClock.elapsedRealtime()
    val logger = ReportLogger.forTag(Strings.decode("", ""))
    val builder = StringBuilder()
    builder.append(Strings.decode("", ""))
    builder.append(this)
    builder.append(Strings.decode("", ""))
    ToStringAppenders.append(builder, adInfo.slotId, "", "")
    logger.log(
        builder.append(renderStartMillis - requestMillis)
            .append(Strings.decode("", "")).append(platformId)
            .append(Strings.decode("", "")).append(platformAdId)
            .append(Strings.decode("", "")).append(price)
            .append(Strings.decode("", "")).append(uniqueId).toString())
    showCallbacks.forEach {
      it.onCompleted()
    }
    val totalDuration =
            if (adInfo.modelId == 200 || adInfo.modelId == 300 || adInfo.modelId == 400)
                reporter.totalForegroundMillis
            else 0L
    // Overwrites the price from reportSuccess. A null price resets it to 0.
    this.price=price?.toDouble()?.toInt() ?: 0
    this.requestId=requestId

    // As in reportLoaded, the bidding branch needs a non-null platformId parameter. The other
    // branch tolerates a missing platformInfo and sends 0.
    if (isBiddingEnabled()) {
      AppGlobals.config.trackListener?.let {
        it.onAdClosed(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          platformId!!,
          platformAdId.orEmpty(),
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          this.price,
          1,
          renderStartMillis - requestMillis,
          totalDuration,
          reporter.currentActivity,requestId = requestId ?: ""
        )
      }
    } else {
      AppGlobals.config.trackListener?.let {
        it.onAdClosed(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          adInfo.platformInfo?.platformId ?: 0,
          adInfo.platformAdId?:"",
          0,
          "",
          this.price,
          1,
          renderStartMillis - requestMillis,
          totalDuration,
          reporter.currentActivity,
        requestId = requestId ?: "")
      }
    }
  }

  fun reportCompletedDefault(requestId: String? = null) {
    reportCompleted(adInfo.platformInfo?.platformId, adInfo.platformAdId, price.toString(),requestId)
  }

  fun reportCompletedPrice(price: String, requestId: String? = null) {
    reportCompleted(adInfo.platformInfo?.platformId, adInfo.platformAdId, price,requestId)
  }

  /** 如果广告展示失败，则回调错误 */
  fun onShowError(errorCode: Int?, errorMessage: String?) {
    handleShowFailure(ApiError(errorCode ?: 0, errorMessage))
  }

  /** 如果广告展示失败，则回调错误 */
  fun handleShowFailure(adError: ApiError) {
    // Show failure sets state 5 and calls onAdError on each show callback; unlike load callbacks,
    // they stay registered. The tracker gets onAdClosed with AD_RENDER_FAILURE. If reportCompleted
    // never ran, renderStartMillis is 0, so the duration sent is minus requestMillis.
    state = 5
    ReportLogger.forTag(Strings.decode("", "")).log(Strings.decode("", "") + hashCode() + Strings.decode("", "") + (SystemClock.elapsedRealtime() - requestMillis) + Strings.decode("", "") + adError + Strings.decode("", "") + uniqueId)
    showCallbacks.forEach {
      it.onAdError(adError)
    }
    if (isBiddingEnabled()) {
      AppGlobals.config.trackListener?.let {
        it.onAdClosed(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          0,
          "",
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          0,
          AdStatus.AD_RENDER_FAILURE.status,
          renderStartMillis - requestMillis,
          0,
          null
        ,"")
      }
    } else {
      AppGlobals.config.trackListener?.let {
        it.onAdClosed(
          uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          0,
          "",
          0,
          AdStatus.AD_RENDER_FAILURE.status,
          renderStartMillis - requestMillis,
          0,
          null,""
        )
      }
    }
  }

  /**
   * 销毁当前广告
   */
  @CallSuper
  override fun destroy() {
    // Sets state 6 and unregisters the tracker for every modelId, including ones that never
    // registered it. Reading reporter here creates it if it did not exist yet.
    state = 6
    ReportLogger.forTag(Strings.decode("", "")).log(Strings.decode("", "") + this + Strings.decode("", "") + uniqueId)
    if (AppGlobals.appContext is Application) {
      (AppGlobals.appContext as Application).unregisterActivityLifecycleCallbacks(reporter)
    }
  }

  /**
   * 广告已展示完成
   */
  fun reportDismiss() {
    // End of display. It unregisters the tracker, logs the time since reportCompleted and gives
    // each show callback the stored platform ids, price and foreground total before sending
    // onAdPlayComplete. State is not changed.
    val curTime = SystemClock.elapsedRealtime()
    if (AppGlobals.appContext is Application) {
      (AppGlobals.appContext as Application).unregisterActivityLifecycleCallbacks(reporter)
    }
    val logger = ReportLogger.forTag(Strings.decode("", ""))
    val builder = StringBuilder()
    builder.append(Strings.decode("", ""))
    builder.append(this)
    builder.append(Strings.decode("", ""))
    builder.append(curTime - renderStartMillis)
    builder.append(Strings.decode("", ""))
    ToStringAppenders.append(builder, state, "", "")
    logger.log(builder.append(uniqueId).toString())
    showCallbacks.forEach {
      it.reportAdEvent(uniqueId,
          adInfo.slotId,
          platformId,
          platformAdId,
          price.toLong(),
          reporter.totalForegroundMillis,requestId =  requestId.orEmpty())
    }
    if (isBiddingEnabled()) {
      AppGlobals.config.trackListener?.let {
        it.onAdPlayComplete(uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          0,
          "",
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          0,
          0,requestId = requestId.orEmpty()
        )
      }
    } else {
      AppGlobals.config.trackListener?.let {
        it.onAdPlayComplete(uniqueId,
          adInfo.slotId,
          adInfo.modelId ?: 0,
          adInfo.platformInfo!!.platformId,
          adInfo.platformAdId?:"",
          0,
          "",
          0,
          0,requestId = requestId.orEmpty()
        )
      }
    }
  }

  /**
   * The annotated methods run only when this instance is added as an observer to a Lifecycle.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  open fun onActivityResume() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  open fun onActivityStart() {
  }

  /**
   * An ad still in state 3 that is not a ReusableAd goes back to state 2 instead of being
   * destroyed. Any other state, or a ReusableAd, is destroyed.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  open fun onActivityDestroy() {
    if (state == 3 && this !is ReusableAd) {
      state = 2
    } else {
      destroy()
    }
  }

  // 各 SDK 适配器上报时用的其它名字：加载成功、曝光、点击、失败

  /** 出价，各 SDK 适配器可按其 eCPM 覆盖 */
  open fun getPrice(): Int = price

  /**
   * The callback fires only on a load result that arrives after it is added, since earlier results
   * cleared the set.
   */
  fun whenReady(flyweightLoadCallback: AdCallback) = addLoadCallback(flyweightLoadCallback)

  fun reportLoad(price: String, contentMap: Map<*, *>? = null) = reportSuccessPrice(price, contentMap)

  fun reportLoadSuccess(price: String) = reportSuccessPrice(price)

  fun reportLoaded(price: String, contentMap: Map<*, *>? = null) = reportSuccessPrice(price, contentMap)

  fun notifyRenderSuccess(price: String, contentMap: Map<*, *>?) = reportSuccessPrice(price, contentMap)

  fun reportEcpm(platformId: Int, adId: String, price: String, contentMap: Map<*, *>? = null, requestId: String? = null) =
    reportSuccess(platformId, adId, price, contentMap, requestId)

  fun reportEvent(platformId: Int, adId: String, price: String, contentMap: Map<*, *>? = null, requestId: String? = null) =
    reportSuccess(platformId, adId, price, contentMap, requestId)

  /**
   * The reportShow, reportExposure, notifyExposed and sendAdShow aliases all end in
   * reportCompleted, so they set state 4.
   */
  fun reportShow() = reportCompletedDefault()

  fun reportShow(price: String) = reportCompletedPrice(price)

  fun reportShow(platformId: Int, adId: String?, price: String) = reportCompleted(platformId, adId, price)

  fun reportExposure() = reportCompletedDefault()

  fun notifyExposed() = reportCompletedDefault()

  fun reportExposureWithEcpm(price: String) = reportCompletedPrice(price)

  fun sendAdShow(platformId: Int, adId: String?, price: String) = reportCompleted(platformId, adId, price)

  /**
   * Every click alias ends in reportLoaded, which sends onAdExposure and calls onLoaded on show
   * callbacks.
   */
  fun reportClick() = reportLoadedDefault()

  fun reportClick(price: String) = reportLoadedPrice(price)

  fun reportClick(platformId: Int, adId: String?, price: String) = reportLoaded(platformId, adId, price)

  fun notifyClicked() = reportLoadedDefault()

  fun reportClickWithEcpm(price: String) = reportLoadedPrice(price)

  fun sendAdClick(platformId: Int, adId: String?, price: String) = reportLoaded(platformId, adId, price)

  /**
   * These three take the show-failure path; the next two take the load-failure path instead.
   */
  fun reportShowError(errorCode: Int?, errorMessage: String?) = onShowError(errorCode, errorMessage)

  fun onRenderFailure(errorCode: Int?, errorMessage: String?) = onShowError(errorCode, errorMessage)

  fun onPlayError(errorCode: Int?, errorMessage: String?) = onShowError(errorCode, errorMessage)

  fun onSplashError(errorCode: Int?, errorMessage: String?) = onLoadError(errorCode, errorMessage)

  fun onLoadFailed(errorCode: Int?, errorMessage: String?) = onLoadError(errorCode, errorMessage)

  fun onLoadFailed(adError: ApiError) = handleLoadFailure(adError)

  fun reportLoadFailure(platformId: Int, platformAdId: String, price: Int, code0: Int, code1: Int) =
    reportError(platformId, platformAdId, price, code0, code1)

  /**
   * JvmStatic lets Java adapters call these as static methods on FlyweightAd. The static
   * reportLoaded takes the load-success path through reportSuccessPrice, unlike the instance
   * reportLoaded overloads.
   */
  companion object {
    @JvmStatic
    fun reportLoaded(adapter: FlyweightAd, price: String) = adapter.reportSuccessPrice(price)

    @JvmStatic
    fun reportShow(adapter: FlyweightAd, ecpm: String) = adapter.reportCompletedPrice(ecpm)

    @JvmStatic
    fun reportShow(adapter: FlyweightAd, adSubType: Int, adId: String?, ecpm: String) = adapter.reportCompleted(adSubType, adId, ecpm)

    @JvmStatic
    fun reportClick(adapter: FlyweightAd, ecpm: String) = adapter.reportLoadedPrice(ecpm)

    @JvmStatic
    fun reportClick(adapter: FlyweightAd, adSubType: Int, adId: String?, ecpm: String) = adapter.reportLoaded(adSubType, adId, ecpm)
  }

  /**
   * Passed to the ActivityTracker. Whenever its onCreated runs, the tracker listener gets onShowAd
   * with this ad's slot and model id and the new activity.
   */
  class ActivityResumeListener(private val flyweight: FlyweightAd) : ActivityCallbacks() {
    override fun onCreated(activity: Activity) {
      AppGlobals.config.trackListener?.let {
        it.onShowAd(
                flyweight.adInfo.slotId,
                flyweight.adInfo.modelId ?: 0, activity)
      }
    }
  }

}
