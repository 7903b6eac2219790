package app.sound

import android.media.MediaPlayer
import app.utils.AppContextHolder

/** Plays a short raw sound (the coin sound), one at a time. */
class SoundPlayer {
    private var player: MediaPlayer? = null

    fun play(rawId: Int) {
        val context = AppContextHolder.context ?: return
        player?.release()
        player = MediaPlayer.create(context, rawId)?.apply {
            setOnCompletionListener { it.release(); if (player === it) player = null }
            start()
        }
    }

    companion object {
        val instance by lazy { SoundPlayer() }
    }
}
