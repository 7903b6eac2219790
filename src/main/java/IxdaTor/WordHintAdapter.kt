package IxdaTor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseListAdapter
import databinding.WordHintBinding

class WordHintAdapter(context: Context) : BaseListAdapter<String, WordHintBinding>(context) {
    override fun bindItem(viewBinding: WordHintBinding, data: String) {
        viewBinding.wordText.text = data
        viewBinding.itemLayout.setOnClickListener {
            itemClickListener?.onResult(data)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): WordHintBinding =
        WordHintBinding.inflate(LayoutInflater.from(context), parent, false)
}
