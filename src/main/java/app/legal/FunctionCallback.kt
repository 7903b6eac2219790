package app.legal

/**
 * Callback that receives a function code.
 */
interface FunctionCallback {

    fun onFunctionResult(functionCode: Int)
}
