package ads.baidu.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.IBasicCPUData

/** One item of the Baidu content feed: shows the item's kind and its pictures' addresses. */
class BaiduAdView(context: Context) : LinearLayout(context) {
    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        addView(textView)
    }

    fun bindData(data: IBasicCPUData) {
        textView.text = (listOf(data.type) + data.imageUrls.orEmpty()).joinToString("\n")
    }
}
