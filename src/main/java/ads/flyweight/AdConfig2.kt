/*
 * Represents a failed load. It keeps the ApiError, always reports state 5 (failed), and on show
 * hands the error to the callback if there is one. Loading and destroying do nothing.
 */
package ads.flyweight

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import app.api.error.ApiError

/** 加载失败的结果：展示时回调错误 */
class AdConfig2(val error: ApiError) : Ad {
    override val createMillis: Long = SystemClock.elapsedRealtime()

    override fun show2() {}

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) {
        flyweightShowCallback?.onAdError(error)
    }

    override fun getStateOrNull(): Int = 5

    override fun destroy() {}
}
