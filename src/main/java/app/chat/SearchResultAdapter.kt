/*
 * Shows chat search results as list rows whose last message has marked sections coloured. The base
 * adapter gets each row's views from createBinding and fills them in bindItem. A click on a row
 * goes through openItem, which records a click event and then launches with the item's name,
 * image, position and context.
 */
package app.chat

import app.databinding.ResultItemBinding
import app.events.EventTracker
import app.res.BaseListAdapter
import app.util.StringDecoder

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SearchResultAdapter(context: Context) :
    BaseListAdapter<ChatItem, ResultItemBinding>(context) {

    // Colours every section that runs from an opening marker through the next closing marker.
    fun highlightText(text: String): SpannableString {
        val spannable = SpannableString(text)
        var end = 0

        while (true) {
            // Each search resumes at the previous closing marker's index, so sections are found
            // left to right.
            val start = text.indexOf(StringDecoder.decode("", ""), end)
            end = text.indexOf(StringDecoder.decode("", ""), start)
            // When either marker is missing, the text is returned with the spans added so far, so
            // text without markers comes back unstyled.
            if (start < 0 || end < 0) {
                return spannable
            }
            // Span ends are exclusive, so end + 1 also colours the character at the closing
            // marker's index.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                start, end + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * Passing false inflates the row without attaching it to parent.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ResultItemBinding =
        ResultItemBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: ResultItemBinding, data: ChatItem) {
        viewBinding.avatar.setImageResource(data.imageResId)
        viewBinding.name.text = data.name
        viewBinding.lastMessage.text = highlightText(data.lastMessage)
        viewBinding.root.setOnClickListener { openItem(data, this, it) }
    }

    companion object {
        /**
         * indexOf gives the first equal item's position, so duplicates share one index, and -1 for
         * an absent item.
         */
        fun openItem(item: ChatItem, adapter: SearchResultAdapter, view: View) {
            EventTracker.trackClick(StringDecoder.decode("", ""))
            AdManager.Launcher.launch(
                item.name, item.imageResId,
                adapter.items.indexOf(item), adapter.context
            )
        }
    }
}
