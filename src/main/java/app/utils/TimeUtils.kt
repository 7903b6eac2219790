package app.utils

import app.log.Logger
import app.util.Strings
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

object TimeUtils {

    /** Date formatter used for the current timestamp. */
    val dateFormat = SimpleDateFormat(Strings.StringDecoder.decode("", ""), Locale.CHINA)

    /**
     * 获取当前时间的格式化字符串，并写入日志。
     */
    fun currentTimestamp(): String =
        dateFormat.format(System.currentTimeMillis()).also {
            Logger.tag(Strings.StringDecoder.decode("", ""))
                .log("${Strings.StringDecoder.decode("", "")}$it")
        }

    /**
     * 将秒数格式化为时分秒字符串。
     */
    fun formatSeconds(secondTime: Int): String {
        val hour = secondTime / 3600
        val minute = secondTime % 3600 / 60
        val second = secondTime % 3600 % 60
        val hourStr = if (hour >= 10) hour.toString() else "0" + hour
        val minuteStr = if (minute >= 10) minute.toString() else "0" + minute
        val secondStr = if (second >= 10) second.toString() else "0" + second
        return "$hourStr:$minuteStr:$secondStr"
    }

    /**
     * 以指定时间长度启动倒计时协程并每秒回调剩余时间；total 为 -1 时不停止。
     */
    fun launchCountdown(
        total: Int,
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job = flow {
        var time = total
        while (true) {
            if (time > 0 || total == -1) {
                if (time > 0) time--
                emit(time)
                delay(1000L)
            } else {
                return@flow
            }
        }
    }.flowOn(Dispatchers.Main)
        .onStart { onStart?.invoke() }
        .onCompletion { if (it == null) onFinish?.invoke() }
        .onEach { onTick(it) }
        .launchIn(scope)

    /**
     * 返回按固定间隔重复执行的 Flow；repeatCount 为 -1 时无限重复。
     */
    fun periodicFlow(
        period: Duration,
        initialDelay: Duration = Duration.ZERO,
        repeatCount: Int
    ): Flow<Unit> = flow {
        delay(initialDelay)
        var count = repeatCount
        while (true) {
            if (count > 0 || repeatCount == -1) {
                if (count > 0) count--
                emit(Unit)
                delay(period)
            } else {
                return@flow
            }
        }
    }
}
