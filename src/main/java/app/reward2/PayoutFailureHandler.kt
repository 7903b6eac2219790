/*
 * Reports a payout failure as FAILED for the held withdraw item; the collector and error go
 * unused, and a null listener does nothing.
 */
package app.reward2

import androidx.core.app.proto.Response
import kotlinx.coroutines.flow.FlowCollector

class PayoutFailureHandler(
    private val withdrawCallback: WithdrawErrorListener?,
    private val walletItemData: WithdrawItem
) {
    suspend operator fun invoke(
        collector: FlowCollector<Response.CommonResponse>,
        error: Throwable
    ) {
        withdrawCallback?.onWithdrawError(WithdrawResult.FAILED, walletItemData)
    }
}
