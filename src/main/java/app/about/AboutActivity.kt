/*
 * Runs the About screen. initViews reads the icon, label and version name once from
 * AppInfoViewModel, which loads them from PackageManager, and fills the bound views. The two
 * agreement links go through onClick to WebPageActivity, and the record text opens a fixed page.
 * Taps on the app icon raise a counter held on the activity. Once that counter passes its
 * threshold, the code builds a channel, timestamp and device-info string and shows it in a dialog
 * whose button copies it to the clipboard.
 */
package app.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsHolder
import app.channel.ChannelManager
import app.config.DeviceInfo
import app.prefs.AppPreferences
import app.res.AppHost
import app.res.ResourceIds
import app.utils.ToastUtils
import app.ui.StatusBarUtils
import app.ui.binding.AboutBinding
import app.util.Strings.StringDecoder
import app.utils.AppContextHolder2
import app.webpage.WebPageActivity

/** 关于我们页面，展示应用信息、版本号、用户协议、隐私政策、ICP备案等 */
class AboutActivity : AppHost(), View.OnClickListener {

    /** 应用图标点击计数，超过 7 次后弹出构建信息弹窗 */
    var tapCount = 0
    /**
     * viewModels() ties the ViewModel to this activity, so it outlives configuration changes.
     * getViewModel hands that same instance to AppHost.
     */
    private val appInfoViewModel: AppInfoViewModel by viewModels()
    override fun getViewModel(): AppInfoViewModel = appInfoViewModel
    /**
     * The binding is inflated once, under a lock, on first access. Every getViewBinding call after
     * that returns the same binding, so the listeners set in initViews stay on those views.
     */
    private val aboutBinding: AboutBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AboutBinding.inflate(layoutInflater)
    }
    override fun getViewBinding(): AboutBinding = aboutBinding

    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * Each flow's current value is read once here, so later emissions on icon, label or
     * versionName do not update the views.
     */
    override fun initViews() {
        // 设置白色状态栏
        StatusBarUtils.StatusBarHelper.setStatusBar(this, Color.WHITE, true)
        // 为标题栏添加顶部 margin 以适配不同高度的状态栏
        val layoutParams = getViewBinding().titleAbout.layoutParams as ConstraintLayout.LayoutParams
        // The layout params are changed in place, setting the top margin to the status-bar height
        // so the title sits below the white status bar.
        layoutParams.setMargins(0, StatusBarUtils.StatusBarHelper.getStatusBarHeight(this), 0, 0)
        getViewBinding().titleAbout.refresh()
        // 填充应用信息
        getViewBinding().appIcon.setImageDrawable(getViewModel().icon.value)
        getViewBinding().appName.text = getViewModel().label.value
        // versionName is nullable and goes into the format string as it is.
        getViewBinding().appVersion.text =
            getString(ResourceIds.StringIds.versionFormat, getViewModel().versionName.value)
        getViewBinding().icpRecord.text = StringDecoder.decode("", "") + getString(ResourceIds.StringIds.icpRecord)
        // 注册点击监听
        getViewBinding().userAgreement.setOnClickListener(this)
        getViewBinding().privacyAgreement.setOnClickListener(this)
        // 点击 ICP 备案号打开网页
        getViewBinding().icpRecord.setOnClickListener { showInfoDialog(this, it) }
        // 点击应用图标超过 7 次后触发构建信息弹窗
        getViewBinding().appIcon.setOnClickListener { onVersionTap(this, it) }
    }

    /** 输出构建信息到 Logcat，供调试用 */
    fun logBuildInfo() {
        // Builds the same message as onVersionTap but writes it to Logcat instead of showing a
        // dialog.
        val channel = ChannelManager.getChannel()
        AnalyticsHolder.AdManager.getInstance().version
        val timestamp = DeviceInfo.BuildInfo.getBuildTimestamp()
        AnalyticsHolder.AdManager.getInstance().refresh()
        val message = StringDecoder.decode("", "") +
                channel +
                StringDecoder.decode("", "") +
                timestamp +
                StringDecoder.decode("", "") +
                DeviceInfo.DeviceInfoHolder.getDeviceInfo()
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + message
        )
    }

    /**
     * 点击协议/政策文字跳转 WebView 页面
     *
     * @param v 点击的 TextView
     */
    override fun onClick(v: View?) {
        // Compares by reference against the bound views. The icon and the record text have their
        // own lambdas, so any other view falls through without doing anything.
        if (v == getViewBinding().userAgreement) {
            WebPageActivity.open(this, getString(ResourceIds.StringIds.userAgreement))
        } else if (v == getViewBinding().privacyAgreement) {
            WebPageActivity.open(this, getString(ResourceIds.StringIds.privacyPolicy))
        }
    }

    /**
     * These helpers take the activity as a parameter. The tap counter is a plain field on the
     * activity, so a recreated activity starts again from 0.
     */
    companion object {
        /**
         * ICP 备案号点击回调，在网页页面中打开链接
         *
         * @param activity 当前 Activity
         * @param view 被点击的备案号视图
         */
        private fun showInfoDialog(activity: AboutActivity, view: View) {
            WebPageActivity.open(activity, StringDecoder.decode("", ""))
        }

        /**
         * 应用图标点击回调，点击次数超过 7 次后弹出构建信息弹窗
         *
         * @param activity 当前 Activity
         * @param view 被点击的图标视图
         */
        private fun onVersionTap(activity: AboutActivity, view: View) {
            // Example: tapCount starts at 0 and the first eight taps raise it to 8. The ninth tap
            // finds 8 > 7, so it shows the dialog and resets the counter, and another nine taps
            // are needed to show it again.
            if (activity.tapCount > 7) {
                activity.tapCount = 0
                // 拼接构建信息文本，展示渠道、构建时间戳、设备信息
                val channel = ChannelManager.getChannel()
                AnalyticsHolder.AdManager.getInstance().version
                val timestamp = DeviceInfo.BuildInfo.getBuildTimestamp()
                AnalyticsHolder.AdManager.getInstance().refresh()
                val message = StringDecoder.decode("", "") +
                        channel +
                        StringDecoder.decode("", "") +
                        timestamp +
                        StringDecoder.decode("", "") +
                        DeviceInfo.DeviceInfoHolder.getDeviceInfo()
                // The lambda captures message, so the text copied is exactly the text the dialog
                // shows.
                AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNegativeButton(StringDecoder.decode("", "")) { dialog, which ->
                        copyInfoToClipboard(
                            activity,
                            message,
                            dialog,
                            which
                        )
                    }
                    .create().show()
                // show() does not block, so this preference write runs at once, whether or not the
                // user presses the dialog button.
                AppPreferences.PreferencesProvider.getInstance().putBoolean(StringDecoder.decode("", ""), false)
            } else {
                activity.tapCount++
            }
        }

        /**
         * 复制构建信息到系统剪切板并 Toast 提示
         *
         * @param activity 当前 Activity
         * @param message 要复制的文本信息
         * @param dialog 弹窗实例
         * @param which 按钮索引
         */
        private fun copyInfoToClipboard(
            activity: AboutActivity,
            message: String,
            dialog: DialogInterface,
            which: Int
        ) {
            val clipboardManager =
                activity.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
            // The clip has a null label and takes the place of whatever primary clip was there
            // before.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, message))
            ToastUtils.showToast("", "", AppContextHolder2.context)
        }
    }
}
