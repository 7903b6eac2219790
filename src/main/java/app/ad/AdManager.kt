package app.ad

/**
 * The chat screen's ad presenter, bound to its activity's lifecycle: [loadAd] on create and
 * restart (with the lifecycle cue), [pause], [resume], [destroy]. The ad it shows is not named
 * by its callers, so it only keeps the state.
 */
class AdManager {
    var cue: Int = 0
        private set
    var paused = false
        private set
    var destroyed = false
        private set

    fun loadAd(cue: Int, flags: Int) {
        if (destroyed) return
        this.cue = cue
        paused = false
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun destroy() {
        destroyed = true
    }
}
