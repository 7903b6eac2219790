package app.about

import android.view.View
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {
    @Test
    fun nineTapsOnTheIconShowTheBuildInfoAndTheLinksOpenPages() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val icon = activity.getViewBinding().appIcon
        assertTrue(activity.getViewBinding().appVersion.text.isNotEmpty())

        repeat(8) { icon.performClick() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        icon.performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)

        activity.getViewBinding().userAgreement.performClick()
        assertEquals(
            app.webpage.WebPageActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className
        )
    }
}
