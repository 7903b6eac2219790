/*
 * Binds each HistoryEntry into an inflated EntryItemBinding row, showing its name and time and an
 * icon looked up by resource name.
 */
package app.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.databinding.EntryItemBinding
import app.util.StringDecoder

class EntryAdapter(context: Context) :
    BaseListAdapter<HistoryEntry, EntryItemBinding>(context) {

    /**
     * indexOf uses data-class equality, so equal entries share the first match's index, and each
     * bind scans the list.
     */
    override fun bindItem(viewBinding: EntryItemBinding, data: HistoryEntry) {
        // The icon resource is looked up by name, suffixed with the item's position in the list
        val index = context.resources.getIdentifier(
            StringDecoder.decode("", "") + items.indexOf(data),
            StringDecoder.decode("", ""),
            context.packageName
        )
        viewBinding.title.text = data.name
        viewBinding.time.text = data.time
        // getIdentifier returns 0 when no resource matches, which leaves the icon with no image.
        viewBinding.icon.setImageResource(index)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): EntryItemBinding {
        return EntryItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
