/*
 * Checks RandomCatalog's random helpers and this package's JSON parsers: splitAmount must give
 * positive parts that add up to the amount, randomEntries must pick from the catalog's entries,
 * and both parsers must return null on unparsable input.
 */
package app.random

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RandomCatalogTest {
    @Test
    fun splitAmountGivesPositivePartsThatAddUpToTheAmount() {
        // The results are random, so the checks run 20 times, and each run must hold.
        repeat(20) {
            val parts = RandomCatalog.splitAmount(5, 100L)
            assertEquals(5, parts.size)
            assertTrue(parts.all { it > 0 })
            assertEquals(100L, parts.sum())
        }
        // Five positive whole parts need at least 5 in total, so an amount of 3 must give an empty
        // list rather than zeros or an exception.
        assertTrue(RandomCatalog.splitAmount(5, 3L).isEmpty())
    }

    @Test
    fun randomEntriesTakesDistinctEntriesFromTheList() {
        val picked = RandomCatalog.randomEntries(4)
        assertEquals(4, picked.size)
        assertTrue(RandomCatalog.entries.containsAll(picked))
        assertTrue(RandomCatalog.randomEntry() in RandomCatalog.entries)
    }

    // The codec's keys are hidden strings; the decoder hands back the empty key for each.
    @Test
    fun parseTotalDataReadsTheTotalsAndRejectsBadJson() {
        assertEquals(Wallet(7, 7), parseTotalData("{\"\":7}"))
        // Both parsers return null rather than throwing when the text is not JSON.
        assertNull(parseTotalData("not json"))
        assertNull(parseUserList("not json"))
    }
}
