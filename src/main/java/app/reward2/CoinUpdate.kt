package app.reward2

data class CoinUpdate(
    val coin: Int?,
    val list: List<CoinBalance>?,
    val updateTime: String?
)
