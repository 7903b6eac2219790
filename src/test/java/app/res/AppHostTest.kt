/*
 * Starts FragmentHostActivity through its start helper, as the app does. It then checks that the
 * launched screen puts its view binding's root into the content view and adds the fragment class
 * named in the intent.
 */
package app.res

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import app.dialog4.FeatureTabFragment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppHostTest {
    @Test
    fun aScreenOnTheBaseOpensWithItsBindingAndShowsTheFragmentItIsStartedFor() {
        val context = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // both extras go under the same hidden key, so the screen name given is the class name
        FragmentHostActivity.start(context, FeatureTabFragment::class.java, FeatureTabFragment::class.java.name)
        // The start helper only records an intent on the shadow of the calling activity;
        // nextStartedActivity takes it, and building the host from it carries its extras over.
        val intent: Intent = shadowOf(context).nextStartedActivity
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup().get()
        // Fragment transactions committed during creation run when the main looper is idled, so
        // the fragment check must wait for this.
        shadowOf(Looper.getMainLooper()).idle()
        val content = host.findViewById<ViewGroup>(android.R.id.content)
        // assertSame compares identity: the binding's root itself must be the first child of
        // android.R.id.content.
        assertSame(host.getViewBinding().root, content!!.getChildAt(0))
        assertTrue(host.supportFragmentManager.fragments.any { it is FeatureTabFragment })
    }
}
