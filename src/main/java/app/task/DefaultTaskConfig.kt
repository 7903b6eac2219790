/*
 * Supplies fixed reward settings: a rate of 100, a bonus of 8888 whether or not the task is fresh,
 * a step of 1 and a coin cap of 50000. The per-task reward falls in tiers as the number of
 * completed tasks grows.
 */
package app.task

object DefaultTaskConfig : TaskConfig {

    override fun getRate(): Float {
        return 100f
    }

    override fun getBonus(isFresh: Boolean): Int {
        return 8888
    }

    override fun getRandomReward(completeTaskNum: Int): Int {
        return when {
            // At 0 completed tasks this gives 80 + 1700 plus 0 to 10, so 1780 to 1790. At 8 it
            // gives 1700 to 1710.
            completeTaskNum < 9 -> (8 - completeTaskNum) * 10 + 1700 + (0..10).random()
            completeTaskNum < 14 -> (13 - completeTaskNum) * 10 + 1100 + (0..10).random()
            completeTaskNum < 18 -> (17 - completeTaskNum) * 5 + 600 + (0..10).random()
            completeTaskNum < 25 -> (24 - completeTaskNum) * 8 + 400 + (0..5).random()
            completeTaskNum < 39 -> (38 - completeTaskNum) * 4 + 200 + (0..3).random()
            // Modulo makes the extra cycle from 9 down to 0 rather than shrink steadily. At 38 it
            // is 50 % 10 = 0, so the result is 50 or 51.
            completeTaskNum < 89 -> (88 - completeTaskNum) % 10 + 50 + (0..1).random()
            completeTaskNum < 159 -> (158 - completeTaskNum) % 10 + 10 + (0..1).random()
            else -> 1
        }
    }

    override fun getRandomStep(): Int {
        return 1
    }

    override fun getCoinLimit(): Int {
        return 50000
    }
}
