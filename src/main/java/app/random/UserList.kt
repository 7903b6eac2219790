package app.random

/**
 * 用户列表响应数据类
 * 
 * @property users 用户数组
 * @property totalData 统计数据
 */
data class UserList(
    var users: ArrayList<User?>? = ArrayList(),
    var totalData: Wallet? = Wallet(8, 128)
)
