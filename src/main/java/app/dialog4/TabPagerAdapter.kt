package app.dialog4

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import neo.android.ctscroge.tjb.main.MainActivity

/**
 * 【标签页Pager适配器】为每个 MainTab 提供对应的 Fragment
 */
class TabPagerAdapter(activity: MainActivity) : FragmentStateAdapter(activity) {

    var tabs: List<MainTab> = emptyList()

    /** 【创建Fragment】根据 position 返回对应的 Fragment 实例 */
    override fun createFragment(position: Int): Fragment {
        return tabs[position].fragment
    }

    /** 【获取Tab数量】用于 ViewPager2 的 Item 数量 */
    override fun getItemCount(): Int = tabs.size
}
