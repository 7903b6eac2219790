package app.flop

/** A card's state in the flop game. */
enum class FlopStatus {
    /** Idle, its shake animation made. */
    STILLNESS,
    /** Next to shake. */
    STANDBY,
    /** To be flipped now (auto flop). */
    FLOP,
    /** Flipping. */
    RUNNING,
}

typealias FlopItem = FlopState
typealias Flop = FlopState
