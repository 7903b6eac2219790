/*
 * Receives each progress value that ProgressTracker reports on the main thread.
 */
package app.splash

interface ProgressCallback {
    fun onProgress(progress: Int)
}
