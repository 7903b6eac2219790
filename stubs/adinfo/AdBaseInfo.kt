// Stand-in for the analytics/ad-report SDK's base info (not served by any registry): only the
// member the app calls. The app version is the installed package's version name.
package adinfo

import app.utils.AppContextHolder

object AdBaseInfo {
    @JvmStatic
    fun getAppVersion(): String {
        val context = AppContextHolder.context ?: return ""
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
