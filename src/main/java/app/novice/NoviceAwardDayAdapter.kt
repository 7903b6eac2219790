/*
 * Shows one row per day entry, mapping a day number to its tasks, each row holding a nested task
 * list. Nested adapters are cached by the row's position in items. A rebound row reuses its
 * adapter and only receives the day's current tasks. The shared listener goes to each nested
 * adapter.
 */
package app.novice

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.R
import app.databinding.NoviceAwardDayBinding
import app.dayrecord.dao.NoviceAwardTask
import app.res.BaseListAdapter

class NoviceAwardDayAdapter(context: Context, private val currentDay: Int, private val noviceAwardDayTaskOption : TaskActionListener) :
    BaseListAdapter<Map.Entry<Int, List<NoviceAwardTask>>, NoviceAwardDayBinding>(context) {

    private val childAdapters by lazy { mutableMapOf<Int, NoviceAwardTaskAdapter>() }

    override fun createBinding(parent: ViewGroup, viewType: Int): NoviceAwardDayBinding =
        NoviceAwardDayBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(binding: NoviceAwardDayBinding, item: Map.Entry<Int, List<NoviceAwardTask>>) {
        binding.dayTitle.text = context.getString(R.string.day_title, item.key)
        // Only days after the current one are locked: with currentDay 2, day 3 shows the lock and
        // day 2 does not.
        binding.lockView.isVisible = currentDay < item.key
        // indexOf finds the row by entry equality, and the adapter is created only on the first
        // bind at that position.
        if (childAdapters[items.indexOf(item)] == null) {
            childAdapters[items.indexOf(item)] =
                NoviceAwardTaskAdapter(context, currentDay, noviceAwardDayTaskOption)
        }
        // The day's tasks as last read: a row keeps its adapter, and takes the new list each time
        childAdapters[items.indexOf(item)]?.updateItems(item.value, true)
        binding.taskList.adapter = childAdapters[items.indexOf(item)]
    }
}
