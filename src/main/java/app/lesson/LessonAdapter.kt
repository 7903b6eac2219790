/*
 * Fills each LessonItemBinding row from a LessonItem. The thumbnail URL is loaded into the image
 * view through the shared image loader with rounded corners, and the title and time text are set.
 * Tapping the row starts LessonPlayerActivity with the item, converted by LessonJson.taskToJson,
 * as a string extra.
 */
package app.lesson

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseListAdapter
import base.R as BaseR
import databinding.LessonItemBinding
import imageloader.ImageLoaderConfig
import request.AdRequest
import coil.transform.RoundedCornersTransformation as RoundedTransform
import app.util.StringDecoder

class LessonAdapter (context: Context): BaseListAdapter<LessonItem, LessonItemBinding>(context) {

    override fun bindItem(binding: LessonItemBinding, item: LessonItem) {
        ImageLoaderConfig.getImageLoader(
            binding.thumbnail.context
        ).load(
            AdRequest.AdRequestBuilder(binding.thumbnail.context)
                .apply { url = item?.getThumbnailUrl() }
                .into(binding.thumbnail)
                .apply {
                    // Same radius on all four corners
                    val corner = this@LessonAdapter.context.resources.getDimension(BaseR.dimen.corner)
                    transform(RoundedTransform(corner, corner, corner, corner))
                }
                .build()
        )
        binding.text.text = item?.getTitleText()
        binding.time.text = item?.getTimeText()
        // Each bind sets a new listener, so a reused row opens the item it currently shows.
        binding.itemLayout.setOnClickListener {
            openLesson(item,it)
        }
    }

    private fun openLesson(item: LessonItem?,view: View) {
        context.startActivity(Intent(context,LessonPlayerActivity::class.java).apply {
            // A null item gives the literal string "null", because toString is called on the
            // nullable result of let.
            putExtra(StringDecoder.decode("",""),item?.let { LessonJson.taskToJson(it) }.toString())
        })
    }


    override fun createBinding(parent: ViewGroup, viewType: Int): LessonItemBinding {
        // Passing false lets the list attach the row while still using the parent's layout params.
        return LessonItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
