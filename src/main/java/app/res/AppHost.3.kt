package app.res

import android.app.Application
import android.content.Context
import app.res.AppComponent

interface AppHost {
    fun onAppCreate(application: Application)
    fun createComponent(context: Context): AppComponent
    fun onAppTerminate(application: Application)
}
