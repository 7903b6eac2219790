package app.reward2

import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.client.ApiClient
import app.prefs.PreferencesProvider
import app.res.FlowBuilder
import app.res.typeOf
import app.util.StringDecoder
import java.util.Comparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch

object WalletController {
    private val pendingCountFlow = MutableStateFlow(0)

    class WithdrawRequestLambda(
        private val body: PrePay.PrePayReq,
        private val withdrawCallback: WithdrawCallback?,
        private val walletItemData: WithdrawItem
    ) {
        suspend operator fun invoke() {
            val endpoint = StringDecoder.decode("", "")
            val request = ApiClient.instance.sendRequest(endpoint, body)
            val kTypeOf = Response.CommonResponse::class.java.typeOf()
            FlowBuilder.createFlow("", "", kTypeOf, request, kTypeOf)
                .catch(PayoutFailureHandler(withdrawCallback, walletItemData)).collect { value ->
                    val code = value.code

                    // Both 200 and 600076 count as a successful withdrawal
                    if (code == 200 || code == 600076) {
                        pendingCountFlow.value = pendingCountFlow.value + 1
                        PreferencesProvider.get().putInt(
                            StringDecoder.decode("", ""),
                            pendingCountFlow.value
                        )
                        withdrawCallback?.onWithdrawResult(WithdrawResult.SUCCESS, walletItemData)
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                            WithdrawDatabaseProvider.withdrawDao().deleteItem(walletItemData)
                        }
                    } else {
                        withdrawCallback?.onWithdrawResult(WithdrawResult.FAILED, walletItemData)
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                            WithdrawDatabaseProvider.withdrawDao().deleteItem(walletItemData)
                        }
                    }
                }
        }
    }

    object NoOpStringCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {}

        suspend fun accept(value: String) {
            // No-op
        }
    }

    class ErrorCatcher {
        suspend fun invoke(collector: FlowCollector<Response.CommonResponse>, throwable: Throwable) {
            // No-op
        }
    }

    // Orders items by the number after the last delimiter in their flag
    class PageNumberComparator : Comparator<CoinBalance> {
        override fun compare(o1: CoinBalance?, o2: CoinBalance?): Int {

            val pageNumber1 = o1?.additional?.flag?.split(StringDecoder.decode("", ""))
                ?.last()?.toInt()

            val pageNumber2 = o2?.additional?.flag?.split(StringDecoder.decode("", ""))
                ?.last()?.toInt()

            return compareValues(pageNumber1, pageNumber2)
        }
    }

}
