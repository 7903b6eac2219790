/*
 * Exposes the three stored settings as state flows and forwards writes to SettingsStore. Each flow
 * is created lazily, seeded with the stored value on first access, and the same flow is returned
 * on later calls.
 */
package app.settings

import android.app.Application
import app.res.StringResViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class SettingsViewModel(application: Application) : StringResViewModel(application) {
    private val notificationFlow: Lazy<MutableStateFlow<Boolean>> = lazy { MutableStateFlow(SettingsStore.getNotification()) }
    fun getNotificationFlow(): MutableStateFlow<Boolean> = notificationFlow.value

    fun setNotification(notification: Boolean) {
        // Writes to storage only; the flow from getNotificationFlow keeps its old value until a
        // caller sets it.
        SettingsStore.setNotification(notification)
    }

    private val bulletScreensFlow: Lazy<MutableStateFlow<Boolean>> = lazy { MutableStateFlow(SettingsStore.getBulletScreens()) }
    fun getBulletScreensFlow(): MutableStateFlow<Boolean> = bulletScreensFlow.value

    fun setBulletScreens(bulletScreens: Boolean) {
        SettingsStore.setBulletScreens(bulletScreens)
    }

    private val vibrateFlow: Lazy<MutableStateFlow<Boolean>> = lazy { MutableStateFlow(SettingsStore.getVibrate()) }
    fun getVibrateFlow(): MutableStateFlow<Boolean> = vibrateFlow.value

    fun setVibrate(vibrate: Boolean) {
        SettingsStore.setVibrate(vibrate)
    }
}
