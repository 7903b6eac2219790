package app.splash

import ads.flyweight.AdFlyweight
import android.os.Build
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.base.AppStrings
import app.base.BaseDialog
import app.util.InitCallback
import app.channel.ChannelManager
import app.dialog4.PolicyAlternateDialog
import app.dialog4.PolicyDialog
import app.sdk.SdkInitializer
import app.startup.StartupEffect
import app.startup.StartupReporter
import app.storage.KvStore
import app.util.FlagEvents
import app.util.StringDecoder
import com.tencent.bugly.crashreport.CrashReport
import java.util.Locale
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    private val policyDialog: BaseDialog by lazy { PolicyDialog() }
    private val policyAlternateDialog: BaseDialog by lazy { PolicyAlternateDialog() }

    private fun collectEffects() {
        lifecycleScope.launch {
            viewModel.effects.collect { effect ->
                when (effect) {
                    StartupEffect.ShowPolicyDialog -> {
                        policyDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                    }
                    StartupEffect.Proceed -> {
                        prepareStartup()
                        initServices()
                        startSplash()
                    }
                    StartupEffect.InitAndProceed -> {
                        val currentChannel = StringDecoder.decode("", "")
                        val channel = ChannelManager.PRIMARY
                        // Crash reporting is only set up for this channel
                        if (currentChannel == channel.channelName()) {
                            val strategy = CrashReport.UserStrategy(application)
                            val model = Build.MODEL
                            strategy.setDeviceModel(model.lowercase(Locale.getDefault()))
                            strategy.setAppChannel(channel.channelName())
                            strategy.setAppVersion(StringDecoder.decode("", ""))
                            strategy.setAppPackageName(StringDecoder.decode("", ""))
                            CrashReport.setIsDevelopmentDevice(application, false)
                            CrashReport.initCrashReport(application, AppStrings.getString(2131820758), false, strategy)
                        }
                        prepareStartup()
                        StartupReporter.report()
                        initServices()
                        SdkInitializer.init(object : InitCallback {
                            override fun onSuccess() {
                                onSdkInitDone()
                            }

                            override fun onFailure() {
                                onSdkInitDone()
                            }
                        })
                        startSplashAfterInit()
                    }
                    StartupEffect.ShowAlternateDialog -> {
                        policyAlternateDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                    }
                    StartupEffect.Exit -> {
                        finish()
                    }
                }
            }
        }
    }

    private fun collectFlag() {
        lifecycleScope.launch {
            FlagEvents.flagFlow().collect { enabled ->
                if (enabled) {
                    uiState.flagEnabled =
                        KvStore.getInstance().getBoolean(StringDecoder.decode("", ""), true)
                    awaitStartup()
                }
            }
        }
    }

    private fun showAd(adFlyweight: AdFlyweight) {
        lifecycleScope.launch {
            ViewCompat.animate(binding.adContainer).alpha(1.0f).setDuration(400L).start()
            navigator.cancelPending()
            adFlyweight.show(this@SplashActivity, binding.adContainer, this@SplashActivity)
        }
    }

    // Swallows the back press while the splash is showing
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}
    }

}
