package app.reward2

//Callback interface
interface ResultCallback {
    fun onSuccess()
    fun onFailed()
}
