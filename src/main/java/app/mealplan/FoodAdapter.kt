/*
 * Binds nullable FoodItem rows. Each row shows the item's name and loads an image whose URL is
 * built from baseUrl, the name and a decoded suffix.
 */
package app.mealplan

import request.AdRequest
import loader.AdSdkManager
import app.binding.FoodItemBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseListAdapter
import app.util.Strings

class FoodAdapter(context: Context) : BaseListAdapter<FoodItem?, FoodItemBinding>(context) {
    val baseUrl = Strings.decode("", "")
    override fun createBinding(parent: ViewGroup, viewType: Int): FoodItemBinding = FoodItemBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: FoodItemBinding, data: FoodItem?) {
        viewBinding.nameText.text = data?.name
        val view = viewBinding.image
        // A null item puts the text "null" into the URL, because string templates render null that
        // way.
        val url = "$baseUrl${data?.name}${Strings.decode("", "")}"
        val imageLoader = AdSdkManager.get(view.context)
        val builder = AdRequest.Builder(view.context)
        builder.data = url
        // The request carries the URL as data and targets the image view. It is queued on the
        // instance returned by AdSdkManager.get.
        imageLoader.enqueue(builder.target(view).build())
    }
}
