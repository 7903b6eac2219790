package app.task

interface TaskConfig {

    fun getRate(): Float

    fun getBonus(isFresh: Boolean): Int

    fun getRandomReward(completeTaskNum: Int): Int

    fun getRandomStep(): Int

    fun getCoinLimit(): Int

    // The names the screens use for the rate (coins per unit of cash).
    fun exchangeRate(): Float = getRate()
    fun getExchangeRate(): Float = getRate()
}
