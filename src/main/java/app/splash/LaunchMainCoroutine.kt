/*
 * Preloads ads and waits 300 ms unless ads are disabled. It then opens MainActivity with an extra
 * from getIntentExtraValue, but only when the tracker's visibleCount is at most 1 or a shortcut is
 * pending. In every case it then finishes the splash activity.
 */
package app.splash

import android.content.Intent
import app.ads.AdManager
import app.config.DeviceInfo
import app.res.AppLifecycleTracker
import app.settings2.ShortcutHelper
import app.util.Strings
import kotlinx.coroutines.delay
import neo.android.ctscroge.tjb.main.MainActivity

internal suspend fun SplashActivity.launchMainCoroutine() {
    AdManager.getInstance().preload()
    if (!DeviceInfo.isAdsDisabled()) {
        delay(300L)
    }
    with(AppLifecycleTracker.instance) {
        if (visibleCount <= 1 || ShortcutHelper.getInstance().hasPendingShortcut()) {
            val intent = Intent(this@launchMainCoroutine, MainActivity::class.java)
            intent.putExtra(Strings.StringDecoder("", ""), getIntentExtraValue())
            startActivity(intent)
        }
    }
    finish()
}
