/*
 * Lists hint strings and passes the tapped one to a ResultCallback. fragment is only another name
 * for itemClickListener.
 */
package crossword

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.res.ResultCallback
import databinding.WordHintBinding

class WordHintAdapter(context: Context) : BaseListAdapter<String, WordHintBinding>(context) {
    // The word game sets itself here to hear which letter was tapped.
    var fragment: ResultCallback<String>?
        get() = itemClickListener
        set(value) {
            itemClickListener = value
        }

    override fun bindItem(viewBinding: WordHintBinding, data: String) {
        viewBinding.wordText.text = data
        viewBinding.itemLayout.setOnClickListener {
            // The listener is read when the tap happens, not at bind time, so setting fragment
            // later still reaches rows already bound.
            itemClickListener?.onResult(data)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): WordHintBinding =
        WordHintBinding.inflate(LayoutInflater.from(context), parent, false)
}
