package ads

/** ads.flyweight.AdReporter under this package's name. */
typealias AdReporter = ads.flyweight.AdReporter
