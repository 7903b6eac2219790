/*
 * Drives a WeChat sign-in: it builds one IWXAPI client from the configured app id, shows a spinner
 * dialog, sends a SendAuth request carrying a state value, and later checks the SDK's response
 * against that state. The response handler maps the error code to analytics events and
 * LegalNavigator callbacks, and passes a received code to UserManager.login. One shared spinner
 * dialog is kept on the object and closed by the handler's branches, either at once or when login
 * reports back. sendAuthRequest has to run before handleAuthResponse, because authState links the
 * request to its response.
 */
package app.login.wechat

import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.lifecycleScope
import app.res.AppConfigRepository
import app.res.BaseActivity
import base.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.utils.AppContextHolder
import app.utils.ToastUtils
import app.dialog.SpinnerDialog
import events.Analytics
import app.legal.LegalNavigator
import app.legal.UserManager
import app.bmi.ErrorReporter
import app.util.StringDecoder
import app.events.EventTracker

/**
 * 微信登录辅助类
 */
object WeChatLoginHelper {

    @JvmField
    val wxLoginKey = StringDecoder.decode("", "")

    /**
     * The app id is read from AppConfigRepository once, on first access, and is null when no
     * config exists.
     */
    private val appIdLazy by lazy { AppConfigRepository.getConfig()?.wechatAppId }
    /**
     * A non-null value set here overrides the config id. wxApiLazy reads appId only once, so
     * setting it after wxApi has first been read does not change the client.
     */
    var appId: String? = null
        get() = field ?: appIdLazy

    /**
     * The client is created and registered once, on first access. If there was no app id at that
     * moment, the lazy caches null. It needs AppContextHolder.context to be set, or the !! throws.
     */
    private val wxApiLazy by lazy {
        appId?.let { WXAPIFactory.createWXAPI(AppContextHolder.context!!, it, false).apply { registerApp(it) } }
    }
    val wxApi: IWXAPI? get() = wxApiLazy

    var loginDialog: SpinnerDialog? = null

    /**
     * This value is sent as req.state, and any response carrying a different state is handled as a
     * failure.
     */
    var authState: String? = wxLoginKey

    /**
     * Only a dialog that is currently attached is dismissed; the state-loss variant lets this run
     * after the activity has saved its state.
     */
    fun dismissDialog() {
        loginDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    /** Starts the WeChat login (the callers' forms): the spinner, then the auth request. */
    fun showLoginDialog(activity: BaseActivity) = sendAuthRequest(activity)

    fun dismissLoginDialog(activity: BaseActivity) = dismissDialog()

    /**
     * One SpinnerDialog is reused across logins, and an attached instance is dismissed before it
     * is shown again.
     */
    private fun showSpinner(activity: BaseActivity) {
        if (loginDialog == null) {
            loginDialog = SpinnerDialog()
        }
        loginDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
        loginDialog?.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * 发送微信登录请求
     *
     * @param activity 用于显示登录对话框
     */
    fun sendAuthRequest(activity: BaseActivity? = null) {
        // If WeChat is not installed or there is no client, only an error is reported: no spinner
        // and no request.
        if (wxApi?.isWXAppInstalled == true) {
            // With the default null activity, the request is sent without a spinner.
            if (activity != null) {
                showSpinner(activity)
            }
            val req = SendAuth.Req()
            req.scope = StringDecoder.decode("", "")
            req.state = authState
            wxApi?.sendReq(req)
            ApplicationLifecycleObserver.SINGLETON.setCanChangeIcon(false)
        } else {
            ErrorReporter.report("", "", ToastUtils.instance)
        }
    }

    /**
     * 处理微信登录回调
     */
    fun handleAuthResponse(
        activity: BaseActivity, message: ErrorInfo,
        loginCallback: LegalNavigator?
    ) {
        // A state mismatch takes the failure path: the spinner is closed, login_failed is tracked
        // and onOpenPrivacy is called.
        if (message.stateStr != authState) {
            dismissDialog()
            Analytics.trackEvent(R.string.login_failed)
            loginCallback?.onOpenPrivacy()
            return
        }

        // For example, 0 with a code starts login, -2 is a cancel that leads to onRetry, -4 is a
        // denial that leads to onDismiss2, and any other code, such as -1, is a failure.
        when (message.errorCode) {
            0 -> {
                // 检查 code 是否为 null
                if (message.code == null) {
                    // code 为 null，返回错误
                    dismissDialog()
                    Analytics.trackEvent(R.string.login_failed)
                    loginCallback?.onOpenPrivacy()
                } else {
                    // message.code 在此作用域内已确保非空
                    UserManager.instance.login(
                        activity.lifecycleScope,
                        1,
                        message.code,
                        object : LegalNavigator {
                            // UserManager reports a successful login here, and it reaches the
                            // caller as onOpenTerms.
                            override fun onOpenTerms() {
                                EventTracker.instance.trackCustom(StringDecoder.decode("", ""))
                                Analytics.trackEvent(R.string.login_success)
                                loginCallback?.onOpenTerms()
                                dismissDialog()
                            }

                            // A failed login reaches the caller through onOpenPrivacy, the same
                            // callback as the other failure paths.
                            override fun onOpenPrivacy() {
                                EventTracker.instance.trackCustom(StringDecoder.decode("", ""))
                                loginCallback?.onOpenPrivacy()
                                dismissDialog()
                                Analytics.trackEvent(R.string.login_failed)
                            }

                            override fun onRetry() {
                            }

                            override fun onDismiss2() {
                            }

                        }
                    )
                }
            }

            -2 -> {
                // -2 为用户取消登录
                dismissDialog()
                Analytics.trackEvent(R.string.login_cancelled)
                // A cancelled login reaches the caller as onRetry, not as a failure.
                loginCallback?.onRetry()
            }

            -4 -> {
                dismissDialog()
                Analytics.trackEvent(R.string.login_denied)
                loginCallback?.onDismiss2()
            }

            else -> {
                dismissDialog()
                Analytics.trackEvent(R.string.login_failed)
                loginCallback?.onOpenPrivacy()
            }
        }
    }
}
