/*
 * Backs a view flipper with a plain string list: replacing the whole list notifies observers, and
 * each position shows its string in a reused or new TextView.
 */
package app.ticker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The lines of a flipping ticker (an AdapterViewFlipper), one text view each. */
class TickerAdapter(private val context: Context) : BaseAdapter() {
    var items: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): String = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A recycled view that is not a TextView is dropped and a new one is made.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        ((convertView as? TextView) ?: TextView(context)).apply { text = items[position] }
}
