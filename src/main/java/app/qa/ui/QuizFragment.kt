/*
 * Runs a two-button quiz screen. setupViews seeds the question database, collects the view model's
 * attempts and question flows into the views, then sets the config and loads the current question.
 * Each question puts its correct and incorrect answers on randomly chosen buttons, and onClick
 * tells them apart by button tag. A correct click logs an event, highlights the button and opens a
 * reward dialog that records one attempt; a wrong click logs, shakes the button and tracks a
 * message. The lazily created timer is paused in onPause and released in onDestroy.
 */
package app.qa.ui

import app.animation.ShakeAnimations as AnimatorHelpers
import app.events.Analytics
import app.qa.dao.QuestionDbSeeder
import app.quiz.view.QuizQuestionBinding
import app.reward.OnRewardListener as RewardListener
import app.res.ActivityReadyListener
import app.res.BaseBindingFragment
import app.res.ResourceIds
import app.res.AdManager.createRewardDialog as newAdDialog
import game.PlayerController as AdManager
import analytics.Tracker
import app.util.Strings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

class QuizFragment : BaseBindingFragment<QuizQuestionBinding>(), View.OnClickListener {

    /**
     * Fragment-scoped view model that supplies the attempts and question flows and receives the
     * config and recorded attempts.
     */
    private val viewModel: QaViewModel by viewModels()

    /**
     * Built on first access, so onPause or onDestroy creates it if nothing used it earlier.
     */
    val timer: AdManager by lazy {
        AdManager()
    }

    override fun getScreenName(): String = Strings.decode("", "")

    override fun setupViews() {
        // Seeding happens before loadCurrentQuestion is called at the end of this method.
        QuestionDbSeeder.populateDatabase(requireContext())

        // Observe score
        lifecycleScope.launchWhenCreated {
            // Each emitted value replaces the hint text through the score format string.
            viewModel.attemptsState.collect { score ->
                binding.qaHintText.text = getString(ResourceIds.Texts.scoreFormat, score)
            }
        }

        // Set click listeners
        binding.answer0Button.setOnClickListener(this)
        binding.answer1Button.setOnClickListener(this)

        // Observe current question
        lifecycleScope.launchWhenCreated {
            // A null state leaves the previous question and buttons on screen.
            viewModel.questionState.collect { state ->
                if (state != null) {
                    binding.questionText.text = state.question

                    // Randomly pick which button holds the correct answer
                    val showCorrectFirst = (1..2).random() == 1
                    if (showCorrectFirst) {
                        showCorrectAnswer(binding.answer0Button, state.answerCorrect)
                        showWrongAnswer(binding.answer1Button, state.answerIncorrect)
                    }else{
                        showCorrectAnswer(binding.answer1Button, state.answerCorrect)
                        showWrongAnswer(binding.answer0Button, state.answerIncorrect)
                    }
                }
            }
        }

        // Configure and start the quiz
        viewModel.setConfig(QaConfig(passTimes = 5))
        viewModel.loadCurrentQuestion()
    }


    fun showCorrectAnswer(button: Button, answer: String){
        // Resetting the background clears the selected highlight left on this button by an earlier
        // correct click.
        button.setBackgroundResource(ResourceIds.Drawables.answerBackground)
        button.text = answer
        // The tag marks the button holding the correct answer
        button.tag = Strings.decode("", "")

    }

    fun showWrongAnswer(button: Button, answer: String){
        button.setBackgroundResource(ResourceIds.Drawables.answerBackground)
        button.text = answer
        button.tag = ""
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QuizQuestionBinding = QuizQuestionBinding.inflate(inflater, container, false)


    override fun onClick(v: View) {
        // Only a tag set by showCorrectAnswer is meant to match here.
        val isAnswerCorrect= v.tag ==Strings.decode("", "")
        if (isAnswerCorrect){
            Analytics.logEvent(Strings.decode("", ""), params = mapOf(
                Strings.decode("", "") to viewModel.attempts))
            v.setBackgroundResource(ResourceIds.Drawables.selectedAnswerBackground)
            // Both callbacks share this flag, so recordAttempt runs at most once per dialog, even
            // if the reward and the dismissal both fire.
            var rewardEarned = false
            val dialog = newAdDialog(Strings.decode("", ""))
            dialog.setOnRewardListener(object : RewardListener {
                override fun onReward() {
                    if (!rewardEarned) {
                        rewardEarned = true
                        viewModel.recordAttempt()
                    }
                }
            })
            // Dismissing the dialog also records the attempt, so closing it without a reward still
            // counts.
            dialog.setDismissCallback(object : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    if (!rewardEarned) {
                        rewardEarned = true
                        viewModel.recordAttempt()
                    }
                }
            })
            dialog.show(childFragmentManager, Strings.decode("", ""))
        }else{
            Analytics.logEvent(Strings.decode("", ""))

            // Shake animation
            AnimatorHelpers.createTranslationShake(v).start()

            // This branch never calls recordAttempt, so wrong answers do not change the attempts
            // count.
            Tracker.track(ResourceIds.Text.wrongAnswer)
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Clean up timer
        timer.release()
    }

    override fun onPause() {
        super.onPause()

        // Pause timer
        timer.pause()
    }
}
