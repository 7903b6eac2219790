package app.lucky

/**
 * 数据类
 */
data class LuckyDrawCashItem(val cashNum: Int, val enable: Boolean)
