/*
 * Shows a profile screen that lists FunctionItem entries and sends their taps, by function code,
 * to a web page, a terms dialog or another activity. initViews binds the list from AppHolder's
 * functionItems and starts collecting logoutEvent. A non-null event reports, logs out through
 * UserManager and restarts the app's task. The activity acts as its adapter's FunctionCallback,
 * and refresh hands off to the view model.
 */
package app.legal

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.res.AppHost as BaseBindingActivity
import app.bmi.ErrorReporter
import app.statusbar.StatusBarHelper
import app.ui.binding.ActivityProfileBinding
import app.util.StringDecoder
import app.utils.AppContextHolder2
import app.webpage.WebPageActivity

class ProfileActivity : BaseBindingActivity(),
    FunctionCallback, Refreshable {

    /**
     * Lazy, so the binding is inflated once and every getViewBinding call returns the same
     * instance.
     */
    private val profileBinding: ActivityProfileBinding by lazy {
        ActivityProfileBinding.inflate(layoutInflater)
    }
    override fun getViewBinding(): ActivityProfileBinding = profileBinding

    private val profileViewModel: AppHolder by viewModels()
    override fun getViewModel(): AppHolder = profileViewModel

    val dialog: TermsDialogFragment by lazy {
        TermsDialogFragment(this)
    }

    val adapter: FunctionAdapter by lazy {
        FunctionAdapter(this, this)
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initViews() {
        StatusBarHelper.setLightStatusBar(this, false)
        getViewBinding().text.setOnClickListener {
            finish()
        }
        getViewBinding().recyclerView.adapter = adapter
        // Passes the list's current value only once, so later changes to functionItems do not
        // reach the adapter from here.
        adapter.updateItems(getViewModel().functionItems.value, true)
        // Collection runs only while the lifecycle is at least created and suspends at other
        // times.
        lifecycleScope.launchWhenCreated {
            getViewModel().logoutEvent.collect {
                // A non-null response means the account was deleted: sign out and relaunch
                if (it != null) {
                    ErrorReporter.report(
                        "",
                        "",
                        AppContextHolder2.appContext
                    )
                    UserManager.logout()
                    val intent = Intent(packageName + StringDecoder.decode("", ""))
                    intent.addCategory(StringDecoder.decode("", ""))
                    // NEW_TASK combined with CLEAR_TASK discards the existing back stack, so the
                    // relaunched activity becomes the only one in its task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onFunctionResult(functionCode: Int) {
        // Codes other than 2, 3 and 4 match no branch and do nothing.
        when (functionCode) {
            2 -> {
                WebPageActivity.open(
                    this,
                    StringDecoder.decode("", "")
                )
            }
            4 -> {
                dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
            }
            3 -> {
                startActivity(Intent(packageName + StringDecoder.decode("", "")))
            }
        }
    }

    override fun refresh() {
        getViewModel().refresh()
    }
}
