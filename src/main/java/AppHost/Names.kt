package AppHost

// The names the app.util files use under AppHost. for classes of app.res.
typealias AppDelegate = app.res.AppHost.AppDelegate
typealias AppLifecycleTracker = app.res.AppLifecycleTracker
typealias StringLoader = app.res.ConfigStrings
