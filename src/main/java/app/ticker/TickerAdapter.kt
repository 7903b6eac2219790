package app.ticker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The wallet ticker's lines, one text a view, for an AdapterViewFlipper. */
class TickerAdapter(private val context: Context) : BaseAdapter() {
    var items: List<String> = emptyList()

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        ((convertView as? TextView) ?: TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }).apply {
            text = items[position]
        }
}
