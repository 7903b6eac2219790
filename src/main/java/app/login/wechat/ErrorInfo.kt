/*
 * Defines the WeChat response as a data class inside LoginEvents, with a top-level alias to it,
 * and forwards dialog display and auth-response handling to WeChatLoginHelper unchanged.
 */
package app.login.wechat

import app.ads.IntKeyAppender
import app.ads.StringKeyAppender
import app.text.CharAppender
import app.util.StringDecoder

/** The WeChat answer as an event (posted by WXEntryActivity); also named LoginEvents.ErrorInfo. */
typealias ErrorInfo = LoginEvents.ErrorInfo

object LoginEvents {
data class ErrorInfo(val errorCode: Int, val code: String?, val stateStr: String?){

    override fun toString(): String {
        // The text is assembled in order: a decoded prefix, then errorCode and code as keyed
        // entries, then stateStr closed by ')'.
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        IntKeyAppender.appendIntKey(builder, errorCode, "", "")
        StringKeyAppender.appendStringKey(builder, code, "", "")
        return CharAppender.appendAndBuild(builder, stateStr, ')')
    }
}

    // The login forms callers reach through LoginEvents.
    val WeChatLoginHelper get() = app.login.wechat.WeChatLoginHelper

    /**
     * loginCallback may be null and is passed through as is.
     */
    fun handleAuthResponse(activity: app.res.BaseActivity, message: ErrorInfo, loginCallback: app.legal.LegalNavigator?) =
        app.login.wechat.WeChatLoginHelper.handleAuthResponse(activity, message, loginCallback)

    fun showLoginDialog(activity: app.res.BaseActivity) = app.login.wechat.WeChatLoginHelper.showLoginDialog(activity)
}
