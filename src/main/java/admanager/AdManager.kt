package admanager

import android.media.MediaPlayer
import app.utils.AppContextHolder

/**
 * The main screen's voice cues: plays a raw sound resource (e.g. on a tab switch), paused with
 * the screen and released when it is destroyed.
 */
class AdManager {
    private var player: MediaPlayer? = null

    /** Plays the raw sound [rawResId], repeated [loops] more times. */
    fun showRewardAd(rawResId: Int, loops: Int) {
        destroy()
        val context = AppContextHolder.context ?: return
        val created = MediaPlayer.create(context, rawResId) ?: return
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

    fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
    }

    fun destroy() {
        player?.release()
        player = null
    }
}
