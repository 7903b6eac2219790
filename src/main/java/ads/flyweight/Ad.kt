/*
 * Defines the pooled ad object. show2 starts loading, show renders into a container and reports
 * through the callback, getStateOrNull gives the numeric state, and destroy ends the ad.
 */
package ads.flyweight

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 广告享元：池中缓存、由广告位加载后交给页面展示的广告对象
 */
interface Ad {
    val createMillis: Long

    /** 开始加载 */
    fun show2()

    /** 在容器中展示，回调展示、点击、关闭 */
    fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?)

    fun showInContainer(activity: Activity, parentView: ViewGroup, flyweightShowCallback: ShowCallback?) =
        show(activity, parentView, flyweightShowCallback)

    /** 全屏广告：在页面所在的 activity 上展示 */
    fun show(host: Fragment) {
        val activity = host.requireActivity()
        // Full-screen ads use the activity's decor view as the container and pass no callback.
        // requireActivity throws if the fragment is not attached.
        show(activity, activity.window.decorView as ViewGroup, null)
    }

    fun getStateOrNull(): Int

    fun destroy()
}

/** 0 空闲 1 加载中 2 已加载 3 展示中 4 已展示 5 失败 6 已销毁 */
val Ad.state: Int get() = getStateOrNull()

typealias AdFlyweight = Ad
typealias AdResult = Ad
typealias AdInstance = Ad
typealias BaseAd = Ad
