/*
 * Shows chat messages in a list, one of three content views per row chosen by the message's type.
 * setRpType changes an item's type and rebinds that row. Type 2 rows forward the message id and
 * current position to the callback when clicked.
 */
package app.chat

import app.res.BaseListAdapter
import utils.hideGone
import utils.showView
import databinding.RpItemBinding
import app.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load

class RpOptionAdapter(context: Context, val iconRes: Int, val onChatRPClickListener: MessageCallback) :
    BaseListAdapter<ChatMessage, RpItemBinding>(context) {

    /**
     * Changes the item in place, then notifyItemChanged makes bindItem run again for that row;
     * position must be a valid index into items or this throws.
     */
    fun setRpType(position: Int, type: Int) {
        items[position].type = type
        notifyItemChanged(position)
    }

    override fun bindItem(viewBinding: RpItemBinding, data: ChatMessage) {
        // A null or empty avatar falls back to the iconRes drawable.
        if (data.avatar.isNullOrEmpty()) {
            viewBinding.avatarImage.setImageResource(iconRes)
        } else {
            viewBinding.avatarImage.load(data.avatar)
        }
        viewBinding.nameText.text = data.name
        // Rows are recycled, so clearing here stops a row that was once type 2 from keeping its
        // old click handler under another type.
        viewBinding.actionIcon.setOnClickListener(null)
        // Each branch sets all three content views, since a recycled row may still show whatever
        // its last type left visible.
        when (data.type) {
            // text message
            1 -> {
                showView(viewBinding.messageText)
                hideGone(viewBinding.actionIcon)
                hideGone(viewBinding.pictureImage)
                viewBinding.messageText.text = data.message
            }

            // clickable action icon
            2 -> {
                showView(viewBinding.actionIcon)
                hideGone(viewBinding.messageText)
                hideGone(viewBinding.pictureImage)
                viewBinding.actionIcon.setImageResource(R.drawable.ic_rp_open)
                viewBinding.actionIcon.setOnClickListener {
                    // The position is looked up at click time, so it follows later list changes;
                    // it is -1 if no equal item remains, and a null id throws.
                    onChatRPClickListener.onMessagePositioned(data.id!!, items.indexOf(data))
                }
            }

            // action icon without click handling
            6 -> {
                showView(viewBinding.actionIcon)
                hideGone(viewBinding.messageText)
                hideGone(viewBinding.pictureImage)
                viewBinding.actionIcon.setImageResource(R.drawable.ic_rp_done)
            }

            // picture message
            3 -> {
                showView(viewBinding.pictureImage)
                hideGone(viewBinding.messageText)
                hideGone(viewBinding.actionIcon)
                viewBinding.pictureImage.load(data.image)
            }

            else -> {
                // Unknown types hide all content, leaving only avatar and name.
                hideGone(viewBinding.actionIcon)
                hideGone(viewBinding.messageText)
                hideGone(viewBinding.pictureImage)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): RpItemBinding =
        RpItemBinding.inflate(LayoutInflater.from(context), parent, false)

}
