package app.ads.splash

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.channel.ChannelManager
import app.res.AppLifecycleTracker
import app.utils.AppContextHolder
import com.tencent.mmkv.MMKV
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class NotificationHelperTest {
    // The app's last activity stops while the novice task runs: 3 s later the tracker asks for the
    // notification. Its flags are hidden names (""), as is the channel here; the notification service is
    // asked for by a hidden name too, gets none, and the notification stops there.
    @Test
    fun goingToTheBackgroundDuringTheNoviceTaskAsksForTheNotificationAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        AppContextHolder.attach(app)
        ChannelManager.init(app, "")
        val errors = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        app.registerActivityLifecycleCallbacks(AppLifecycleTracker.instance)
        NoviceTaskManager.markRunning()

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        controller.pause().stop()
        ApplicationLifecycleObserver.SINGLETON.onStop(ProcessLifecycleOwner.get())
        assertEquals(1, shadowOf(app).broadcastIntents.size)

        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(2500))
        assertTrue(errors.isEmpty())
        runCatching { looper.idleFor(Duration.ofSeconds(1)) }.exceptionOrNull()?.let { errors += it }
        assertTrue(errors.single().stackTrace.any { it.className == NotificationHelper::class.java.name && it.methodName == "notifyWithVibration" })
    }
}
