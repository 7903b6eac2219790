package app.ads.splash

// The full-screen reward page that openRewardAd starts.
typealias SplashAdActivity = AdActivity
