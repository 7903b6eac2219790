package app.res

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.dialog.AdapterDialog
import app.dialog.HintDialog
import app.dialog.LoadingDialog
import app.dialog.TransparentLoadingDialog
import app.events.EventTracker
import app.util.Strings
import app.utils.EnableScreenshot
import app.utils.readThemeBoolean

abstract class AppHost:AppCompatActivity() {

    val hintDialog by lazy { HintDialog() }
    val themedDialog by lazy {
        if (AdManager.getStoredMode() == Strings.decode("", "")) LoadingDialog() else
            TransparentLoadingDialog()
    }
    val loadingDialog by lazy { AdapterDialog()  }

    abstract fun initViews()

    private fun applyOrientation() {
        if (Build.VERSION.SDK_INT == 26 &&
            readThemeBoolean(this)) {
            return
        }
        requestedOrientation = getDefaultOrientation()
    }

    fun dismissThemedDialog() {
        if (themedDialog.isAdded) {
            themedDialog.dismissAllowingStateLoss()
        }
    }

    fun dismissHintDialog() {
        if (hintDialog.isAdded && hintDialog.isAdded) {
            hintDialog.dismissAllowingStateLoss()
        }
    }
    abstract fun getStringResViewModel(): StringResViewModel
    abstract fun getViewBinding():ViewBinding
    abstract fun getScreenName():String
    open fun getDefaultOrientation():Int {
    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
    open fun isFullScreenMode():Boolean = false

    fun showThemedDialog() {
        if (!themedDialog.isAdded) {
            themedDialog.show(supportFragmentManager, Strings.decode("", ""))
        }
    }

     fun showHintFromResource(hintTextRes: Int) {
        showHintResource(hintTextRes, supportFragmentManager)
    }

     fun showHintResource(hintTextRes: Int, fragmentManager: FragmentManager) {
        val hintText = getString(hintTextRes)
        showHintDialog(hintText, fragmentManager)
    }

     fun showHint(hintText: String = "") {
        showHintDialog(hintText, fragmentManager = supportFragmentManager)
    }

      fun showHintDialog(hintText: String = "", fragmentManager: FragmentManager) {
       hintDialog.setHintText(hintText)

        fragmentManager.findFragmentByTag(Strings.decode("", ""))
        if (!hintDialog.isAdded) {
          hintDialog.show(fragmentManager, Strings.decode("", ""))
        }
    }

       fun showLoadingDialog() {
        if (!loadingDialog.isAdded) {
            loadingDialog.show(supportFragmentManager, Strings.decode("", ""))
        }
    }

    fun setupStatusBar(dark: Boolean=false,fitSys:Boolean=false) {

            // Set whether the decor view fits the system windows
            WindowCompat.setDecorFitsSystemWindows(window, fitSys)
            // Make the status bar fully transparent
            window.statusBarColor = Color.TRANSPARENT

            // Use light status bar icons or dark status bar icons based on `dark`
            WindowCompat.getInsetsController(window, window.decorView)?.apply {
                // First, show the status bar
                show(WindowInsetsCompat.Type.statusBars())

                // Then, set the appearance of the status bar
                isAppearanceLightStatusBars = dark
            }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        if (isAnalyticsEnabled()) {
            EventTracker.trackAppEvent("${getScreenName()}${Strings.decode("", "")}")
        }
    }
    open fun  isAnalyticsEnabled():Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAnalyticsEnabled()) {
            EventTracker.trackScreenView("${getScreenName()}${Strings.decode("", "")}")
        }
        setContentView(getViewBinding().root)
        applyOrientation()

        if (EnableScreenshot.isAllowed()) {
            // Mark the window as secure (blocks screenshots and screen recording)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        initViews()
    }
    override fun onPause() {
        super.onPause()
        if (isAnalyticsEnabled()) {
            EventTracker.trackAppEventOnPause("${getScreenName()}${Strings.decode("", "")}")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAnalyticsEnabled()) {
            EventTracker.trackAppEventOnResume("${getScreenName()}${Strings.decode("", "")}")
        }
    }
}
