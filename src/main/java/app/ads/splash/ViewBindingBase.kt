/*
 * An abstract dialog-fragment base over a ViewBinding type: markInitialized and its two aliases
 * set the shared SplashFlags.running flag to true, and subclasses must supply setupViews2.
 */
package app.ads.splash

import androidx.viewbinding.ViewBinding
import app.res.BaseBindingDialogFragment

/**
 * 基于 ViewBinding 的弹窗基类
 */
abstract class ViewBindingBase<VB : ViewBinding> : BaseBindingDialogFragment<VB>() {
    // 设置全局运行标记
    fun markInitialized() {
        SplashFlags.running = true
    }
    abstract fun setupViews2()

    fun markSecondRequest() = markInitialized()
    fun onRewardAdClosed() = markInitialized()

    open val widthFraction: Float get() = 1f

    // 按钮点击后不再因触摸外部而关闭
    fun ignoreOutsideTouch() = setOutsideTouchCancelable(false)
}
