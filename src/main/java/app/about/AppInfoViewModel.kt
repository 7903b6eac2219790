package app.about

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.res.StringResViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** ViewModel，封装应用信息数据（图标、名称、版本号） */
class AppInfoViewModel(application: Application) : StringResViewModel(application) {
    /** 应用信息对象，通过 PackageManager 获取 */
    private val appInfo: ApplicationInfo = application.packageManager.getApplicationInfo(
        application.packageName,
        PackageManager.GET_META_DATA
    )
    /** 应用图标，StateFlow 持有 */
    val icon: MutableStateFlow<Drawable> = MutableStateFlow(appInfo.loadIcon(application.packageManager))
    /** 应用名称 */
    val label: MutableStateFlow<CharSequence> = MutableStateFlow(appInfo.loadLabel(application.packageManager))
    /** 应用版本号 */
    val versionName: MutableStateFlow<String?> =
        MutableStateFlow(application.packageManager.getPackageInfo(application.packageName, 0).versionName)
}
