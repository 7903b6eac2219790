package app.ads.splash

// The novice-task state (running flag, first ad record, status) under the names its callers use.
typealias NoviceTaskManager = DayStatus

typealias SplashFlags = DayStatus

typealias VideoTask = DayStatus
