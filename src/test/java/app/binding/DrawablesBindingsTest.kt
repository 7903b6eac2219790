/*
 * Inflates three bindings and asserts that each listed field is non-null, so a layout that fails
 * to inflate or lacks one of those views fails the test.
 */
package app.binding

import android.view.LayoutInflater
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DrawablesBindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun bindingsInflateTheirLayoutsThroughDrawables() {
        val coin = HomeTitleCoinBinding.inflate(inflater)
        listOf(coin.bgIcon, coin.coinIcon, coin.coinText).forEach { assertNotNull(it) }
        val rp = HomeTitleRpBinding.inflate(inflater)
        listOf(rp.bgIcon, rp.rpIcon, rp.rpHintIcon, rp.rpText).forEach { assertNotNull(it) }
        val day = ReduceWeightClockInBinding.inflate(inflater)
        listOf(day.icon, day.label, day.divider).forEach { assertNotNull(it) }
    }
}
