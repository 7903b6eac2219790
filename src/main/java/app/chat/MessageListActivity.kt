/*
 * Shows a chat-style message list and drives it from three view-model flows: the full list, a
 * single appended message, and a position pair that marks an item and scrolls to it. initViews
 * lays out the title, subscribes to the flows, and then calls loadMessages, so the collectors
 * exist before data arrives. When the adapter reports a positioned message, the activity shows a
 * reward dialog and keeps the index and position until onReward passes them to reportReward. The
 * ad manager's load, pause, resume and destroy calls follow the activity lifecycle.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.MessageListBinding
import app.events.EventTracker
import app.res.AdManager as AdManagerRes
import app.res.AppHost as BaseBindingActivity
import app.res.ResourceIds
import app.reward.RewardCallback
import app.statusbar.StatusBarHelper
import app.util.StringDecoder

/**
 * 消息列表界面
 */
class MessageListActivity : BaseBindingActivity(), MessageCallback, RewardCallback {
    /**
     * Set in onMessagePositioned and read in onReward; reset to 0 after reporting, so 0 also
     * stands for nothing pending.
     */
    private var pendingPosition = 0
    private var pendingMessageId = 0

    /**
     * Lazy, so getViewBinding and initViews share a single inflated binding.
     */
    private val binding: MessageListBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MessageListBinding.inflate(layoutInflater)
    }
    override fun getViewBinding(): MessageListBinding = binding
    private val messageViewModel: ActivityAdBinding by viewModels()
    override fun getViewModel(): ActivityAdBinding = messageViewModel
    /**
     * The activity is passed in twice, and the int read from the launching intent falls back to 0
     * when the extra is absent.
     */
    private val adapter: RpOptionAdapter by lazy {
        RpOptionAdapter(this, intent.getIntExtra(StringDecoder.decode("", ""), 0), this)
    }
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    // 广告管理器 - 通过 AdManager 统一管理
    private val adManager by lazy { app.ad.AdManager() }


    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    private fun onCloseClicked(view: View?) {
        finish()
    }

    companion object Launcher {

        /**
         * Packs the three arguments as intent extras; initViews later reads the title and an int
         * back from the same intent.
         */
        fun start(title: String, titleRes: Int, groupType: Int, context: Context) {
            val intent = Intent(context, MessageListActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), title)
            intent.putExtra(StringDecoder.decode("", ""), titleRes)
            intent.putExtra(StringDecoder.decode("", ""), groupType)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        // 设置标题栏边距
        val layoutParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
        // The top margin equals the status bar height, which keeps the title below the status bar.
        layoutParams.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)

        // 关闭按钮点击事件
        binding.closeButton.setOnClickListener {
            onCloseClicked(it)
        }
        // 设置标题
        setTitle(intent.getStringExtra(StringDecoder.decode("", "")))
        binding.titleView.text = title
        // Stacking from the end keeps a short list pinned to the bottom, as in a chat.
        layoutManager.setStackFromEnd(true)
        binding.recyclerView.layoutManager = layoutManager

        // 设置适配器
        binding.recyclerView.adapter = adapter

        // 订阅消息列表数据
        lifecycleScope.launchWhenCreated {
            getViewModel().messages.collect { items ->
                if (items != null) {
                    // Each emission replaces the adapter's items, then jumps to the last item.
                    adapter.updateItems(items as MutableList<ParsedContent>, false)
                    layoutManager.scrollToPosition(adapter.itemCount - 1)
                }
            }
        }

        // 订阅当前消息数据
        lifecycleScope.launchWhenCreated {
            getViewModel().currentMessage.collect { item ->
                if (item != null) {
                    adapter.addItem(item)
                    // Skips the jump while a smooth scroll is running, so that scroll is not cut
                    // off.
                    if (!layoutManager.isSmoothScrolling) {
                        layoutManager.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        }

        // 订阅滚动位置变化
        lifecycleScope.launchWhenCreated {
            getViewModel().scrollPosition.collect { data ->
                if (data != null) {
                    // The first value is both the adapter's position and the scroll target; the
                    // second goes only to setRpType.
                    adapter.setRpType(data.first, data.second)
                    layoutManager.scrollToPosition(data.first)
                }
            }
        }

        val index = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        val msgs = title.toString()
        // Runs after the collectors are launched, so they receive the loaded results.
        getViewModel().loadMessages(index, msgs)

        // 开始加载广告
        adManager.loadAd(ResourceIds.StringIds.CREATE, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.destroy()
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    override fun onRestart() {
        super.onRestart()
        adManager.loadAd(ResourceIds.StringIds.RESTART, 0)
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.setStatusBarLight(this, true)
        adManager.resume()
    }

    override fun onMessagePositioned(index: Int, position: Int) {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
        AdManagerRes.createRewardDialog(StringDecoder.decode("", "")).also {
            it.setOnRewardListener(this)
            it.show(supportFragmentManager, StringDecoder.decode("", ""))
        }
        // Stored after the dialog is shown but before the user can finish it, so onReward sees
        // these values.
        pendingMessageId = index
        pendingPosition = position
    }

    override fun onReward() {
        // Reports the stored pair and then clears it; a second reward with no new positioning
        // reports 0 and 0.
        getViewModel().reportReward(pendingMessageId, pendingPosition)
        pendingMessageId = 0
        pendingPosition = 0
    }
}
