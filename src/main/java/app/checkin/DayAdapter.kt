/*
 * Shows each DayStatus as a list row, with its timestamp formatted as a date and an icon chosen by
 * its completion flag.
 */
package app.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DayItemBinding
import app.main.AppResourceIds
import app.res.AppHost.BaseListAdapter
import app.util.Strings
import java.text.SimpleDateFormat
import java.util.Date

class DayAdapter(context: Context) : BaseListAdapter<DayStatus, DayItemBinding>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): DayItemBinding {
        return DayItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(binding: DayItemBinding, item: DayStatus) {
        // A new formatter is built on every bind, using the pattern from Strings.decode and the
        // default locale.
        val dateFormat = SimpleDateFormat(Strings.decode("", ""))
        binding.dateText.text = dateFormat.format(Date(item.zeroTime))

        binding.statusIcon.setImageResource(
            when {
                // Completed days get the completed icon, and all others get the pending icon.
                item.completed -> AppResourceIds.drawable.completedIcon
                else -> AppResourceIds.drawable.pendingIcon
            }
        )
    }
}
