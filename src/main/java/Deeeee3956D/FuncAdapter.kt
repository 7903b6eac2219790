/*
 * Binds each FuncItem into an inflated AppHolder row: icon, optional adornment, title, description
 * and card background color. It then wires a row tap to the optional listener, passing the item's
 * alias.
 */
package Deeeee3956D

import app.res.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.AppHolder
import utils.hideGone
import utils.showView

class FuncAdapter(
  context: Context,
  @JvmField val listener: FuncClickListener?
) : BaseListAdapter<FuncItem, AppHolder>(context) {

  override fun bindItem(viewBinding: AppHolder, data: FuncItem) {
    viewBinding.icon.setImageResource(data.iconRes)
    // The adornment image is only shown when a resource is set
    if (data.adornRes == 0) {
      viewBinding.adorn.hideGone()
    } else {
      viewBinding.adorn.showView()
      viewBinding.adorn.setImageResource(data.adornRes)
    }
    viewBinding.title.setText(data.title)
    viewBinding.description.setText(data.description)
    viewBinding.card.setCardBackgroundColor(data.backgroundColor)
    viewBinding.root.setOnClickListener {
      // With no listener the tap does nothing; only the alias, not the whole item, is handed on.
      val itemListener = listener ?: return@setOnClickListener
      itemListener.onFuncClick(data.alias)
    }
  }

  override fun createBinding(parent: ViewGroup, viewType: Int): AppHolder {
    // Inflates without attaching to the parent, so the parent view is used only for layout
    // parameters.
    return AppHolder.inflate(LayoutInflater.from(context), parent, false)
  }
}
