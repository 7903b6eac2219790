/*
 * Shows seven daily rewards, each bound into a SignInItemBinding row. The rows come from rewards,
 * appended once in init. bindItem picks icons by position and dims every day up to selectedDay.
 * setSelectedDay changes that day and redraws every row.
 */
package ads.reward

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.BaseArrayListAdapter
import app.ui.binding.SignInItemBinding
import app.util.StringDecoder
import app.utils.hideGone
import app.utils.hideInvisible
import app.utils.showView

class SignInAdapter(context: Context) : BaseArrayListAdapter<RewardItem, SignInItemBinding>(context) {
    /**
     * Days run 1 to 7 in order, so index 6 is day 7.
     */
    val rewards = arrayListOf(
        RewardItem(1, StringDecoder.decode("", "")),
        RewardItem(2, StringDecoder.decode("", "")),
        RewardItem(3, StringDecoder.decode("", "")),
        RewardItem(4, StringDecoder.decode("", "")),
        RewardItem(5, StringDecoder.decode("", "")),
        RewardItem(6, StringDecoder.decode("", "")),
        RewardItem(7, StringDecoder.decode("", ""))
    )
    private var selectedDay = 0

    init {
        appendItems(rewards)
    }

    /**
     * Sets every character except the last to 20 dip. For a 5-character string the span covers
     * indices 0 to 4 exclusive, leaving the last at the view's own size.
     */
    fun applySmallSuffix(str: String): SpannableString {
        val spannable = SpannableString(str)
        val start = 0
        val end = str.length -1
        spannable.setSpan(AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * bindItem reads items by position, so this count holds only while items has at least as many
     * entries as rewards.
     */
    override fun getItemCount() = rewards.size

    override fun createBinding(parent: ViewGroup, viewType: Int): SignInItemBinding {
        return SignInItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: SignInItemBinding, position: Int) {
        val reward = items[position]

        viewBinding.dayLabel.text = "${reward.day}${StringDecoder.decode("", "")}"

        // The last day shows the gift and check icons in place of the coin.
        if (position == 6) {
            viewBinding.coinIcon.hideInvisible()
            viewBinding.checkIcon.showView()
            viewBinding.giftIcon.showView()
        } else {
            viewBinding.checkIcon.hideInvisible()
            viewBinding.coinIcon.showView()
            viewBinding.giftIcon.hideInvisible()
        }

        viewBinding.moneyText.text = reward.money

        // With selectedDay 3, days 1 to 3 are dimmed and locked while 4 to 7 stay full. The
        // initial 0 dims none, since days start at 1.
        if (reward.day <= selectedDay) {
            viewBinding.root.alpha = 0.5f
            viewBinding.lockIcon.showView()
        } else {
            viewBinding.root.alpha = 1f
            viewBinding.lockIcon.hideGone()
        }
    }

    fun setSelectedDay(dayIndex: Int) {
        selectedDay = dayIndex
        // Any row's dimming may change, so all rows are rebound.
        notifyDataSetChanged()
    }
}
