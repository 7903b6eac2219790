package game

import android.media.MediaPlayer
import app.utils.AppContextHolder
import sound.Sounds

/** Plays one sound effect at a time (the wheel's spin); pause on the page's pause, release on its end. */
class PlayerController {
    private var player: MediaPlayer? = null

    /** Plays [effect]; [loop] 0 plays it once, otherwise it repeats until paused. */
    fun play(effect: Sounds.Effect, loop: Int) {
        val context = AppContextHolder.context ?: return
        release()
        player = MediaPlayer.create(context, effect.resId)?.apply {
            isLooping = loop != 0
            start()
        }
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun release() {
        player?.release()
        player = null
    }
}
