/*
 * Supplies a list adapter with four fixed icon-and-label rows, appended once at construction in
 * the order listed. createBinding inflates each row view and bindItem fills it from the row's
 * drawable and string resource ids.
 */
package app.novice

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.databinding.ItemIconTextBinding

class IconTextAdapter(context: Context) : BaseListAdapter<IconTextItem, ItemIconTextBinding>(context) {

    init {
        // 图标文本
        val iconTextItemList = listOf(
            IconTextItem(AppResources.DrawableResources.iconOne, AppResources.StringResources.textOne),
            IconTextItem(AppResources.DrawableResources.iconTwo, AppResources.StringResources.textTwo),
            IconTextItem(AppResources.DrawableResources.iconThree, AppResources.StringResources.textThree),
            IconTextItem(AppResources.DrawableResources.iconFour, AppResources.StringResources.textFour)
        )
        appendItems(iconTextItemList)
    }

    /**
     * Both values are resource ids, so setImageResource and setText resolve them against the
     * current resources each time a row is bound.
     */
    override fun bindItem(viewBinding: ItemIconTextBinding, data: IconTextItem) {
        viewBinding.icon.setImageResource(data.iconRes)
        viewBinding.label.setText(data.textRes)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemIconTextBinding {
        // Passing parent with attachToRoot false gives the row layout params from parent without
        // adding it to parent here.
        val binding = ItemIconTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding
    }
}
