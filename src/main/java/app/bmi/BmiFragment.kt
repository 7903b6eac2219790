/*
 * Collects height from a seek bar, and weight and age from plus/minus buttons, tracks a gender
 * flag through two toggle buttons, and opens ResultActivity with the age and a computed ratio.
 * setupViews wires every listener, and those listeners change private fields that onCalculateClick
 * and navigateToResult read later. Height changes only through the seek bar, while weight is
 * parsed back from the weight text at calculate time rather than taken from weightCount.
 */
package app.bmi

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.FragmentCounterBinding
import app.res.BaseBindingFragment
import app.res.ResourceIds
import app.utils.ToastType as ToastStyle
import app.statusbar.StatusBarHelper
import app.util.StringDecoder

class BmiFragment : BaseBindingFragment<FragmentCounterBinding>() {
    
    /**
     * Seek bar progress divided by 100, so progress 175 gives 1.75; it stays 0 until the bar
     * moves, which stops onCalculateClick from navigating.
     */
    private var height = 0f
    /**
     * Counter shown in weightText, starting at 50; the plus and minus handlers apply no lower or
     * upper limit.
     */
    private var weightCount = 50
    /**
     * Set only in onCalculateClick, by parsing weightText, just before navigateToResult reads it.
     */
    private var weight = 0f
    private var age = 19
    private var isMale = true
    
    fun incrementWeight(view: View) {
        weightCount++
        binding.weightText.text = weightCount.toString()
    }
    
    fun decrementWeight(view: View) {
        weightCount--
        binding.weightText.text = weightCount.toString()
    }
    
    fun incrementAge(view: View) {
        age++
        binding.ageText.setText(age.toString())
    }
    
    fun decrementAge(view: View) {
        age--
        binding.ageText.setText(age.toString())
    }
    
    /**
     * Navigation happens only when isMale is false and height is nonzero; otherwise an error toast
     * is shown and no state changes.
     */
    fun onCalculateClick(binding: FragmentCounterBinding, view: View) {
        if (isMale) {
            ToastHelper.show("", "", ToastStyle.ERROR)
        } else {
            if (height == 0f) {
                ToastHelper.show("", "", ToastStyle.ERROR)
            } else {
                weight = this.binding.weightText.text.toString().toFloat()
                navigateToResult(binding.ageText.text.toString())
            }
        }
    }
    
    /**
     * Flips the shared isMale flag, swaps the male icon between selected and plain, and disables
     * or re-enables femaleButton to match.
     */
    fun toggleMale(binding: FragmentCounterBinding, view: View) {
        if (isMale) {
            binding.maleLabel.setTextColor(Color.parseColor(StringDecoder.loadEncodedString("", "")))
            binding.maleLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_male_selected, 0, 0)
            binding.femaleButton.isEnabled = false
            isMale = false
        } else {
            binding.maleLabel.setTextColor(Color.parseColor(StringDecoder.loadEncodedString("", "")))
            binding.maleLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_male, 0, 0)
            binding.femaleButton.isEnabled = true
            isMale = true
        }
    }
    
    /**
     * Uses the same isMale flag as toggleMale, so the two handlers change one shared state rather
     * than two separate ones.
     */
    fun toggleFemale(binding: FragmentCounterBinding, view: View) {
        if (isMale) {
            binding.femaleLabel.setTextColor(Color.parseColor(StringDecoder.loadEncodedString("", "")))
            binding.femaleLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_female_selected, 0, 0)
            binding.maleButton.isEnabled = false
            isMale = false
        } else {
            binding.femaleLabel.setTextColor(Color.parseColor(StringDecoder.loadEncodedString("", "")))
            binding.femaleLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_female, 0, 0)
            binding.maleButton.isEnabled = true
            isMale = true
        }
    }
    
    override fun getScreenName(): String = StringDecoder.loadEncodedString("", "")
    
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCounterBinding {
        return FragmentCounterBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // Changing these params in place pushes maleButton below the status bar and toolbar; for
        // example, a 24 px status bar plus a 56 px toolbar gives an 80 px top margin, truncated by
        // toInt.
        val params = binding.maleButton.layoutParams as ConstraintLayout.LayoutParams
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(requireContext())
        val topMargin = (statusBarHeight + resources.getDimension(ResourceIds.DimenIds.toolbar_height)).toInt()
        params.setMargins(0, topMargin, 0, 0)
        
        // Local copy captured by the listener objects and lambdas below.
        val binding = this.binding
        
        binding.heightSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.heightText.text = progress.toString() + StringDecoder.loadEncodedString("", "")
                // Example: progress 180 sets height to 1.8, while the label shows the raw progress
                // plus a suffix.
                height = progress.toFloat() / 100
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        
        binding.plusWeightButton.setOnClickListener { incrementWeight(it) }
        binding.minusWeightButton.setOnClickListener { decrementWeight(it) }
        binding.plusAgeButton.setOnClickListener { incrementAge(it) }
        binding.minusAgeButton.setOnClickListener { decrementAge(it) }
        binding.calculateButton.setOnClickListener { onCalculateClick(binding, it) }
        binding.maleButton.setOnClickListener { toggleMale(binding, it) }
        binding.femaleButton.setOnClickListener { toggleFemale(binding, it) }
    }
    
    /**
     * onCalculateClick calls this only after checking that height is nonzero; for example, weight
     * 70 and height 1.75 give 70 / 3.0625, about 22.86.
     */
    fun navigateToResult(age: String) {
        val weight = this.weight
        val height = this.height
        val intent = Intent(requireActivity(), ResultActivity::class.java).apply {
            putExtra(StringDecoder.loadEncodedString("", ""), age)
            // weight divided by the square of the height
            putExtra(StringDecoder.loadEncodedString("", ""), weight / (height * height))
        }
        // Launches a new activity on top of the host, so the fragment's fields stay as they were
        // for the next calculation.
        startActivity(intent)
    }
}
