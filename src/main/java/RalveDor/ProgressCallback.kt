package RalveDor

interface ProgressCallback {
    fun onProgress(progress: Int)
}
