/*
 * Runs a WeChat sign-in screen: on entry the login button slides in from the right, and a tap
 * sends an authorization request through the WeChat SDK. The SDK's answer comes back as a
 * LoginEvents.ErrorInfo on the message bus, and handleAuthResult passes any returned code to
 * UserManager.login with this activity as the callback. onOpenTerms starts the profile fetch, and
 * onUserInfoLoaded shows loadingDialog3 and asks for permissions under requestCode. The matching
 * permission result closes that dialog and replaces the task with MainActivity. A hint dialog is
 * shown at each step and closed before the next hint or error.
 */
package app.wxlogin

import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.app.proto.GetUinfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import ads.slot2.AdManager2
import app.about.AppInfoViewModel
import app.bmi.ErrorReporter
import app.binding.ActivityWxLoginBinding
import app.codes.AdStrategyLoader
import app.display.AdSizeHelper
import app.eventbus.MessageBus
import app.legal.LegalNavigator
import app.legal.UserInfoListener
import app.legal.UserManager
import app.login.wechat.LoginEvents
import app.reward.HintDialog
import app.res.AppConfigRepository
import app.res.AppHost as BaseBindingActivity
import app.statusbar.StatusBarHelper
import app.util.StringDecoder
import app.utils.ToastUtils
import neo.android.ctscroge.tjb.R
import neo.android.ctscroge.tjb.main.MainActivity

/**
 * Passes itself as the callback to UserManager, so the login and profile-fetch results return
 * through the interface methods below.
 */
class WxLoginActivity : BaseBindingActivity(), LegalNavigator, UserInfoListener {

    private val viewModelDelegate: AppInfoViewModel by viewModels()
    override fun getViewModel(): AppInfoViewModel = viewModelDelegate

    /**
     * This code is sent with requestPermissions, and onRequestPermissionsResult checks it before
     * going on.
     */
    val requestCode: Int = 12113;

    /**
     * One instance serves both initViews and getViewBinding.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWxLoginBinding.inflate(layoutInflater)
    }

    /**
     * Built on first use, then registered with the same app id from the config; a missing config
     * gives a null id to both calls.
     */
    private val wxApi by lazy {
        WXAPIFactory.createWXAPI(this, AppConfigRepository.getConfig()?.wechatAppId, false)
            .apply { registerApp(AppConfigRepository.getConfig()?.wechatAppId) }
    }

    /**
     * The same instance is shown in onUserInfoLoaded and dismissed when the permission result
     * arrives.
     */
    private val loadingDialog3: HintDialog by lazy { HintDialog() }


    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            //申请权限完成
            try {
                // Any exception from dismissing is swallowed, so the navigation below still runs.
                loadingDialog3.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }

            // NEW_TASK with CLEAR_TASK ends the current task, so Back cannot return to this
            // screen.
            startActivity(Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })

        }
    }

    override fun initViews() {
        StatusBarHelper.setLightStatusBar(this, darkIcons = true)

        // The subscription is tied to this activity's lifecycle at the CREATED state and delivers
        // on the main thread.
        MessageBus.get()
            .subscribe<LoginEvents.ErrorInfo>(
                this,
                Lifecycle.State.CREATED,
                Dispatchers.Main.immediate,
                sticky = false
            ) { msg ->
                onAuthResponse(msg)
            }

        binding.loginButton.setOnClickListener(::onLoginClick)

        // Moves the button's translationX from the width reported by AdSizeHelper to 0 over 500
        // ms; with a width of 1080 it starts 1080 px to the right and ends in place.
        ValueAnimator.ofFloat(AdSizeHelper.getWidth(this), 0f)
            .apply {
                addUpdateListener(::onTranslationUpdate)
                duration = 500L
                start()
            }
    }

    private fun onAuthResponse(msg: LoginEvents.ErrorInfo) {
        handleAuthResult(msg)
    }

    private fun onLoginClick(view: View) {
        // Without the WeChat app installed, no request is sent and only an error is reported.
        if (wxApi.isWXAppInstalled) {
            showHintFromResource(R.string.wx_logging)
            // The result does not return here; it arrives later through the message bus
            // subscription set up in initViews.
            wxApi.sendReq(SendAuth.Req().apply {
                scope = StringDecoder.decode("", "")
                state = StringDecoder.decode("", "")
            })
        } else {
            ErrorReporter.report("", "", ToastUtils.getInstance())
        }
    }

    private fun onTranslationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        binding.loginButton.translationX = value
    }

    override fun onRetry() {
    }

    override fun onRefresh() {
        dismissHintDialog()
        ErrorReporter.report("", "", ToastUtils.getInstance())
    }

    /**
     * Closes the current hint before fetching the profile with this activity as listener, then
     * shows the profile hint.
     */
    override fun onOpenTerms() {
        dismissHintDialog()
        UserManager.instance.fetchUserInfo(lifecycleScope, this)
        showHintFromResource(R.string.getting_profile)
    }

    override fun onOpenPrivacy() {
        dismissHintDialog()
        ErrorReporter.report("", "", ToastUtils.getInstance())
    }

    override fun onDismiss2() {

    }

    override fun onUserInfoLoaded(userInfo: GetUinfo.GetUserInfoResp) {
        dismissHintDialog()

        AdStrategyLoader.fetchStrategy({
        }, {
        })

        AdManager2.getInstance().refreshAd(2000)
        loadingDialog3.show(supportFragmentManager, StringDecoder.decode("", ""))
        // Its result arrives in onRequestPermissionsResult, which navigates only when the code
        // matches.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            ),
            requestCode
        )
    }

    override fun getViewBinding(): ActivityWxLoginBinding = binding

    private fun handleAuthResult(msg: LoginEvents.ErrorInfo) {
        // A response whose state differs from the decoded value is rejected before its error code
        // is looked at.
        if (msg.stateStr != StringDecoder.decode("", "")) {
            ToastUtils.getInstance().showError(R.string.wx_login_failed)
            return
        }
        // Every branch except success with a code closes the hint; on success the authorized hint
        // stays up while login runs.
        when (msg.errorCode) {
            BaseResp.ErrCode.ERR_OK -> {
                showHintFromResource(R.string.wx_authorized)
                val code = msg.code
                // A success response with a null code counts as a failed login.
                if (code != null) {
                    UserManager.instance.login(lifecycleScope, 1, code, this)
                } else {
                    dismissHintDialog()
                    ToastUtils.getInstance().showError(R.string.wx_login_failed)
                }
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                dismissHintDialog()
                ToastUtils.getInstance().showError(R.string.wx_auth_denied)
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                dismissHintDialog()
                ToastUtils.getInstance().showError(R.string.wx_user_cancel)
            }

            else -> {
                dismissHintDialog()
                ToastUtils.getInstance().showError(R.string.wx_login_failed)
            }
        }
    }
}
