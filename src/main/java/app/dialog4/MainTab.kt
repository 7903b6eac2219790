package app.dialog4

import androidx.viewbinding.ViewBinding
import app.res.BaseBindingFragment
import app.utils.AppContextHolder
import maintab.AdornType

/** The tab badge under the name Factory uses. */
typealias TabType = AdornType

/** One main-screen tab, built by [Factory.buildTabs]: function name, title, icons, page and badge. */
class MainTab(
    val name: String,
    val titleRes: Int,
    val iconRes: Int,
    val selectedIconRes: Int,
    val fragment: BaseBindingFragment<out ViewBinding>,
    val tabType: TabType
) {
    /** The function name, matched against FunctionCall.functionName. */
    val tabName: String get() = name

    /** The tab's title text. */
    val text: String get() = AppContextHolder.requireContext().getString(titleRes)

    val normalIconResId: Int get() = iconRes

    val selectedIconResId: Int get() = selectedIconRes

    val adorn: AdornType get() = tabType
}
