/*
 * Holds the splash screen's state: a consent-state flow whose first value comes from
 * StartupGate.canStart(), mapped into the StartupEffect values the screen acts on. splashState()
 * returns that same MutableStateFlow, so when the policy dialog moves the state, the effects flow
 * follows. Several ad checks combine cold-launch status, AdSwitch flags and the channel, calling
 * AdManager refresh between steps. Preference keys live in the companion object.
 */
package app.splash

import adconfig.AdSwitch
import ads.AdManager
import android.app.Application
import androidx.lifecycle.ApplicationLifecycleObserver
import app.res.StringResViewModel
import app.channel.ChannelManager
import app.startup.StartupEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import preferences.PreferencesProvider
import app.util.StringDecoder

class SplashViewModel(application: Application) : StringResViewModel(application) {

    /** 单实例状态持有者 - 使用懒加载 */
    private val stateFlowLazy by lazy {
        // This runs on first access to stateFlow. If StartupGate.canStart() is true, the state
        // starts as Primary and yields Proceed; otherwise it starts as Quaternary and yields
        // ShowPolicyDialog.
        MutableStateFlow<Singletons>(
            if (StartupGate.canStart()) {
                Singletons.Primary
            } else {
                Singletons.Quaternary
            }
        )
    }

    val stateFlow
        get() = stateFlowLazy

    /** What the splash screen does for each consent state. */
    val effects: Flow<StartupEffect>
        get() = stateFlow.map {
            // This when is the lambda's result, so it must cover every Singletons value; adding a
            // value needs a new branch here.
            when (it) {
                Singletons.Primary -> StartupEffect.Proceed
                Singletons.Quaternary -> StartupEffect.ShowPolicyDialog
                Singletons.Secondary, Singletons.Confirmed -> StartupEffect.InitAndProceed
                Singletons.Tertiary -> StartupEffect.ShowAlternateDialog
                Singletons.Quinary -> StartupEffect.Exit
            }
        }

    /** The consent state under the name the policy dialog uses. */
    fun splashState(): MutableStateFlow<Singletons> = stateFlow

    /** 标记广告是否已显示 */
    var splashAdShown = PreferencesProvider.getInstance().getBoolean(StringDecoder.decode("", ""), true)

    /** 是否为冷启动 */
    val isColdLaunch = ApplicationLifecycleObserver.isColdLaunch()

    /** 判断是否满足开屏广告条件 */
    fun isSplashEligible(): Boolean {
        // The result is true only on a cold launch with ads enabled, the splash not blocked and
        // not ad-free. A warm start returns false without reading AdSwitch.
        if (isColdLaunch) {
            AdManager.getInstance().refresh()
            if (AdSwitch.isAdEnabled()) {
                AdManager.getInstance().refresh()
                if (!AdSwitch.isSplashBlocked()) {
                    AdManager.getInstance().refresh()
                    if (!AdSwitch.isAdFree()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /** 检查是否满足启动页广告条件 */
    fun canShowLaunchAd(): Boolean {
        // This applies the same three AdSwitch conditions as isSplashEligible, gated on cold
        // launch.
        if (isColdLaunch) {
            AdManager.getInstance().refresh()
            if (AdSwitch.isAdEnabled()) {
                AdManager.getInstance().refresh()
                if (!AdSwitch.isSplashBlocked()) {
                    AdManager.getInstance().refresh()
                    if (!AdSwitch.isAdFree()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /** 检查是否需要显示开屏广告 */
    fun shouldShowAdIfNeeded(needSplashAd: Boolean): Boolean {
        // Unlike the cold-launch checks, this skips the cold-launch and splash-blocked tests;
        // needSplashAd false gives false.
        if (needSplashAd) {
            AdManager.getInstance().refresh()
            if (AdSwitch.isAdEnabled()) {
                AdManager.getInstance().refresh()
                if (!AdSwitch.isAdFree()) {
                    return true
                }
            }
        }
        return false
    }

    /** 检查是否需要跳过开屏广告 */
    fun shouldSkipSplashAd(needSplashAd: Boolean): Boolean {
        // This is an OR: with needSplashAd true, either enabled ads or a matching channel returns
        // true.
        if (needSplashAd) {
            AdManager.getInstance().refresh()
            if (AdSwitch.isAdEnabled() ||
                ChannelManager.instance.channel == StringDecoder.decode("", "")
            ) {
                return true
            }
        }
        return false
    }

    /** 清除开屏广告标志 */
    fun clearSplashShownFlag() {
        // This writes false under splashShownKey; the in-memory splashAdShown is not updated.
        PreferencesProvider.getInstance().putBoolean(splashShownKey, false)
    }

    companion object {
        @JvmField
        val splashShownKey = StringDecoder.decode("", "")
        @JvmField
        val splashAdKey = StringDecoder.decode("", "")
        @JvmField
        val splashFlagKey = StringDecoder.decode("", "")
    }
}
