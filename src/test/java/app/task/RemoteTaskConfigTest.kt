package app.task

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteTaskConfigTest {
    // Each task pays less than the one before, down to one coin from the 22nd on.
    @Test
    fun theRewardShrinksWithTheCount() {
        val rewards = listOf(0, 3, 6, 10, 14, 18, 22).map { RemoteTaskConfig.getRandomReward(it) }
        assertTrue(rewards.zipWithNext().all { (a, b) -> a > b })
        assertEquals(1, rewards.last())
    }
}
