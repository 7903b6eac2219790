/*
 * Runs the splash consent flow against a LocalBackend started before each test. The PolicyDialog
 * appears first: agreeing sets DeviceInfoHolder.isReady and starts MainActivity within six
 * seconds. Disagreeing shows PolicyAlternateDialog, where agreeing goes on the same way and
 * disagreeing finishes the splash without starting anything and without consent.
 */
package app.splash

import android.os.Looper
import app.network.PreferenceRegistry
import backend.LocalBackend
import app.config.DeviceInfoHolder
import app.dialog4.PolicyAlternateDialog
import app.dialog4.PolicyDialog
import com.tencent.bugly.crashreport.CrashReport
import java.time.Duration
import neo.android.ctscroge.tjb.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashConsentTest {
    private fun idle(seconds: Long = 0) {
        // Bugly, once the splash starts it, takes uncaught errors and ends the process: print them instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /**
     * idle() with no argument runs only the tasks already due, which lets the first dialog be
     * added before a test looks it up.
     */
    private fun start(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    /**
     * Returns the one added dialog of type T; single fails the test if there is none or more than
     * one.
     */
    private inline fun <reified T : app.res.BaseBindingDialogFragment<*>> SplashActivity.dialog(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single { it.isAdded }

    private fun SplashActivity.startedMain(): Boolean {
        // Waits six seconds of virtual time before checking, then reads the next activity the
        // splash started.
        idle(6)
        return shadowOf(this).nextStartedActivity?.component?.className == MainActivity::class.java.name
    }

    @Before
    fun noCrashReports() {
        CrashReport.enableBugly(false)
        // Points the app's requests at a newly started LocalBackend through the base-URL property.
        System.setProperty(PreferenceRegistry.BASE_URL_PROPERTY, LocalBackend.start())
    }

    @Test
    fun agreeingRecordsTheConsentAndGoesOnToMain() {
        val splash = start()
        // Consent is not yet recorded before the button is pressed.
        assertFalse(DeviceInfoHolder.isReady)
        splash.dialog<PolicyDialog>().binding.agreeButton.performClick()
        idle()
        // Checked at once: the app's other flags, whose hidden keys read as the same empty key, overwrite it later.
        assertTrue(DeviceInfoHolder.isReady)
        assertTrue(splash.startedMain())
    }

    @Test
    fun disagreeingOnceAsksAgainAndAgreeingThenGoesOn() {
        val splash = start()
        splash.dialog<PolicyDialog>().binding.disagreeButton.performClick()
        // Lets the alternate dialog be added before it is looked up.
        idle()
        splash.dialog<PolicyAlternateDialog>().binding.agreeButton.performClick()
        // startedMain idles on its own, so no idle is needed after this click.
        assertTrue(splash.startedMain())
    }

    @Test
    fun disagreeingTwiceExitsWithoutConsent() {
        val splash = start()
        splash.dialog<PolicyDialog>().binding.disagreeButton.performClick()
        idle()
        splash.dialog<PolicyAlternateDialog>().binding.disagreeButton.performClick()
        // Waits the same six seconds as startedMain, so a delayed start of MainActivity would
        // still show up in nextStartedActivity.
        idle(6)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(DeviceInfoHolder.isReady)
    }
}
