package app.res

data class FunctionCall(
    val functionName: String
)
