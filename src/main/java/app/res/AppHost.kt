/*
 * A base activity that subclasses extend by supplying a view binding, a screen name, a view model
 * and initViews. onCreate reports a screen view to EventTracker, sets the content view from the
 * binding, applies the orientation, sets the window secure flag when FeatureGate allows it, and
 * calls initViews last. Three lazily built dialogs are shown and dismissed only after checking
 * isAdded. Nested RecyclerView adapter bases keep their items in a list and bind rows through
 * ViewBinding holders. Typealiases at the end expose the nested types as top-level names.
 */
package app.res

import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.dialog.AdapterDialog
import app.dialog.HintDialog
import app.dialog.LoadingDialog
import app.dialog.TransparentLoadingDialog
import app.events.EventTracker
import app.util.Strings
import app.utils.FeatureGate
import app.utils.readThemeBoolean

/**
 * getViewBinding().root is what setContentView receives, so the views a subclass touches in
 * initViews must come from that same binding instance.
 */
abstract class AppHost:AppCompatActivity() {

    /**
     * Each dialog is created on first access and then reused, so repeated show calls act on one
     * fragment instance.
     */
    val hintDialog by lazy { HintDialog() }
    /**
     * Which dialog class is used is decided once, on first access, from the stored mode; a later
     * change to that mode does not swap the instance.
     */
    val themedDialog by lazy {
        if (AdManager.getStoredMode() == Strings.decode("", "")) LoadingDialog() else
            TransparentLoadingDialog()
    }
    val loadingDialog by lazy { AdapterDialog()  }

    abstract fun initViews()

    /**
     * On API 26, when readThemeBoolean() is true, requestedOrientation is left untouched; in every
     * other case it is set from getDefaultOrientation().
     */
    private fun applyOrientation() {
        if (Build.VERSION.SDK_INT == 26 &&
            readThemeBoolean()) {
            return
        }
        requestedOrientation = getDefaultOrientation()
    }

    /**
     * dismissAllowingStateLoss does not throw when state has already been saved, and the isAdded
     * check turns the call into a no-op when the dialog is not shown.
     */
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
    abstract fun getViewModel(): StringResViewModel
    abstract fun getViewBinding():ViewBinding
    abstract fun getScreenName():String
    /**
     * Subclasses override this to change the orientation that applyOrientation sets during
     * onCreate.
     */
    open fun getDefaultOrientation():Int {
    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
    open fun isFullScreenMode():Boolean = false

    /**
     * The isAdded guard keeps the same fragment instance from being added twice, which the
     * FragmentManager rejects.
     */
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

      /**
       * The text is stored on every call, even when the dialog is already added and show is
       * skipped.
       */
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

    /**
     * With the defaults (false, false), content draws behind a transparent status bar with light
     * icons, so layouts must handle the top inset themselves. Passing dark = true sets
     * isAppearanceLightStatusBars, which switches to dark icons for light backgrounds.
     */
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


    /**
     * The event is tracked after super.onBackPressed(), using the screen name plus a suffix as the
     * event name.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isAnalyticsEnabled()) {
            EventTracker.trackAppEvent("${getScreenName()}${Strings.decode("", "")}")
        }
    }
    /**
     * A subclass that returns false turns off all four tracking calls in this class.
     */
    open fun  isAnalyticsEnabled():Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAnalyticsEnabled()) {
            EventTracker.trackScreenView("${getScreenName()}${Strings.decode("", "")}")
        }
        setContentView(getViewBinding().root)
        applyOrientation()

        // The flag is set before initViews, so it is already in place when the subclass builds its
        // views.
        if (FeatureGate.instance.isAllowed()) {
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

    /**
     * For example, firstNonNull(null, 5) returns 5 and firstNonNull(3, 5) returns 3.
     */
    object NullDefaults {
        fun <T> firstNonNull(value: T?, fallback: T): T {
            return value ?: fallback
        }

    }

    /**
     * This holder and BindingViewHolderAlt have the same shape; each adapter base is tied to its
     * own holder type.
     */
    class BindingViewHolder<VB : ViewBinding>(
        val binding: VB,
    ) : RecyclerView.ViewHolder(binding.root)

    class BindingViewHolderAlt<VB : ViewBinding>(
        val binding: VB,
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rows are bound by position, so subclasses read items themselves in bindItem.
     */
    abstract class BaseArrayListAdapter<E, VB : ViewBinding>(
        val context: Context,
    ) : RecyclerView.Adapter<BindingViewHolderAlt<VB>>() {
        val items = ArrayList<E>()
        /**
         * JvmName renames the generated accessors so they don't clash on the JVM with the explicit
         * getItemClickListener and setItemClickListener methods below.
         */
        @get:JvmName("clickListener") @set:JvmName("clickListener")
        protected var itemClickListener: ResultCallback<E>? = null

        /**
         * After the add, lastIndex is the new row; with 3 items already present it notifies index
         * 3.
         */
        fun addItem(data: E) {
            items.add(data)
            notifyItemInserted(items.lastIndex)
        }

        fun appendItems(dataList: List<E>) {
            updateItems(dataList, false)
        }

        /**
         * When reset is true the list is cleared first; either way the whole list is redrawn
         * through notifyDataSetChanged.
         */
        fun updateItems(dataList: List<E>, reset: Boolean) {
            if (reset) {
                items.clear()
            }
            items.addAll(dataList)
            notifyDataSetChanged()
        }

        /**
         * This behaves the same as updateItems(dataList, true).
         */
        fun replaceItems(dataList: List<E>) {
            items.clear()
            items.addAll(dataList)
            notifyDataSetChanged()
        }

        /**
         * Only the upper bound is checked; for example, with 2 items, position 2 returns null
         * while position 1 returns the item.
         */
        fun getItem(position: Int): E? {
            if (position >= items.size) {
                return null
            }
            return items[position]
        }

        abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

        abstract fun bindItem(binding: VB, position: Int)

        open fun bindItemWithPayloads(binding: VB, position: Int, payloads: List<Any>) =
            bindItem(binding, position)

        override fun onBindViewHolder(holder: BindingViewHolderAlt<VB>, position: Int) {
            bindItem(holder.binding, position)
        }

        /**
         * Empty payloads mean a full rebind; otherwise the partial-bind hook runs, and by default
         * it falls back to bindItem.
         */
        override fun onBindViewHolder(
            holder: BindingViewHolderAlt<VB>,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            if (payloads.isEmpty()) {
                bindItem(holder.binding, position)
                return
            }
            bindItemWithPayloads(holder.binding, position, payloads)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolderAlt<VB> =
            BindingViewHolderAlt(createBinding(parent, viewType))

        override fun getItemCount(): Int = items.size

        fun setOnItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun setItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun getItemClickListener(): ResultCallback<E>? = itemClickListener
    }

    /**
     * Unlike BaseArrayListAdapter, this base looks up items[position] and passes the element
     * itself to bindItem.
     */
    abstract class BaseListAdapter<E, VB : ViewBinding>(
        val context: Context,
    ) : RecyclerView.Adapter<BindingViewHolder<VB>>() {
        val items = mutableListOf<E>()
        @get:JvmName("clickListener") @set:JvmName("clickListener")
        protected var itemClickListener: ResultCallback<E>? = null
        fun addItem(data: E) {
            items.add(data)
            notifyItemInserted(items.lastIndex)
        }

        fun appendItems(dataList: List<E>) {
            updateItems(dataList, false)
        }

        fun updateItems(dataList: List<E>, reset: Boolean) {
            if (reset) {
                items.clear()
            }
            items.addAll(dataList)
            notifyDataSetChanged()
        }

        fun getItem(position: Int): E? {
            if (position >= items.size) {
                return null
            }
            return items[position]
        }

        abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

        abstract fun bindItem(binding: VB, data: E)

        open fun bindItemWithPayloads(binding: VB, data: E, payloads: List<Any>) = bindItem(binding, data)

        /**
         * There is no bounds check here; this relies on RecyclerView passing positions below
         * getItemCount.
         */
        override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
            bindItem(holder.binding, items[position])
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<VB>,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            if (payloads.isEmpty()) {
                bindItem(holder.binding, items[position])
                return
            }
            bindItemWithPayloads(holder.binding, items[position], payloads)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> =
            BindingViewHolder(createBinding(parent, viewType))

        override fun getItemCount(): Int = items.size

        fun setOnItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun setItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun getItemClickListener(): ResultCallback<E>? = itemClickListener
    }

    /**
     * Strings are resolved through the Application context, so a view model can read resources
     * without holding an activity.
     */
    open class StringResViewModel(application: Application) : AndroidViewModel(application) {
        fun getString2(resId: Int): String = getApplication<Application>().getString(resId)
    }

    interface AppDelegate {
        fun onAppCreate(application: Application)
        fun createComponent(context: Context): AppComponent
        fun onAppTerminate(application: Application)
    }
}

/**
 * These aliases let callers write BaseListAdapter and the other nested types without the AppHost
 * prefix, and BaseActivity is simply another name for AppHost.
 */
typealias BaseListAdapter<E, VB> = AppHost.BaseListAdapter<E, VB>
typealias BaseArrayListAdapter<E, VB> = AppHost.BaseArrayListAdapter<E, VB>
typealias StringResViewModel = AppHost.StringResViewModel
typealias BaseActivity = AppHost
