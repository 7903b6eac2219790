/*
 * Binds PrizeWheelItem entries to treasure-box rows, mapping each item's status code to a status
 * icon, button icon, text colour and text. Only status 1 enables the button, and a click hands the
 * item's needTimes to the optional TimesSpender.
 */
package app.reward3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.TreasureBoxItemBinding
import app.res.BaseListAdapter

class PrizeWheelTreasureBoxAdapter(context: Context, private val onPrizeWheelTreasureBoxClickListener: TimesSpender?) :
    BaseListAdapter<PrizeWheelItem, TreasureBoxItemBinding>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): TreasureBoxItemBinding {
        return TreasureBoxItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    /**
     * Statuses 2 and 1 get their own drawables; any other value falls back to the locked one.
     */
    fun getStatusIconRes(status: Int): Int {
        return when (status) {
            2 -> DrawableIds.boxOpened
            1 -> DrawableIds.boxReady
            else -> DrawableIds.boxLocked
        }
    }

    fun getButtonIconRes(status: Int): Int {
        return when (status) {
            2 -> DrawableIds.buttonOpened
            1 -> DrawableIds.buttonReady
            else -> DrawableIds.buttonLocked
        }
    }

    /**
     * Statuses 2 and 1 share one indicator, so only other codes show the off state.
     */
    fun getIndicatorRes(status: Int): Int {
        return when (status) {
            2 -> DrawableIds.indicatorOn
            1 -> DrawableIds.indicatorOn
            else -> DrawableIds.indicatorOff
        }
    }

    fun getTextColorRes(status: Int): Int {
        return when (status) {
            2 -> ColorIds.textOpened
            1 -> ColorIds.textReady
            else -> ColorIds.textLocked
        }
    }

    /**
     * Only status 0 formats needTimes into the text; other unknown codes use the same resource
     * with no argument.
     */
    fun getStatusText(status: Int, needTimes: Int): String {
        return when (status) {
            2 -> context.resources.getString(StringIds.openedText)
            1 -> context.resources.getString(StringIds.canOpenText)
            0 -> context.resources.getString(StringIds.needTimesText, needTimes)
            else -> context.resources.getString(StringIds.needTimesText)
        }
    }

    public override fun bindItem(viewBinding: TreasureBoxItemBinding, data: PrizeWheelItem) {
        viewBinding.statusIcon.setImageResource(getStatusIconRes(data.status))
        viewBinding.button.setImageResource(getButtonIconRes(data.status))
        viewBinding.text.text = getStatusText(data.status, data.needTimes)
        viewBinding.text.setTextColor(context.resources.getColor(getTextColorRes(data.status)))
        // Each bind replaces the recycled row's listener, so a click reports the item currently
        // bound.
        viewBinding.button.setOnClickListener { view: View? ->
            run {
                onTreasureBoxClicked(data, view)
            }
        }
        // 启用禁用按钮
        viewBinding.button.isEnabled = data.status == 1
    }

    private fun onTreasureBoxClicked(info: PrizeWheelItem, view: View?) {
        // With no listener this does nothing; the view argument is not used.
        onPrizeWheelTreasureBoxClickListener?.spendTimes(info.needTimes)
    }
}
