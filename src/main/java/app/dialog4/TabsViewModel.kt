/*
 * Picks a feature-name list from the build flags and publishes the tabs that Factory builds from
 * it through a StateFlow, which the activity observes. tabsState holds an empty list until
 * loadTabs runs. Each call builds fresh fragments and replaces the whole list.
 */
package app.dialog4

import android.app.Application
import app.config.BuildInfo
import app.config.DeviceInfo
import app.res.StringResViewModel
import app.util.DecryptString
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 【标签页ViewModel】构建 Tab 列表并保存其状态，供 Activity 观察
 */
class TabsViewModel(application: Application) : StringResViewModel(application) {
    val tabsState = MutableStateFlow<List<MainTab>>(emptyList())

    /**
     * 【初始化标签页列表】根据构建配置选择功能名列表，
     * 由 Factory 映射为 MainTab 对象列表
     */
    fun loadTabs() {
        DeviceInfo.getInstance().refresh()
        // Channel builds get five names, or four if they are lite builds. All other builds get
        // four names.
        val shuzu2 = if (BuildInfo.isChannelBuild()) {
            DeviceInfo.getInstance().refresh()
            if (!BuildInfo.isLiteBuild()) {
                listOf(
                    DecryptString.decrypt("", ""),
                    DecryptString.decrypt("", ""),
                    DecryptString.decrypt("", ""),
                    DecryptString.decrypt("", ""),
                    DecryptString.decrypt("", "")
                )
            } else {
                listOf(
                    DecryptString.decrypt("", ""),
                    DecryptString.decrypt("", ""),
                    DecryptString.decrypt("", ""),
                    DecryptString.decrypt("", "")
                )
            }
        } else {
            listOf(
                DecryptString.decrypt("", ""),
                DecryptString.decrypt("", ""),
                DecryptString.decrypt("", ""),
                DecryptString.decrypt("", "")
            )
        }
        // StateFlow drops a value equal to the current one, so observers see an update only when
        // the new list differs.
        tabsState.value = Factory.buildTabs(shuzu2)
    }
}
