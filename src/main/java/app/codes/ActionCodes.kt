/*
 * Holds integer constants for actions and statuses in one object, with action values between 1010
 * and 1042 and status values between 2000 and 2100, so no two codes share a value.
 */
package app.codes

/**
 * As const val, each value is copied into calling code when it compiles, so editing a number takes
 * effect only once callers are rebuilt.
 */
object ActionCodes {
    // action codes
    const val ACTION_START = 1010
    const val ACTION_PAUSE = 1011
    const val ACTION_RESUME = 1012
    const val ACTION_STOP = 1013
    const val ACTION_OPEN = 1020
    const val ACTION_CLOSE = 1021
    const val ACTION_SAVE = 1022
    const val ACTION_LOAD = 1023
    const val ACTION_EDIT = 1030
    const val ACTION_SEARCH = 1031
    const val ACTION_SELECT = 1040
    const val ACTION_COPY = 1041
    const val ACTION_UPDATE = 1042

    // status codes
    const val STATUS_IDLE = 2000
    const val STATUS_BUSY = 2001
    const val STATUS_DONE = 2002
    const val STATUS_FAILED = 2003
    const val STATUS_OTHER = 2100
}
