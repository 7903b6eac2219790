/*
 * Offers one argument check, called by the express adapter before it attaches its view; its body
 * runs no statements.
 */
package ads.baidu.adapter

import android.app.Activity
import android.view.ViewGroup

object AdArgChecker {

    // 非空参数类型即完成 activity 与 adContainer 的检查
    fun checkArgs(activityLabel: String, activityLabelKey: String, activity: Activity, containerLabel: String, containerLabelKey: String, adContainer: ViewGroup) {
    }
}
