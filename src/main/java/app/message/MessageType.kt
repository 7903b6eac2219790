package app.message

/** The kind of message an error is reported as. */
enum class MessageType { ERROR }
