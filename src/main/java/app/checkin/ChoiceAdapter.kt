/*
 * Binds nullable ChoiceItem values into ItemChoiceBinding rows for a BaseListAdapter. The label
 * shows clickText, the icon follows the type code, and the click text view is enabled and labelled
 * according to whether the item exists and is enabled. Clicks on that view pass the bound item,
 * which may be null, to the adapter's item click listener.
 */
package app.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ItemChoiceBinding
import app.res.AppHost.BaseListAdapter
import app.res.Res
import app.util.Strings

class ChoiceAdapter(context: Context) :
    BaseListAdapter<ChoiceItem?, ItemChoiceBinding>(context) {
    override fun bindItem(binding: ItemChoiceBinding, item: ChoiceItem?) {
        binding.textView.text = if (item != null) item.clickText else null

        if (item != null) {
            // Only type codes 1 and 2 set an icon, so any other code or a null item leaves
            // whatever image the reused view already had.
            when (item.type) {
                1 -> binding.iconView.setImageResource(Res.drawable.icon_type_a)
                2 -> binding.iconView.setImageResource(Res.drawable.icon_type_b)
            }
        }

        // A null item is treated the same as a disabled one.
        binding.clickTextView.isEnabled = item != null && item.enabled
        if (item == null || !item.enabled) {
            binding.clickTextView.setText(Strings.decode("", ""))
        } else {
            binding.clickTextView.setText(Strings.decode("", ""))
        }
        // Forward clicks to the registered listener with the bound item.
        binding.clickTextView.setOnClickListener { view: View? ->
            if (getItemClickListener() != null) {
                getItemClickListener()!!.onResult(item)
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemChoiceBinding {
        return ItemChoiceBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
    }
}
