package admanager

import android.media.MediaPlayer
import app.utils.AppContextHolder

/**
 * The main screen's (and the progress dialog's) voice cues: plays a raw sound resource (e.g. on a tab switch), paused with
 * the screen and released when it is destroyed.
 */
class AdManager {
    private var player: MediaPlayer? = null

    /** Plays the raw sound [rawResId], repeated [loops] more times. */
    fun showRewardAd(rawResId: Int, loops: Int) {
        destroy()
        val context = AppContextHolder.context ?: return
        val created = try {
            MediaPlayer.create(context, rawResId)
        } catch (e: Exception) {
            null
        } ?: return
        var left = loops
        created.setOnCompletionListener {
            if (left > 0) {
                left--
                it.start()
            }
        }
        player = created
        created.start()
    }

    /** The progress dialog's name for [showRewardAd]. */
    fun setup(rawResId: Int, loops: Int) = showRewardAd(rawResId, loops)

    fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
    }

    fun destroy() {
        player?.release()
        player = null
    }
}
