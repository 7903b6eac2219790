/*
 * Collects lists of withdraw items and sorts them by weight. It submits the sorted list to the
 * fragment's adapter, then selects the first item.
 */
package app.reward2

import kotlinx.coroutines.flow.FlowCollector

class SortedListCollector(val fragment: CoinRewardFragment) : FlowCollector<List<WithdrawItem>> {
    override suspend fun emit(value: List<WithdrawItem>) {
        // sortedWith is stable: weights 3, 1, 1 give 1, 1, 3, and the two 1s keep their incoming
        // order.
        value.sortedWith(SortByFieldComparator()).apply {
            fragment.adapter.submitList(this, true)
            //自动选中第一个提现项
            if (isNotEmpty()) {
                // An empty list submits nothing to select, so no item is chosen.
                fragment.onWithdrawItemSelected(first())
            }
        }
    }

    class SortByFieldComparator : Comparator<WithdrawItem> {
        override fun compare(left: WithdrawItem, right: WithdrawItem): Int {
            return compareValues(left.weight, right.weight)
        }

    }

}
