package app.chat

/**
 * Callback receiving a message id and a position.
 *
 * @param messageId Identifier of the message
 * @param position Position of the message
 */
interface MessageCallback {
    fun onMessagePositioned(messageId: Int, position: Int)
}
