package app.random

/**
 * 用户数据类
 * 
 * @property name 用户名
 * @property avatar 头像
 * @property cash 金额
 * @property time 时间文本
 */
data class User(
    var name: String = "",
    var avatar: String = "",
    var cash: Long = 0L,
    var time: String = ""
)
