package neo.android.ctscroge.tjb

import android.app.Application
import androidx.startup.InitializationProvider
import app.provider.ContextHolder
import app.res.AppHost
import app.util.AppInitializer

/**
 * The application: hands its start to the app's delegate. The delegate's set-up sits in
 * onAppTerminate, which Android never calls, so it runs here, after onAppCreate.
 */
class App : Application() {
    private val delegate: AppHost.AppDelegate = AppInitializer()

    override fun onCreate() {
        super.onCreate()
        // app.provider.ChannelProvider hands the context over first on a device; a host that
        // creates no content providers (Robolectric) gets it here.
        ContextHolder.instance.setContext(this)
        // Likewise the process lifecycle, which the library's startup provider attaches.
        InitializationProvider().attachInfo(this, null)
        delegate.onAppCreate(this)
        delegate.onAppTerminate(this)
    }
}
