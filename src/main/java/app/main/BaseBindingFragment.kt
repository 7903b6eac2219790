package app.main

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.legal.UserManager

/** Base of the main tabs: the ad page of [Deeeee3956D.AdBindingFragment], views set up in [initView], a pending action handed over by the host, the tab's ad holder. */
abstract class BaseBindingFragment<VB : ViewBinding> : Deeeee3956D.AdBindingFragment<VB>() {

    private var action: String? = null

    open fun initView() {}

    override fun setupViews() {
        super.setupViews()
        initView()
    }

    /** The host hands over an action; it is run when the tab is resumed. */
    fun setPendingAction(pendingAction: String?) {
        action = pendingAction
        if (isResumed && pendingAction != null) onPendingAction()
    }

    /** The pending action, taken once. */
    fun getPendingAction(): String? = action.also { action = null }

    open fun onPendingAction() {}

    open fun getAdContainer(): AdContainerView? = null

    open fun showMenu() {}

    fun refreshUserInfo() {
        UserManager.fetchUserInfo(lifecycleScope)
    }

    /** Hides the host's loading dialog that [notifyHostDialog] showed. */
    fun dismissHostDialog() = showHostProgress()

    override fun onResume() {
        super.onResume()
        if (action != null) onPendingAction()
    }
}
