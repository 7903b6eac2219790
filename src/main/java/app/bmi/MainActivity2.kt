/*
 * Hosts a single BmiFragment in fragment_container and supplies AppHost with its view model,
 * binding and screen name.
 */
package app.bmi

import androidx.activity.viewModels
import app.databinding.ActivityMainBinding
import app.res.AppHost
import app.res.StringResViewModel
import app.util.StringDecoder

class MainActivity2 : AppHost() {
    /**
     * Renames the generated getter so it does not clash on the JVM with the overriding
     * getViewModel method.
     */
    @get:JvmName("viewModelValue")
    private val viewModel: StringResViewModel by viewModels()
    
    /**
     * Inflated once, on first access.
     */
    private val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    
    override fun getScreenName(): String = StringDecoder.loadEncodedString("", "")
    
    override fun getViewModel(): StringResViewModel = viewModel
    
    override fun getViewBinding(): ActivityMainBinding = binding
    
    override fun initViews() {
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, BmiFragment())
            .commitAllowingStateLoss()
    }
}
