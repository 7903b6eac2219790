package app.random

import app.log.Logger

/** Publishes a line (login outcome, device info) to the app's log. */
object ContentPublisher {
    fun publish(message: String) = Logger.log(message)
}
