package neo.android.ctscroge.tjb

import android.app.Activity
import app.network.PreferenceRegistry
import backend.LocalBackend
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn -B test -Dtest=StartRun`): starts the app from its
 * launcher as a tap on the icon would, agrees to the privacy policy, follows each activity it
 * starts, prints each activity (and dialog) it reaches and saves a screenshot of each (PNG) in
 * target/start/, MainActivity once per tab. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRun {
    private val out = File("target/start")
    private var shots = 0

    private fun idle(seconds: Long) {
        // Bugly, once the app starts it, takes uncaught errors and ends the process: print them instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // In steps of real time too, as a user's wait: the app's network and disk work runs on other threads.
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun save(view: View, name: String) {
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("    screenshot $file")
    }

    private fun show(activity: Activity, what: String = activity.javaClass.simpleName) {
        println("activity: ${activity.javaClass.name}")
        save(activity.window.decorView, what)
    }

    /** Agrees in each consent dialog the screen shows, screenshotting it first. */
    private fun agree(activity: FragmentActivity) {
        while (true) {
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstOrNull { it.isAdded && !it.isRemoving } ?: return
            println("  dialog: ${dialog.javaClass.name}")
            dialog.dialog?.window?.decorView?.let { save(it, dialog.javaClass.simpleName) }
            val button = dialog.requireView().findViewById<View>(R.id.agree_button) ?: return
            button.performClick()
            idle(1)
        }
    }

    @Test
    fun start() {
        CrashReport.enableBugly(false)
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
        out.mkdirs()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher: ${intent.component!!.className}")
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = try {
                Robolectric.buildActivity(type, intent).setup().get()
            } catch (e: Exception) {
                println("stopped in ${type.name}: $e"); e.stackTrace.take(12).forEach { println("   at $it") }
                break
            }
            idle(1)
            show(activity)
            if (activity is FragmentActivity) agree(activity)
            idle(6)
            val tabs = activity.window.decorView.findViewById<TabLayout>(R.id.tabs)
            if (tabs != null) {
                for (i in 0 until tabs.tabCount) {
                    tabs.getTabAt(i)!!.select()
                    idle(1)
                    show(activity, "${activity.javaClass.simpleName}-tab$i")
                }
            }
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
    }
}
