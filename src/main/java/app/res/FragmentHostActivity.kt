/*
 * Hosts one fragment chosen at runtime. start packs the fragment's class name and a display name
 * into the launching Intent. initViews reads the class name back, creates the fragment by
 * reflection and places it in the fragment container. The display name becomes the screen name.
 */
package app.res

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentContainerBinding
import app.util.StringDecoder

class FragmentHostActivity : BaseActivity() {
    val fragmentName by lazy { intent.getStringExtra(StringDecoder.decode("", "")) }
    val fragmentClassName by lazy { intent.getStringExtra(StringDecoder.decode("", "")) }
    override fun getScreenName() = fragmentName ?: StringDecoder.decode("", "")
    private val screenViewModel by viewModels<StringResViewModel>()
    override fun getViewModel() = screenViewModel
    private val binding by viewBinding(FragmentContainerBinding::inflate)

    override fun initViews() {
        try {
            // The class needs a public no-argument constructor. A missing extra makes the cast of
            // null fail. That, or any reflection error, is only printed, so no fragment is added.
            val fragment =
                fragmentClassName?.run { Class.forName(this).newInstance() } as Fragment
            supportFragmentManager.beginTransaction()
                .replace(ResourceIds.ViewIdRes.fragmentContainer, fragment)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getViewBinding() = binding

    companion object {
        fun start(context: Context, fragmentClass: Class<*>, fragmentName: String) {
            context.startActivity(Intent(context, FragmentHostActivity::class.java).apply {
                putExtra(StringDecoder.decode("", ""), fragmentClass.name)
                putExtra(StringDecoder.decode("", ""), fragmentName)
            })
        }
    }
}
