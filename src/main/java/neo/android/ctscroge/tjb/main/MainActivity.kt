/*
 * Hosts the app's tabbed main screen: a TabLayout bound to a ViewPager2 that can't be swiped,
 * whose pages come from the TabsViewModel state flow, with each tab's custom view redrawn on
 * select, unselect and reselect. Tab selection also calls showRewardAd for certain tab names. When
 * ads are enabled and test mode is off, it alternates between requesting and showing an ad in slot
 * 1020 using switchCount and pendingAd. Flow event bus events either switch to the tab whose name
 * matches or start one of several activities, and shortcut ids delivered through ShortcutListener
 * are logged, tracked and open screens. initViews also posts a one-time five-second main-looper
 * message that shows a promo popup, and a process-lifecycle observer removes that message if the
 * app goes to the background first.
 */
package neo.android.ctscroge.tjb.main

import ads.AdFlyweight
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import admanager.AdManager
import app.events.EventTracker
import app.res.AppLifecycleTracker
import base.BaseBindingActivity
import app.res.FunctionCall
import app.calendar.CalendarReminderHelper
import app.dialog2.CheckInActivity
import app.config.BuildInfo
import core.ConfigManager
import databinding.ActivityMainBinding
import databinding.ItemTabBinding
import entry.EntryActivity
import eventbus.EventBusProvider
import eventbus.FlowEventBus
import app.utils.hideGone
import app.utils.showView
import app.flop.HostActivity
import app.webview.AppInfoHelper
import app.lesson.LessonActivity
import logging.Logger
import app.bmi.MainActivity2
import maintab.AdornType
import app.dialog4.RewardCoinDialog
import app.dialog4.TabPagerAdapter
import app.dialog4.TabsViewModel
import app.reward2.PromoPopup
import app.reward2.RewardActivity
import service.ForegroundService
import app.settings2.ShortcutHelper
import shortcut.ShortcutListener
import app.util.StringDecoder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.reward.task.TaskStore
import app.statusbar.StatusBarHelper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class MainActivity : BaseBindingActivity<ActivityMainBinding>(), TabLayout.OnTabSelectedListener, ShortcutListener {

    companion object {
        const val MSG_DELAYED_TICK = 1
        /**
         * Set at the end of initViews and cleared in onDestroy; as a WeakReference it does not
         * keep a finished activity alive, so readers must handle both a null field and a cleared
         * reference.
         */
        var instance: WeakReference<MainActivity>? = null
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun initViews() {
        ConfigManager.get().initialize()
        if (BuildInfo.isAdsEnabled()) {
            ConfigManager.get().initialize()
            if (!BuildInfo.isTestMode()) {
                ConfigManager.get().initialize()
                // The runtime request runs only when ads are enabled, test mode is off, the build
                // is not restricted, no task is pending, the device is on API 33 or later and the
                // decoded permission is not yet granted; code 111 is what
                // onRequestPermissionsResult checks before starting ForegroundService.
                if (!BuildInfo.isRestricted() &&
                    !TaskStore.hasPendingTask() &&
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
                    (ContextCompat.checkSelfPermission(
                        this,
                        StringDecoder.decode("", "")
                    ) != PackageManager.PERMISSION_GRANTED)
                ) {
                    EventTracker.trackEvent(StringDecoder.decode("", ""))
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(StringDecoder.decode("", "")),
                        111
                    )
                }
            }
        }
        StatusBarHelper.setStatusBar(this, true)
        binding.infoButton.setOnClickListener {
            AppInfoHelper.showMessage(this)
        }
        binding.tabs.addOnTabSelectedListener(this)
        binding.viewPager.adapter = pagerAdapter
        // With swiping off, pages change only through tab clicks, the event bus handler or
        // onBackPressed.
        binding.viewPager.isUserInputEnabled = false
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // on every switch.
        binding.viewPager.offscreenPageLimit = 5

        // 绑定 ViewPager2 和 TabLayout
        TabLayoutMediator(binding.tabs, binding.viewPager, true, false) { tab, position ->
            if (tab.customView == null) {
                // The null check keeps an existing custom view, so only its content is refreshed.
                val tabBinding = ItemTabBinding.inflate(layoutInflater, null, false)
                tab.setCustomView(tabBinding.root)
            }
            // The selection is drawn from the remembered selectedTabIndex; the mediator's true
            // autoRefresh flag makes it rebuild the tabs whenever the adapter data changes.
            updateTabView(tab, isSelected = position == selectedTabIndex, position)
        }.attach()

        // run is applied to the returned Job, so loadTabs is called right after the collector is
        // launched and its first emitted list reaches the adapter.
        lifecycleScope.launchWhenCreated {
            viewModel.tabsState.collect {
                // notifyDataSetChanged also makes the mediator rebuild the tabs, which calls
                // updateTabView again for every position.
                pagerAdapter.tabs = it
                pagerAdapter.notifyDataSetChanged()
            }
        }.run { viewModel.loadTabs() }

        // 订阅事件
        EventBusProvider.get(FlowEventBus::class.java).observeEvent(
            this,
            FunctionCall::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: FunctionCall ->
            // 根据tabName切换Tab
            val targetTab = pagerAdapter.tabs.find { it.tabName == event.functionName }
            if (targetTab != null) {
                val index = pagerAdapter.tabs.indexOf(targetTab)
                // setCurrentItem without smooth scrolling still fires onTabSelected through the
                // mediator, so the ad logic there also runs for switches driven by events.
                binding.viewPager.setCurrentItem(index, false)
            } else {
                // 其他事件处理
                when (event.functionName) {
                    // When no tab carries the event's name, the name is compared with decoded
                    // strings in order; the first match wins and an unmatched name is ignored.
                    StringDecoder.decode("", "") -> {
                        startActivity(Intent(this, MainActivity2::class.java))
                    }

                    StringDecoder.decode("", "") -> {
                        startActivity(Intent(this, LessonActivity::class.java))
                    }

                    StringDecoder.decode("", "") -> {
                        startActivity(Intent(this, HostActivity::class.java))
                    }

                    StringDecoder.decode("", "") -> {
                        CheckInActivity.start(this)
                    }

                    else -> {
                    }
                }
            }
        }
        // Assigned after all setup, so anyone holding instance sees an activity whose views and
        // observers already exist.
        instance = WeakReference(this@MainActivity)
        registerLifecycleObserver()
        scheduleTimer()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            updateTabView(tab, false, tab.position)
        }
    }

    /**
     * The index is stored before the tab-name lookup, which reads the view model's current list at
     * that index rather than the adapter's list.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            selectedTabIndex = tab.position
            updateTabView(tab, true, tab.position)
        }
        // Three decoded tab names map to showRewardAd with fixed arguments; every other name does
        // nothing.
        when (viewModel.tabsState.value[selectedTabIndex].tabName) {
            StringDecoder.decode("", "") -> adManager.showRewardAd(2131755009, 0)
            StringDecoder.decode("", "") -> adManager.showRewardAd(2131755040, 0)
            StringDecoder.decode("", "") -> adManager.showRewardAd(2131755017, 0)
            else -> {

            }
        }
        ConfigManager.get().initialize()
        if (BuildInfo.isAdsEnabled()) {
            ConfigManager.get().initialize()
            if (!BuildInfo.isTestMode()) {
                // Example: the first selection (count 0) and the second (count 1) request an ad;
                // the third (count 2) sets pendingAd and, if the slot can show, shows it at once;
                // the pattern then repeats, with showing attempted on the 5th, 7th and later odd
                // selections.
                if (switchCount == 0 || switchCount % 2 != 0) {
                    AdSlotLoader.getInstance().requestAd(1020)
                } else {
                    pendingAd = true
                }
                // pendingAd stays true while the slot cannot show, so any later selection inside
                // this branch retries the check.
                if (pendingAd && AdSlotLoader.getInstance()
                        .canShowAdInSlotSized(1020, 0, 0)
                ) {
                    pendingAd = false
                    AdSlotLoader.getInstance().loadAd(
                        1020, listener = object : AdListener {
                            override fun onAdReady(ad: AdFlyweight) {
                                // The ad is shown over binding.root; a failure is ignored and
                                // pendingAd is already false, so the next try waits for another
                                // even count.
                                ad.show(this@MainActivity, binding.root, null)
                            }

                            override fun onAdFailed() {

                            }
                        }, scope = lifecycleScope
                    )
                }
            }
        }

        // Counts every selection, including ones with a null tab or skipped ad checks, so the
        // alternation follows total selections.
        switchCount++
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            updateTabView(tab, true, tab.position)
        }
    }

    /**
     * Reads the tab's data from viewModel.tabsState at position, so that list must already hold
     * that many entries; a tab without a custom view is left untouched.
     */
    fun updateTabView(tab: TabLayout.Tab, isSelected: Boolean, position: Int) {
        Logger.log(StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + isSelected)
        val view = tab.customView
        // Turning off clipping on the parent and grandparent lets the custom view's content draw
        // beyond the tab's bounds.
        if (view != null) {
            (view.parent as android.view.ViewGroup).clipChildren = false
            (view.parent as android.view.ViewGroup).clipToPadding = false
            (view.parent as android.view.ViewGroup).parent?.let {
                val group = it as ViewGroup
                group.clipChildren = false
                group.clipToPadding = false
            }

            val item = viewModel.tabsState.value[position]

            // The !! asserts each view id exists in the inflated tab layout; a missing view throws
            // here.
            val tvTab = view.findViewById<TextView>(2131298669)!!
            tvTab.text = item.text
            tvTab.setTextColor(
                view.resources.getColor(
                    if (isSelected) 2131100316 else 2131100315
                )
            )

            val ivTabBottom = view.findViewById<ImageView>(2131297285)!!
            ivTabBottom.setImageResource(if (isSelected) item.selectedIconResId else item.normalIconResId)

            val ivTabTop = view.findViewById<ImageView>(2131297284)!!
            // NORMAL hides the top image; HOT and NEW show it with a fixed drawable, and any other
            // type shows it with whatever image it last had.
            if (item.adorn == AdornType.NORMAL) {
                ivTabTop.hideGone()
            } else {
                ivTabTop.showView()
                when (item.adorn) {
                    AdornType.HOT -> ivTabTop.setImageResource(2131231477)
                    AdornType.NEW -> ivTabTop.setImageResource(2131231478)
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * hasMessages covers a tick still queued, while timerRunning is set true here and nowhere set
     * false, so the five-second tick is posted at most once per activity instance.
     */
    fun scheduleTimer() {
        if (!handler.hasMessages(MSG_DELAYED_TICK) && !timerRunning) {
            stopped = false
            timerRunning = true
            handler.sendEmptyMessageDelayed(MSG_DELAYED_TICK, 5000)
        }
    }

    /**
     * From any page other than 0, back returns to page 0. From page 0, with ads enabled and test
     * mode off, it shows RewardCoinDialog instead of closing; otherwise it uses the default back
     * handling.
     */
    override fun onBackPressed() {
        if (binding.viewPager.currentItem != 0) {
            binding.viewPager.setCurrentItem(0, false)
        } else {
            ConfigManager.get().initialize()
            if (BuildInfo.isAdsEnabled()) {
                ConfigManager.get().initialize()
                if (!BuildInfo.isTestMode()) {
                    RewardCoinDialog().show(
                        supportFragmentManager,
                        StringDecoder.decode("", "")
                    )
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Created on first use; onPause and onDestroy both call into it, so it is created by then at
     * the latest.
     */
    private val adManager: AdManager by lazy {
        AdManager()
    }

    // Switch counter for ad display timing
    private var switchCount = 0
    /**
     * Set when an even, non-zero selection count skips the request; cleared just before the ad is
     * loaded.
     */
    private var pendingAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for shortcut callbacks; onResume then asks ShortcutHelper to handle any
        // pending intent, and ids arrive in onShortcutId.
        ShortcutHelper.getInstance().setListener(this)
    }

    override fun onResume() {
        super.onResume()
        // After the first resume, the ON_START observer treats each later start as
        // resumedFromStop.
        if (firstLaunch) firstLaunch = false
        Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
        ShortcutHelper.getInstance().handlePendingIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.destroy()
        instance?.clear()
        instance = null
    }

    override fun isAnalyticsEnabled(): Boolean = false

    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    private var selectedTabIndex = 0

    /**
     * SYNCHRONIZED ensures that concurrent first accesses share one inflated binding.
     */
    override val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityMainBinding.inflate(layoutInflater)
    }
    override val viewModel: TabsViewModel by viewModels()
    private val pagerAdapter by lazy { TabPagerAdapter(this) }


    /**
     * The observer watches the whole process, so ON_STOP arrives when the app as a whole goes to
     * the background, not when this activity alone stops.
     */
    fun registerLifecycleObserver() {
        // 注册生命周期观察者
        val processObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    // Only a tick that is still queued is cancelled; timerRunning stays true, so
                    // scheduleTimer will not post it again.
                    if (handler.hasMessages(MSG_DELAYED_TICK)) {
                        stopped = true
                        handler.removeMessages(MSG_DELAYED_TICK)
                    }
                }
                Lifecycle.Event.ON_START -> {
                    if (!firstLaunch) resumedFromStop = true
                }
                else -> {}
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        // The process lifecycle outlives this activity, so the observer is removed on this
        // activity's ON_DESTROY and no longer holds it.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) ProcessLifecycleOwner.get().lifecycle.removeObserver(processObserver)
        })
    }

    // 延时到达后弹出提示，点击后打开奖励页
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper after the delay; the popup callback launches RewardActivity from
        // AppLifecycleTracker's current activity, which can be a screen other than this one.
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_DELAYED_TICK) {
                PromoPopup.showForTopActivity(2131623938, 0, 2131821365, 2131821364) {
                    RewardActivity.launcher(
                        AppLifecycleTracker.instance.currentActivity,
                        false,
                        0,
                        StringDecoder.decode("", ""),
                        true
                    )
                }
            }
        }
    }
    private var stopped = false
    private var resumedFromStop = false

    private var timerRunning = false           // 标记延时器是否正在运行
    private var firstLaunch = true             // 应用是否首次启动

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 处理日历权限结果
        if (requestCode == 12345 && CalendarReminderHelper.isEnabled(this@MainActivity)) {
            EventTracker.reportEvent(StringDecoder.decode("", ""))
            // 权限已获得，立即安排事件
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                CalendarReminderHelper.scheduleWeekEvents(this@MainActivity, true)
            }
        }
        // 处理通知权限结果
        if (requestCode == 111 && grantResults.isNotEmpty()) {
            EventTracker.trackEvent(
                StringDecoder.decode("", "") + grantResults[0]
            )
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(this@MainActivity, ForegroundService::class.java)
                // From API 26 (O) a background start uses startForegroundService; earlier versions
                // use startService.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            }
        }
    }

    /**
     * A null id is ignored; ids are compared with decoded strings in order, and an unknown id does
     * nothing.
     */
    override fun onShortcutId(id: String?) {
        id?.let {
            when (it) {
                StringDecoder.decode("", "") -> {
                    Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
                    EventTracker.trackEvent(
                        StringDecoder.decode("", "")
                    )
                    AppInfoHelper.showMessage(this@MainActivity)
                }

                StringDecoder.decode("", "") -> {
                    Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
                    EventTracker.trackEvent(
                        StringDecoder.decode("", "")
                    )
                    // FLAG_ACTIVITY_NEW_TASK starts EntryActivity in a new task.
                    Intent(this, EntryActivity::class.java).also { intent ->
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }

                StringDecoder.decode("", "") -> {
                    EventTracker.trackEvent(
                        StringDecoder.decode("", "")
                    )
                    Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
                }
            }
        }

    }

}
