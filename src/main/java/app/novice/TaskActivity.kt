/*
 * Shows the novice reward screen: the user's avatar and nickname, a flipping row of tips, an
 * animated reward count with a progress bar, and a list of tasks grouped by day. initViews starts
 * three collections that run only while the activity is resumed: tips from the view model, the
 * completed reward total, and the tasks for NoviceAwardStore.awardDay. Each one feeds a small
 * FlowCollector that writes into the shared binding or adapter. Task rows call back through
 * TaskActionListener: claiming a task marks it received and opens a countdown dialog, while
 * progressing a task either opens the login dialog or shows an ad whose report callback advances
 * the task. Database writes are launched on Dispatchers.IO, and the adapter is refreshed right
 * after launching them without waiting for the write.
 */
package app.novice

import Mbb413bb3bM.AA5gggg40g_2 as StringDecoder
import adcore.AdCallbacks
import adcore.AdFlyweight
import ads.flyweight.ArgChecks
import app.api.error.ApiError
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import app.events.EventTracker
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.res.BaseActivity
import app.res.ResourceIds
import databinding.TaskBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.login.wechat.ErrorInfo
import app.login.wechat.LoginEvents
import app.bus.EventBus
import app.bus.EventBusHolder
import app.dayrecord.dao.PrebuiltDatabaseSource
import app.ticker.TickerAdapter
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import game.QuizStats
import novice.RewardCountdownDialog
import app.utils.ToastType as ToastStyle
import app.dayrecord.dao.NoviceAwardTask as NoviceTask
import app.dayrecord.dao.toJson
import app.utils.ToastUtils
import app.legal.LegalNavigator
import app.legal.UserManager
import app.statusbar.StatusBarHelper

class TaskActivity : BaseActivity(), TaskActionListener {
    /**
     * Created once under a lock, so getViewBinding and every collector share the same inflated
     * views.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TaskBinding.inflate(layoutInflater) }
    private val taskViewModel: WordListViewModel by viewModels()
    /**
     * daysSinceStart is read once, when the adapter is first used, so a later change in
     * NoviceAwardStore does not reach this adapter.
     */
    private val taskAdapter by lazy { NoviceAwardDayAdapter(this, NoviceAwardStore.daysSinceStart, this) }
    private val headerAdapter by lazy { IconTextAdapter(this) }

    override fun getScreenName(): String = StringDecoder.A148vvAvvv2("", "")
    override fun getViewBinding(): TaskBinding = binding
    override fun getViewModel(): WordListViewModel = taskViewModel

    override fun initViews() {
        StatusBarHelper.setLightStatusBar(this, false)

        val avatarView = binding.avatar
        // The avatar and nickname are read from the flow's current value a single time. If no user
        // info is present, null data is handed to the image request.
        val avatar = UserManager.instance.userInfoFlow.value?.avatar
        val imageLoader = avatarView.context.imageLoader
        val requestBuilder = ImageRequest.Builder(avatarView.context)
        requestBuilder.data(avatar)
        val targetBuilder = requestBuilder.target(avatarView)
        targetBuilder.transformations(CircleCropTransformation())
        imageLoader.enqueue(targetBuilder.build())

        binding.nickname.text = UserManager.instance.userInfoFlow.value?.nickname ?: ""
        binding.backButton.setOnClickListener { onBackClicked(this, it) }
        binding.taskList.adapter = headerAdapter
        binding.recycler.isNestedScrollingEnabled = false
        binding.recycler.adapter = taskAdapter

        // launchWhenResumed suspends collection while the screen is paused and continues it on
        // resume.
        lifecycleScope.launchWhenResumed {
            taskViewModel.wordsFlow.collect(TipsCollector(this@TaskActivity))
        }
        lifecycleScope.launchWhenResumed {
            PrebuiltDatabaseSource.dao.observeCompletedTaskReward(NoviceAwardStore.awardDay)
                .collect(ProgressCollector(this@TaskActivity))
        }
        lifecycleScope.launchWhenResumed {
            PrebuiltDatabaseSource.dao.observeTasksByDayMode(NoviceAwardStore.awardDay)
                .collect(TaskGroupCollector(this@TaskActivity))
        }
        // Marks first-type tasks for the award day as progressed, but only when a user is logged
        // in at startup. EventCallback.onOpenTerms repeats the same call.
        lifecycleScope.launch(Dispatchers.IO) {
            if (UserManager.instance.isLoggedIn)
                PrebuiltDatabaseSource.dao
                    .markFirstTypeTasksProgressed(NoviceAwardStore.awardDay, NoviceAwardStore.daysSinceStart)
        }
        // Login events are handled as long as the screen is at least CREATED
        EventBusHolder.get(EventBus::class.java).observe(
            this, ErrorInfo::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false
        ) { event: ErrorInfo ->
            LoginEvents.WeChatLoginHelper.handleAuthResponse(this, event, EventCallback(this))
        }
    }

    private fun onBackClicked(activity: TaskActivity, view: View) {
        activity.finish()
    }

    /**
     * Every emission builds a fresh TickerAdapter with each tip put through the tipFormat string,
     * then restarts flipping.
     */
    private class TipsCollector(private val activity: TaskActivity) : FlowCollector<List<String>> {
        override suspend fun emit(value: List<String>) {
            val input = TickerAdapter(activity)
            val messages = value.map { tip ->
                activity.getString(AppResources.StringResources.tipFormat, tip)
            }
            input.items = messages
            activity.binding.flipper.adapter = input
            activity.binding.flipper.startFlipping()
        }
    }

    private class ProgressCollector(private val activity: TaskActivity) : FlowCollector<Int?> {
        override suspend fun emit(value: Int?) {
            // The animation starts from the number currently shown in the count view, so it
            // continues from the last displayed value. For example, a shown value of 120 and a new
            // total of 150 animates from 120 to 150. Text that does not parse as a number starts
            // the animation from 0.
            val originColor = activity.binding.count.text.toString().toFloatOrNull()?.toInt() ?: 0
            val view = activity.binding.count
            // A null total is treated as 0.
            val v: Number = value ?: 0

            ValueAnimator.ofFloat(originColor.toFloat(), v.toFloat())
                .apply {
                    duration = 500
                    val format = StringDecoder.A148vvAvvv2("", "") +
                        StringDecoder.A148vvAvvv2(if (v is Float) "" else "", "") + 'f'
                    interpolator = AccelerateInterpolator()
                    addUpdateListener {
                        // The format string is applied to the animated float on each frame.
                        view.text = String.format(format, it.animatedValue)
                    }
                }.start()

            // The bar shows the integer value divided by 10, with the remainder dropped. A total
            // of 255 gives a progress of 25.
            ValueAnimator.ofInt(originColor, v.toInt()).apply {
                addUpdateListener {
                    activity.binding.progress.progress = (it.animatedValue as Int) / 10
                }
                interpolator = LinearInterpolator()
                duration = 500
            }.start()
        }
    }

    private class TaskGroupCollector(
        private val taskActivity: TaskActivity
    ) : FlowCollector<List<NoviceTask>> {
        override suspend fun emit(value: List<NoviceTask>) {
            // groupBy keeps days in the order they first appear in the list, and each entry holds
            // that day's tasks.
            val grouped = value.groupBy { it.day }

            taskActivity.taskAdapter.updateItems(grouped.entries.toList(), true)
        }
    }

    /**
     * Receives the outcome passed to handleAuthResponse. onOpenTerms dismisses the hint, shows a
     * toast and reruns the first-type progress marking. onOpenPrivacy only dismisses the hint and
     * shows a toast. The other two callbacks do nothing.
     */
    private class EventCallback(
        private val activity: TaskActivity
    ) : LegalNavigator {
        override fun onOpenTerms() {
            activity.dismissHintDialog()
            ToastUtils.showText("", "", ToastStyle.NORMAL)
            activity.lifecycleScope.launch(Dispatchers.IO) {
                PrebuiltDatabaseSource.dao
                    .markFirstTypeTasksProgressed(NoviceAwardStore.awardDay, NoviceAwardStore.daysSinceStart)
            }
        }

        override fun onOpenPrivacy() {
            activity.dismissHintDialog()
            ToastUtils.showText("", "", ToastStyle.NORMAL)
        }

        override fun onRetry() {
        }

        override fun onDismiss2() {
        }
    }

    /**
     * Copies every JSON field of the task into a string map for the tracking event. The received
     * flag is set on the in-memory object, so notifyDataSetChanged redraws the row before the IO
     * write finishes. The countdown dialog is shown with the task's reward.
     */
    override fun onTaskClicked(task: NoviceTask) {
        val data = task.toJson().let { js ->
            val map = mutableMapOf<String, String>()
            for (key in js.keys()) {
                map[key] = js[key].toString()
            }
            return@let map
        }
        EventTracker.instance.trackStart(StringDecoder.A148vvAvvv2("", ""), data = data)
        task.taskReceive = true

        lifecycleScope.launch(Dispatchers.IO) {
            PrebuiltDatabaseSource.dao.updateTask(task)
        }
        taskAdapter.notifyDataSetChanged()
        val dialog = RewardCountdownDialog.newInstance(
            task.taskReward
        )
        dialog.show(supportFragmentManager, StringDecoder.A148vvAvvv2("", ""))
        QuizStats.record(ResourceIds.StringIds.taskClaimed)
    }

    override fun onTaskStatusChanged(task: NoviceTask, overdue: Boolean) {
        val data = task.toJson().let { js ->
            val map = mutableMapOf<String, String>()
            for (key in js.keys()) {
                map[key] = js[key].toString()
            }
            return@let map
        }
        // The tracked event name depends on whether the task is overdue.
        EventTracker.instance.trackStart(StringDecoder.A148vvAvvv2(if (overdue) "" else "", ""), data = data)
        // An overdue task is always handled like a type 2 (ad) task
        val newStatus2 = if (overdue) 2 else task.taskType
        // A task that is not overdue and whose type is neither 1 nor 2 is only tracked, with
        // nothing further happening.
        when (newStatus2) {
            2 -> {
                // The loading hint stays up until onAdReady or onAdFailed dismisses it.
                showHintFromResource(ResourceIds.HintIds.loadingAd)
                AdSlotLoader.instance.requestAd(
                    2000, listener = object : AdListener {
                        override fun onAdReady(adFlyweight: AdFlyweight) {
                            dismissHintDialog()
                            adFlyweight.show(
                                this@TaskActivity,
                                binding.adContainer,
                                object : AdCallbacks {
                                    override fun onAdLoaded() {
                                    }

                                    override fun onAdError(adError: ApiError) {
                                    }

                                    override fun onAdClosed() {
                                    }

                                    override fun reportAdEvent(
                                        uuid: String,
                                        slotId: Int,
                                        platformId: Int,
                                        adId: String,
                                        price: Long,
                                        adActivityTime: Long,
                                        requestId: String
                                    ) {
                                        // The uuid, adId and requestId values are passed to
                                        // ArgChecks before the task is changed.
                                        ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                                        dismissHintDialog()
                                        // On the current award day, the task stops advancing once
                                        // current reaches total minus 3. With a total of 10, a
                                        // current of 7 calls onDayLimitReached and returns without
                                        // saving or showing a dialog, while a current of 6 goes on
                                        // to become 7.
                                        if (task.day == NoviceAwardStore.awardDay) {
                                            if (task.taskProgressCurrent >= task.taskProgressTotal - 3) {
                                                NoviceAwardStore.onDayLimitReached()
                                                return
                                            }
                                        }
                                        // Progress is incremented first and then compared. With a
                                        // total of 5 and a current of 4, the value becomes 5, is
                                        // recorded as completed, and the dialog gets 0 remaining
                                        // steps.
                                        if (++task.taskProgressCurrent == task.taskProgressTotal) {
                                            QuizStats.record(ResourceIds.StringIds.taskCompleted)
                                        } else {
                                            QuizStats.record(ResourceIds.StringIds.taskProgressed)
                                        }
                                        this@TaskActivity.lifecycleScope.launch(Dispatchers.IO) {
                                            PrebuiltDatabaseSource.dao.updateTask(task)
                                        }
                                        taskAdapter.notifyDataSetChanged()
                                        // The reward dialog gets the steps still remaining after
                                        // this increment, plus the task's reward.
                                        val dialog = RewardDialogFragment.newInstance(
                                            task.taskProgressTotal - task.taskProgressCurrent,
                                            task.taskReward
                                        )
                                        dialog.show(supportFragmentManager, StringDecoder.A148vvAvvv2("", ""))
                                    }
                                }
                            )
                        }

                        // On failure the hint is dismissed and a toast is shown, leaving the task
                        // unchanged.
                        override fun onAdFailed() {
                            dismissHintDialog()
                            ToastUtils.showText("", "", ToastStyle.NORMAL)
                        }

                    }, scope = lifecycleScope
                )
            }
            1 -> {
                // Type 1 tasks open the login dialog. The bus observer set up in initViews passes
                // ErrorInfo events to handleAuthResponse along with EventCallback.
                LoginEvents.showLoginDialog(this)
            }
        }
    }
}
