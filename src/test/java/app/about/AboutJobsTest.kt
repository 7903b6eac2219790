/*
 * Checks the about screens under Robolectric: the about tab's button starts AboutActivity, and
 * that activity shows the formatted app version, opens WebPageActivity from its user-agreement
 * link and shows a dialog only on the ninth tap of its icon. setUp attaches the application to
 * AppContextHolder and initialises MMKV before each test, so both are in place before any screen
 * is built.
 */
package app.about

import androidx.appcompat.app.AppCompatActivity
import app.dialog4.AboutFragment
import app.res.ResourceIds
import app.utils.AppContextHolder
import app.webpage.WebPageActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.attach(app)
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
    }

    @Test
    fun theAboutTabOpensTheAboutPage() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = AboutFragment()
        // commitNow adds the fragment synchronously, so its binding exists before the click on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.binding.aboutButton.performClick()
        // nextStartedActivity returns the latest intent the shadow recorded; if none was started,
        // or its component is null, the comparison fails against null.
        assertEquals(AboutActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun theAboutPageShowsTheVersionOpensItsLinksAndShowsBuildInfoAtTheNinthTap() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The expected text is built from the package's own versionName, so the check follows the
        // build instead of a fixed literal.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(activity.getString(ResourceIds.StringIds.versionFormat, version), activity.getViewBinding().appVersion.text.toString())

        activity.getViewBinding().userAgreement.performClick()
        assertEquals(WebPageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // getLatestDialog stays null after eight taps because no dialog has been shown in this
        // test; the ninth tap must show one.
        repeat(8) { activity.getViewBinding().appIcon.performClick() }
        assertNull(ShadowDialog.getLatestDialog())
        activity.getViewBinding().appIcon.performClick()
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
