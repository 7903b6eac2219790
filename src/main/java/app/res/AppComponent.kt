package app.res

/** What the app delegate creates for the app ([AppHost.AppDelegate.createComponent]): its image loader. */
interface AppComponent
