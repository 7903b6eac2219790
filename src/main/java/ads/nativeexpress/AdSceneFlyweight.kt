package ads.nativeexpress

/** The full-screen (scene) ad, as the splash screen tells it from the others. */
typealias AdSceneFlyweight = FullScreenVideoAdAdapter
