/*
 * Renders a BMI result from its arguments. The value is rounded to two decimals and shown as the
 * score, and it goes with the parsed age to BmiClassifier for the category and the coarse detail
 * line. The age line adds an age group taken from the age.
 */
package app.bmi

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.bmi.databinding.ResultFragmentBinding
import app.report.ReportLogger
import app.res.BaseBindingFragment
import app.bmi.TextBuilder
import app.statusbar.StatusBarHelper
import app.util.Strings
import kotlin.math.roundToInt

class ResultFragment : BaseBindingFragment<ResultFragmentBinding>() {

    override fun getScreenName(): String =
        Strings.decode("", "")

    override fun setupViews() {
        binding.tracker.logEvent(Strings.decode("", ""))
        StatusBarHelper.setupWithColor(requireActivity(), Color.WHITE, barTextLight = true)
        binding.tracker.track()

        val bmiValue = arguments?.getFloat(
            Strings.decode("", "")
        ) ?: 0f
        // Example: 22.4567 becomes 2245.67, which rounds to 2246, and dividing by 100f gives
        // 22.46.
        val bmi1 = ((bmiValue * 100).roundToInt()) / 100f  // two decimals

        val ageDataString = arguments?.getString(
            Strings.decode("", "")
        ) ?: Strings.decode("", "")

        binding.scoreText.text = "$bmi1"
        binding.categoryText.text = BmiClassifier.classify(ageDataString.toInt(), bmi1)
        binding.backButton.setOnClickListener { requireActivity().onBackPressed() }

        binding.detailText.text = SpannableString(Strings.decode("", "") +
                BmiClassifier.classifyCoarse(bmi1)).apply {
            ReportLogger.report(BmiClassifier.classifyCoarse(bmi1))
            // Colors characters 0 through 2 of the combined text, and INCLUSIVE_EXCLUSIVE lets
            // text inserted at the start take the color too.
            setSpan(
                ForegroundColorSpan(Color.parseColor(Strings.decode("", ""))),
                0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        binding.ageGroupText.text = SpannableString(TextBuilder.start("$ageDataString")
            .append(Strings.decode("", "")).append(getAgeGroup(ageDataString.toInt())).append(')').toString())
    }

    /**
     * Ages 2 through 19 inclusive get the first label, and every other value, such as 0, 1 or 20,
     * gets the second.
     */
    fun getAgeGroup(age: Int) = when (age) {
        in 2..19 -> Strings.decode("", "")
        else -> Strings.decode("", "")
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ResultFragmentBinding {
        return ResultFragmentBinding.inflate(inflater, container, false)
    }
}
