package app.response

// 封装响应的数据类
data class ApiResponse(
    val code: Int,
    val msg: String,
    val data: Timestamp?
)
