package app.time

import app.response.ServerTimeSync

object DateProvider {
    /** The current (server-synced) time. */
    fun today(): Long = ServerTimeSync.getTimeSinceRefresh()
}
