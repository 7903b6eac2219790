package app.task

interface TaskConfig {

    fun getRate(): Float

    fun getBonus(isFresh: Boolean): Int

    fun getRandomReward(completeTaskNum: Int): Int

    fun getRandomStep(): Int

    fun getCoinLimit(): Int
}
