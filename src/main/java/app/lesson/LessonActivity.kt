/*
 * Hosts a GalleryFragment in R.id.container and gives BaseActivity what it needs: the lazily
 * inflated LessonBinding as the view binding, the activity-scoped StringResViewModel, and a screen
 * name produced by StringDecoder.
 */
package app.lesson

import android.annotation.SuppressLint
import androidx.activity.viewModels
import app.res.BaseActivity
import app.res.StringResViewModel
import databinding.LessonBinding
import app.util.StringDecoder

class LessonActivity : BaseActivity() {

    private val stringResViewModel by viewModels<StringResViewModel>()

    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LessonBinding.inflate(
            layoutInflater
        )
    }

    override fun getScreenName(): String =
        StringDecoder.decode("", "")


    override fun getViewModel(): StringResViewModel {
        return stringResViewModel
    }

    @SuppressLint("")
    override fun initViews() {
        // A fragment already in the container, such as one restored after recreation, ends setup
        // here, so the gallery is not added twice.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.container, GalleryFragment())
            .commitAllowingStateLoss()
    }


    override fun getViewBinding(): LessonBinding {
        return binding
    }
}
