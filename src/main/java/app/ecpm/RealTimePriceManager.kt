package app.ecpm

/** The eCPM level resolver (resolveEcpmLevel) is UserManager's. */
typealias RealTimePriceManager = app.legal.UserManager
