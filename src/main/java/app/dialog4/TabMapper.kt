/*
 * Turns a list of feature names into tab configurations. buildTabs keeps the input order and, for
 * each name, calls the three resource lookups, createFragment and getTabType; each of these
 * compares the name against strings decrypted again on every call. The object keeps no state, so a
 * result depends only on the name and, for the fallback page, on the application context. An empty
 * list gives no tabs, and a repeated name gives two tabs, each with its own fragment. A name that
 * matches nothing gets 0 from the lookups, a dashboard page from createFragment and NORMAL from
 * getTabType.
 */
package app.dialog4

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.ads.ui.HomeFragment
import app.chat.WebFragment
import app.checkin.DashboardFragment
import app.qa.ui.QuizFragment
import app.res.BaseBindingFragment
import app.reward3.RewardFragment
import app.util.DecryptString
import app.utils.AppContextHolder
import crossword.WordGameFragment
import neo.android.ctscroge.tjb.R

/**
 * Factory — 功能名到 Tab 配置的映射工厂。
 *
 * 将功能名列表映射为完整的 MainTab 配置（标题、图标、选中图标、Fragment、Tab 类型），
 * 每个功能名对应一个独立的内容页面。
 */
object Factory {

    /** 根据功能名判断 Tab 类型。 */
    fun getTabType(functionName: String): TabType = when (functionName) {
        // Branches are tested from the top down, so if two decrypted keys were equal the first one
        // would win; a name matching neither key gets NORMAL.
        DecryptString.decrypt("", "") -> TabType.HOT
        DecryptString.decrypt("", "") -> TabType.NEW
        else                                    -> TabType.NORMAL
    }

    /** 功能名列表映射为 Tab 列表，含标题、图标、Fragment。 */
    fun buildTabs(functionCodeList: List<String>): List<MainTab> = functionCodeList.map { functionName ->
        MainTab(
            name = functionName,
            titleRes = getTitleRes(functionName),
            iconRes = getIconRes(functionName),
            selectedIconRes = getSelectedIconRes(functionName),
            fragment = createFragment(functionName),
            tabType = getTabType(functionName)
        )
    }

    /** 功能名映射为对应页面的 Fragment 实例。 */
    fun createFragment(functionName: String): BaseBindingFragment<out ViewBinding> =
        when (functionName) {
            // Every branch above the matching one decrypts its key first, so a name near the
            // bottom costs several decryptions. Each call returns a new fragment instance.
            DecryptString.decrypt("", "") -> FeatureTabFragment()
            DecryptString.decrypt("", "") -> WordGameFragment()
            DecryptString.decrypt("", "") -> {
                // 通过 bundle 传入标题资源和图标
                val bundle = Bundle().apply {
                    // The argument keys are decrypted as well. The first value is the same string
                    // resource ID that the fallback branch below reads.
                    putInt(DecryptString.decrypt("", ""), 2131820757)
                    putInt(DecryptString.decrypt("", ""), R.mipmap.ic_launcher)
                }
                WebFragment().apply { arguments = bundle }
            }
            DecryptString.decrypt("", "")     -> RewardFragment()
            DecryptString.decrypt("", "")  -> QuizFragment()
            DecryptString.decrypt("", "")           -> HomeFragment()
            DecryptString.decrypt("", "")          -> AboutFragment()
            DecryptString.decrypt("", "") -> SportFragment()
            DecryptString.decrypt("", "") -> ExtraTabFragment()
            else -> {
                // 其余功能名使用 DashboardFragment，参数取决于该字符串资源是否包含指定文本
                val isAdmin = AppContextHolder.context!!.getString(2131820757).contains(DecryptString.decrypt("", ""))
                // The context is dereferenced with !!, so this branch throws NullPointerException
                // when AppContextHolder has no context. The flag is true only when that string
                // contains the decrypted text.
                DashboardFragment.FACTORY.newInstance(isAdmin)
            }
        }

    // -----------------------------------------------------------------------
    // 资源 ID 查表：功能名 → 图标/标题资源 ID
    // -----------------------------------------------------------------------

    fun getIconRes(functionName: String): Int = when (functionName) {
        // Nine names have an icon here. Any other name, including every name that createFragment
        // sends to the dashboard fallback, gets 0.
        DecryptString.decrypt("", "") -> 2131231563
        DecryptString.decrypt("", "") -> 2131231529
        DecryptString.decrypt("", "") -> 2131231531
        DecryptString.decrypt("", "")     -> 2131231542
        DecryptString.decrypt("", "")  -> 2131231546
        DecryptString.decrypt("", "")           -> 2131231533
        DecryptString.decrypt("", "")          -> 2131231561
        DecryptString.decrypt("", "") -> 2131231559
        DecryptString.decrypt("", "")  -> 2131231565
        else                                    -> 0
    }

    fun getSelectedIconRes(functionName: String): Int = when (functionName) {
        // In the same branch position, each ID here is one above the one in getIconRes, for
        // example 2131231563 becomes 2131231564. Unmatched names get 0 here too.
        DecryptString.decrypt("", "") -> 2131231564
        DecryptString.decrypt("", "") -> 2131231530
        DecryptString.decrypt("", "") -> 2131231532
        DecryptString.decrypt("", "")     -> 2131231543
        DecryptString.decrypt("", "")  -> 2131231547
        DecryptString.decrypt("", "")           -> 2131231534
        DecryptString.decrypt("", "")          -> 2131231562
        DecryptString.decrypt("", "") -> 2131231560
        DecryptString.decrypt("", "")  -> 2131231566
        else                                    -> 0
    }

    fun getTitleRes(functionName: String): Int = when (functionName) {
        // Unmatched names also get 0 as their title, and buildTabs passes that 0 into MainTab
        // unchanged.
        DecryptString.decrypt("", "") -> 2131820966
        DecryptString.decrypt("", "") -> 2131820952
        DecryptString.decrypt("", "") -> 2131820956
        DecryptString.decrypt("", "")     -> 2131820964
        DecryptString.decrypt("", "")  -> 2131820965
        DecryptString.decrypt("", "")           -> 2131820959
        DecryptString.decrypt("", "")          -> 2131820960
        DecryptString.decrypt("", "") -> 2131820953
        DecryptString.decrypt("", "")  -> 2131820972
        else                                    -> 0
    }
}
