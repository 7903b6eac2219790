/*
 * Checks that the main layout, ActivityMainBinding, links its tabs and pager through
 * TabLayoutMediator. With a three-page adapter the mediator makes three tabs, and selecting a tab
 * moves the pager.
 */
package neo.android.ctscroge.tjb.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Test
    fun theMainScreenTabsFollowItsPager() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = databinding.ActivityMainBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        // Three blank pages that fill the parent; ViewPager2 throws if its page views do not match
        // its own size.
        binding.viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(-1, -1)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        // The two flags are autoRefresh (tabs follow adapter changes) and no smooth scroll, so
        // selecting a tab sets the pager's item at once.
        TabLayoutMediator(binding.tabs, binding.viewPager, true, false) { tab, position ->
            tab.setCustomView(TextView(activity).apply { text = "t$position" })
        }.attach()
        assertEquals(3, binding.tabs.tabCount)
        binding.tabs.getTabAt(2)!!.select()
        assertEquals(2, binding.viewPager.currentItem)
    }
}
