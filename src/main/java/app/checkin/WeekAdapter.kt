/*
 * Binds each WeekItem as a card with a title, a type icon, an action button and a nested grid of
 * its days. The button is disabled when the day whose timestamp equals the synced server time,
 * truncated to the hour, is completed. A click passes the whole WeekItem to the listener held by
 * the base adapter.
 */
package app.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.WeekItemBinding
import app.main.AppResourceIds
import app.res.AppHost.BaseListAdapter
import app.res.GridSpacingItemDecoration
import app.res.ResourceIds
import app.response.ServerTimeSync
import app.util.Strings
import app.utils.truncateToHour

class WeekAdapter(context: Context) : BaseListAdapter<WeekItem, WeekItemBinding>(context) {
    /**
     * Built lazily once per adapter and shared by every row's day grid.
     */
    val decoration by lazy {
        val spacingPx = context.resources.getDimension(ResourceIds.dimen.gridSpacing).toInt()
        GridSpacingItemDecoration(7, spacingPx, spacingPx, false)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): WeekItemBinding {
        return WeekItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(binding: WeekItemBinding, item: WeekItem) {
        binding.title.text = item.clickText

        // Any type other than 1, 2 or 3 sets no image, so the view keeps its current one.
        when (item.type) {
            1 -> binding.icon.setImageResource(AppResourceIds.drawable.typeOneIcon)
            2 -> binding.icon.setImageResource(AppResourceIds.drawable.typeTwoIcon)
            3 -> binding.icon.setImageResource(AppResourceIds.drawable.typeThreeIcon)
        }

        // This needs an exact match: for example, a day stored at 09:00:00.000 matches only while
        // the truncated server time is that same hour. No match, or an empty list, makes
        // isCompleted false.
        val currentDay = item.dayList.find {
            it.zeroTime == ServerTimeSync.getTimeSinceRefresh().truncateToHour()
        }
        val isCompleted = currentDay?.completed == true

        binding.button.isEnabled = !isCompleted
        binding.button.text = when {
            isCompleted -> Strings.decode("", "")
            else -> Strings.decode("", "")
        }

        binding.button.setOnClickListener {
            getItemClickListener()?.onResult(item)
        }

        // Removing the decoration first stops the shared instance from being added twice when a
        // recycled row is rebound.
        binding.daysView.removeItemDecoration(decoration)
        binding.daysView.addItemDecoration(decoration)

        // Each bind creates a fresh DayAdapter and fills it after it is attached.
        val adapter = DayAdapter(context)
        binding.daysView.adapter = adapter
        adapter.appendItems(item.dayList)
    }
}
