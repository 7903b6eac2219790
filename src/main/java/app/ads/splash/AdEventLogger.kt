package app.ads.splash

/** ads.flyweight.AdEventLogger under this package's name. */
typealias AdEventLogger = ads.flyweight.AdEventLogger
