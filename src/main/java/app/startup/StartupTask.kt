/*
 * Runs one startup unit in two phases: onAttach once, then onInitialize once device info reports
 * ready. start can be called repeatedly, and each call skips the phases already done. When
 * isOnMainThread is true, a phase is posted to the main looper; otherwise it runs on the caller's
 * thread. Each phase is timed with elapsedRealtime and logged together with taskPriority, which
 * also keys the platform-name lookup in getTaskKey.
 */
package app.startup

import ad.cluster.config.StrategyManager
import AnalyticsHolder.AdManager
import app.util.Strings.StringDecoder
import AnalyticsTracker2.Logger
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * 启动任务基类，分 attach / initialize 两个阶段执行，可切换到主线程运行。
 */
abstract class StartupTask {
    /**
     * Stays false while DeviceInfoHolder is not ready, so a later start call tries to initialize
     * again.
     */
    private var initialized = false
    private var attached = false

    abstract fun onInitialize(ctx: Context)

    open fun onAttach(ctx: Context) {
    }

    /**
     * The value goes into the timing log lines and is passed to getPlatformName.
     */
    abstract fun taskPriority(): Int

    open fun isOnMainThread(): Boolean {
        return false
    }

    /**
     * 启动任务入口。按声明执行两阶段（attach/init），并避免重复执行。
     */
    fun start(ctx: Context) {
        if (!attached) {
            if (this.isOnMainThread()) {
                // The flag below is set right away, before the post runs, so another start call
                // won't post a second attach. An initialize post from the same call lands behind
                // it on the same looper and runs after it.
                Handler(Looper.getMainLooper()).post { attachTimed(this, ctx) }
            } else {
                // elapsedRealtime is monotonic, so a change to the wall clock can't distort the
                // measured duration.
                val startTime = SystemClock.elapsedRealtime()
                this.onAttach(ctx)
                Logger.withTag(StringDecoder.decode("", ""))
                    .log(StringDecoder.decode("", "") + this.taskPriority() +
                        StringDecoder.decode("", "") +
                        (SystemClock.elapsedRealtime() - startTime) +
                        StringDecoder.decode("", ""))
            }
            this.attached = true
        }
        if (!this.initialized) {
            // Runs on every start call until initialization succeeds, not only on the first.
            AdManager.getInstance().prepare()
            // When not ready, nothing runs and initialized stays false.
            if (DeviceInfo.DeviceInfoHolder.isReady()) {
                if (this.isOnMainThread()) {
                    Handler(Looper.getMainLooper()).post { initTimed(this, ctx) }
                } else {
                    val startTime = SystemClock.elapsedRealtime()
                    this.onInitialize(ctx)
                    Logger.withTag(StringDecoder.decode("", ""))
                        .log(StringDecoder.decode("", "") + this.taskPriority() +
                            StringDecoder.decode("", "") +
                            (SystemClock.elapsedRealtime() - startTime) +
                            StringDecoder.decode("", ""))
                }
                this.initialized = true
            }
        }
    }

    fun isInitialized(): Boolean {
        return this.initialized
    }

    fun isAttached(): Boolean {
        return this.attached
    }

    /**
     * The result is whatever getPlatformName returns for this priority, which may be null.
     */
    fun getTaskKey(): String? {
        return StrategyManager.getInstanceLazy().getPlatformName(this.taskPriority())
    }

    companion object {
        /**
         * Main-looper versions of the inline timed branches in start, used when isOnMainThread is
         * true.
         */
        private fun attachTimed(task: StartupTask, ctx: Context) {
            val startTime = SystemClock.elapsedRealtime()
            task.onAttach(ctx)
            Logger.withTag(StringDecoder.decode("", ""))
                .log(StringDecoder.decode("", "") + task.taskPriority() +
                    StringDecoder.decode("", "") +
                    (SystemClock.elapsedRealtime() - startTime) +
                    StringDecoder.decode("", ""))
        }

        private fun initTimed(task: StartupTask, ctx: Context) {
            val startTime = SystemClock.elapsedRealtime()
            task.onInitialize(ctx)
            Logger.withTag(StringDecoder.decode("", ""))
                .log(StringDecoder.decode("", "") + task.taskPriority() +
                    StringDecoder.decode("", "") +
                    (SystemClock.elapsedRealtime() - startTime) +
                    StringDecoder.decode("", ""))
        }
    }
}
