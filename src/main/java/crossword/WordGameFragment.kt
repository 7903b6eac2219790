/*
 * A fragment that runs a crossword-style word game. setupViews wires the adapters and views,
 * starts one collector per view-model flow, then sets a grid config and loads the first grid. A
 * letter result that matches the cross view's crossChar opens a reward dialog that reveals the
 * answer, and any other result shakes the answer. A finished answer animation loads the next grid.
 * Score and submit clicks go through HintClickListener, which checks points and shows an ad, and
 * only the ad's event report spends a point and reloads the grid.
 */
package crossword

import android.animation.Animator
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ads.AdEventListener
import ads.AdFlyweight
import ads.flyweight.ArgChecks
import ads.slot2.AdListener
import ads.slot2.AdSlotLoader
import analytics.Analytics
import app.res.ActivityReadyListener as ActivityReadyCallback
import app.res.AdManager
import app.res.BaseBindingFragment
import app.res.ResourceIds
import app.res.ResultCallback
import bindings.WordGameBinding
import app.reward.OnRewardListener as RewardListener
import dao.WordRepository
import app.api.error.ApiError
import app.bmi.ErrorReporter
import app.util.StringDecoder as StringCodec
import admanager.AdManager as AdHelper
import game.QuizStats
import crossword.GridCellAdapter as HintAdapter
import crossword.TimesInfo as GridConfig
import app.statusbar.StatusBarHelper
import app.utils.ToastType as MessageType
import utils.hideGone
import utils.showView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WordGameFragment :
    BaseBindingFragment<WordGameBinding>(),
    ResultCallback<String>,
    CrossWordView.AnswerRightListener {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WordGameBinding {
        val binding = WordGameBinding.inflate(inflater, container, false)
        return binding
    }
    /**
     * Scoped to this fragment with viewModels(), so the state outlives view recreation but not the
     * fragment.
     */
    private val viewModel: CrosswordViewModel by viewModels()
    /**
     * Lazy because requireContext() needs an attached fragment, and setupViews is the first place
     * that touches it.
     */
    private val letterAdapter: WordHintAdapter by lazy { WordHintAdapter(requireContext()) }
    override fun setupViews() {
        val context = requireContext()

        // Runs before the view model's loadGridCells call later in this method.
        WordRepository.DictionaryLoader.init(context)

        val countTypeface = Typeface.createFromAsset(requireContext().assets, StringCodec.decode("", ""))
        binding.countView.typeface = countTypeface
        binding.countView.paint.isFakeBoldText = true

        // Gives the adapter a back-reference to this fragment, which also implements
        // ResultCallback<String>.
        letterAdapter.fragment = this
        binding.letterList.adapter = letterAdapter
        binding.hintList.adapter = hintAdapter

        // Loops the celebration animation. Each end waits 1500 ms and plays it again. Because the
        // delay runs in lifecycleScope, the loop stops when that scope is cancelled.
        binding.celebrationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // replay the celebration after a short pause
                lifecycleScope.launch {
                    delay(1500)
                    binding.celebrationView.playAnimation()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        binding.celebrationView.playAnimation()

        // Tapping the celebration opens the same dialog as onHintClicked.
        binding.celebrationView.setOnClickListener {
           onHintClicked(it)
        }

        // Registers this fragment as the AnswerRightListener, so a completed correct-answer
        // animation reaches onAnimEnd.
        binding.crossView.setOnAnswerRightAnimEndListener(this)
        lifecycleScope.launchWhenCreated {
            viewModel.config.collect {
                // A null config is skipped, so the count and score views keep their previous text.
                if (it != null) {
                    binding.countView.text = it.increaseTimes.toString()
                    binding.scoreView.text = getString(AppRes.WordGame.scoreText, it.increaseTimes)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.hintCount.collect {
                binding.hintCountView.text = getString(AppRes.WordGame.hintCountText, it)
                // When the count drops to 0, for example from 1 to 0, the board and letter list
                // are hidden and the score and hint panel are shown. A reward ad is offered only
                // if the fragment is visible. Any non-zero count swaps the views back.
                if (it == 0) {
                    if (isVisible) {
                        adHelper.showRewardAd(ResourceIds.Text.hintTip, 0)
                    }
                    showView(binding.scoreView)
                    showView(binding.hintPanel)
                    hideGone(binding.letterList)
                    hideGone(binding.crossView)
                } else {
                    hideGone(binding.scoreView)
                    hideGone(binding.hintPanel)
                    showView(binding.letterList)
                    showView(binding.crossView)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.points.collect {
                binding.pointsView.text = getString(AppRes.WordGame.pointsText, it)
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.highlight.collect {
                if (it != null) {
                    // Both halves of the pair are asserted non-null, so a pair with a null half
                    // throws.
                    binding.crossView.setWords(it.first!!, it.second!!)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.hintWords.collect {
                if (it != null && it.isNotEmpty()) {
                    // Appends crossChar to the emitted list itself, so the correct letter is
                    // always among the choices. The adapter then gets a shuffled copy, which puts
                    // that letter at a random position.
                    it.add(binding.crossView.crossChar)
                    letterAdapter.updateItems(it.shuffled(), true)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.answers.collect {
                if (it != null && it.isNotEmpty()) {
                    // Empty or null answer lists leave the adapter's current items untouched.
                    hintAdapter.updateItems(it, true)
                }
            }
        }

        // The config is set before loadGridCells so that the load sees it.
        viewModel.setConfig(GridConfig(20, 20, 10, 5))
        viewModel.loadGridCells()

        // The score view and the submit button share one lazily created HintClickListener.
        binding.scoreView.setOnClickListener(clickHandler)

        binding.submitButton.setOnClickListener(clickHandler)
    }

    private fun onHintClicked(view: View) {
        AdManager.createDialog(StringCodec.decode("", "")).show(childFragmentManager, StringCodec.decode("", ""))
    }


    private val hintAdapter: HintAdapter by lazy {
        HintAdapter(requireContext())
    }

    private val clickHandler: HintClickListener by lazy { HintClickListener() }

    inner class HintClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Analytics.EventTracker.trackEvent(StringCodec.decode("", ""))
            // Points must be non-null or this throws. With 0 points a report is made and no ad is
            // requested.
            if (viewModel.points.value!! == 0) {
                ErrorReporter.report("", "", MessageType.NORMAL)
                return
            }
            showHintText(StringCodec.decode("", ""))
            // The request is bound to the fragment's lifecycleScope. On success the progress
            // indicator is hidden and the ad is shown inside adContainer.
            AdSlotLoader.getInstanceLazy().requestAd(2000, listener = object : AdListener {
                override fun onAdReady(adFlyweight: AdFlyweight) {
                    hideHostProgress()
                    adFlyweight.show(requireActivity(), binding.adContainer, object : AdEventListener {
                        // Showing and closing the ad have no effect on game state.
                        override fun onAdShown() {

                        }

                        override fun onAdClosed() {

                        }

                        override fun onAdError(adError: ApiError) {
                            ErrorReporter.report("", "", MessageType.NORMAL)
                        }

                        // This is the only place a point is spent and a new grid is loaded, so a
                        // shown ad that never reports an event costs nothing.
                        override fun reportAdEvent(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            ArgChecks.checkAdIds("", "", uuid, "", "", adId, "", "", requestId)
                            ErrorReporter.report("", "", MessageType.NORMAL)
                            viewModel.spendPoint()
                            viewModel.loadGridCells()
                        }
                    })
                }

                // On failure the progress indicator is hidden and a report is made. No point is
                // spent and the grid stays as it is.
                override fun onAdFailed() {
                    hideHostProgress()
                    ErrorReporter.report("", "", MessageType.NORMAL)
                }
            }, scope = this@WordGameFragment.lifecycleScope)
        }
    }


    /**
     * Called after the correct-answer animation ends, and moves straight on to a fresh grid.
     */
    override fun onAnimEnd() {
        viewModel.loadGridCells()
    }

    override fun getScreenName(): String = StringCodec.decode("", "")

    override fun onResult(t: String) {
        // A correct letter is one equal to the cross view's current crossChar.
        if (t == binding.crossView.crossChar) {
            Analytics.EventTracker.trackEvent(StringCodec.decode("", ""), params = mapOf(StringCodec.decode("", "") to viewModel.currentPage))
            // the answer is revealed once, whichever callback comes first
            var flag = false

            val dialog = AdManager.createDialog(StringCodec.decode("", ""))
            dialog.setOnRewardListener(object : RewardListener {
                override fun onReward() {
                    if (!flag) {
                        flag = true
                        binding.crossView.showAnswer(t, lifecycleScope)
                    }
                }
            })
            dialog.setDismissCallback(object : ActivityReadyCallback {
                override fun onActivityReady(activity: FragmentActivity) {
                    if (!flag) {
                        flag = true
                        binding.crossView.showAnswer(t, lifecycleScope)
                    }
                }
            })
            dialog.show(childFragmentManager, StringCodec.decode("", ""))
            // Runs right after the dialog is shown and does not wait for the reward or the
            // dismissal.
            viewModel.revealHint()

        } else {
            Analytics.EventTracker.trackEvent(StringCodec.decode("", ""))
            // A wrong letter shakes the answer and records a wrong-answer stat. No dialog opens
            // and no point changes.
            binding.crossView.shakeAnswer()
            QuizStats.record(ResourceIds.Text.wrongAnswer)
        }
    }

    /**
     * Created on first use. That can be the hint-count collector, onPause or onDestroy, so destroy
     * may build a helper that was never used.
     */
    private val adHelper by lazy { AdHelper() }

    override fun onDestroy() {
        super.onDestroy()
        adHelper.destroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the ad helper whenever the fragment pauses. Its final release happens in
        // onDestroy.
        adHelper.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar style is set again after returning from ads or
        // dialogs.
        StatusBarHelper.setLightStatusBar(requireActivity(),false)
    }
}
