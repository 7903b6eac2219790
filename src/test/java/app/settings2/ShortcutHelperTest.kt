/*
 * Checks that ShortcutHelper, a shared instance, holds an intent carrying a shortcut ID until it
 * is handled. handlePendingIntent passes the ID to the listener once and clears the pending state,
 * so a second call delivers nothing.
 */
package app.settings2

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shortcut.ShortcutListener

@RunWith(RobolectricTestRunner::class)
class ShortcutHelperTest {
    @Test
    fun theShortcutTheAppWasOpenedFromReachesTheListenerOnce() {
        val helper = ShortcutHelper.getInstance()
        val got = mutableListOf<String?>()
        helper.setListener(object : ShortcutListener {
            override fun onShortcutId(id: String?) {
                got += id
            }
        })
        // The ID goes in under EXTRA_SHORTCUT_ID, the extra the helper reads it from.
        helper.setPendingIntent(Intent().putExtra(ShortcutHelper.EXTRA_SHORTCUT_ID, "s1"))
        assertTrue(helper.hasPendingShortcut())
        helper.handlePendingIntent()
        helper.handlePendingIntent()
        assertEquals(listOf<String?>("s1"), got)
        assertFalse(helper.hasPendingShortcut())
        // The instance outlives this test, so its listener is cleared to keep it from reaching
        // later tests.
        helper.setListener(null)
    }
}
