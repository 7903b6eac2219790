package ads.splash

import android.app.Application

/** Hooks the app-event observers of the ad platforms up at the end of init ([ObserverRegistrar]). */
object SplashTrigger {
    @JvmStatic
    fun register(application: Application) = ObserverRegistrar.registerObservers()
}
