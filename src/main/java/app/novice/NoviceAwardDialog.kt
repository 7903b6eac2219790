/*
 * Shows a full-screen dialog that the user cannot dismiss, where a new user picks one of three
 * award tracks (3, 7 or 14 days). During setup the content slides into place, the nickname is
 * filled in and an inner adapter fills the list. Claiming an item records an event, saves the day
 * through NoviceAwardStore, opens TaskActivity and removes the dialog.
 */
package app.novice

import app.databinding.ActivityAdBinding
import app.databinding.ItemNoviceAwardBinding

import app.novice.AppResources.StringResources
import game.QuizStats
import app.statusbar.StatusBarHelper

import app.events.EventTracker
import app.legal.UserManager
import app.res.BaseBindingDialogFragment
import app.res.BaseListAdapter
import app.res.R
import app.util.StringDecoder as StringCipher

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class NoviceAwardDialog :
    BaseBindingDialogFragment<ActivityAdBinding>() {
    /**
     * With full-screen size and no dim, the layout itself covers whatever lies behind.
     */
    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getTrackingName() = StringCipher.decode("", "")
    override fun getDimAmount() = 0f

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ActivityAdBinding.inflate(inflater, container, false)

    override fun setupViews() {
        StatusBarHelper.setLightStatusBar(requireActivity(),false)
        // Neither outside taps nor back close the dialog; only claiming an award removes it.
        setOutsideTouchCancelable(false)
        setCancelable(false)

        // Moves translationY from the dimension offset to 0 over 700 ms, so the content ends at
        // its laid-out position.
        ValueAnimator.ofFloat(
            resources.getDimension(R.dimen.novice_award_slide_offset), 0f
        ).apply {
            addUpdateListener { animator ->
                binding.contentLayout.translationY = animator.animatedValue as Float
            }
            duration = 700
            start()
        }

        // The flow is read only once, so later updates are not shown; a null user leaves the text
        // empty.
        binding.nicknameText.text = UserManager.userInfoFlow.value?.nickname

        binding.awardList.adapter = AwardAdapter(requireContext())
    }

    data class AwardItem(val titleRes: Int, val hintRes: Int, val day: Int)

    /**
     * Declared inner so that claimAward can reach the dialog's activity and remove the dialog. The
     * items are added once, in the same 3, 7, 14 order as NoviceAwardStore.awardDays.
     */
    inner class AwardAdapter(context: Context) : BaseListAdapter<AwardItem, ItemNoviceAwardBinding>(context) {
        init {
            appendItems(
                listOf(
                    AwardItem(StringResources.awardTitle3, StringResources.awardHint3, 3),
                    AwardItem(StringResources.awardTitle7, StringResources.awardHint7, 7),
                    AwardItem(StringResources.awardTitle14, StringResources.awardHint14, 14)
                )
            )
        }

        override fun createBinding(parent: ViewGroup, viewType: Int) = ItemNoviceAwardBinding.inflate(
            LayoutInflater.from(context), parent, false
        )

        override fun bindItem(viewBinding: ItemNoviceAwardBinding, item: AwardItem) {
            // If the marker is absent, indexOf returns -1, the span ends at 0 and nothing is
            // coloured.
            viewBinding.titleText.text = SpannableString(getString(item.titleRes)).apply {
                // Colour the title from its start through the first character of the marker
                setSpan(
                    ForegroundColorSpan(Color.parseColor(StringCipher.decode("", ""))), 0,
                    indexOf(StringCipher.decode("", "")) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            viewBinding.hintText.setText(item.hintRes)
            viewBinding.claimButton.setOnClickListener { claimAward(item, it) }
        }

        private fun claimAward(item: AwardItem, view: View) {
            EventTracker.track(
                StringCipher.decode("", ""), args = mapOf(StringCipher.decode("", "") to item.day)
            )
            // The store keeps only the first day ever set, so a later claim of a different day
            // leaves the saved choice as it was.
            NoviceAwardStore.awardDay = item.day
            context.startActivity(Intent(context, TaskActivity::class.java))
            QuizStats.track(R.raw.a_60705)
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // is saved.
            requireActivity().supportFragmentManager.beginTransaction().remove(
                this@NoviceAwardDialog
            ).commitAllowingStateLoss()
        }
    }
}
